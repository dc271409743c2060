/*
 * Receives Firebase Cloud Messaging traffic and turns app messages into tapped-to-open
 * notifications. New tokens are stored as the session push key and forwarded to Intercom, and
 * messages Intercom recognises are handed to its push client. For any other message with a data
 * payload, the "Notification" entry is parsed with Gson into
 * CallbackNotification.Data.Notification and the "message" entry becomes the text.
 * displayNotificationCommon chooses the target activity by NotificationTypeID, falls back to
 * SplashActivity, and posts the notification under an id taken from the current time.
 */
package com.mivaren.conect.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mivaren.conect.JobDetailActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.SplashActivity;
import com.mivaren.conect.SurveyListActivity;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.ws.callback.CallbackNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

    public class MyFirebaseMessagingService extends FirebaseMessagingService {
        private final IntercomPushClient intercomPushClient = new IntercomPushClient();

        private static final String TAG = "MyFirebaseMsgService";
        private Gson gson;
        private LoginPreference mLogin;

        /** Firebase hands each new token here: it is saved as the session push key and sent to Intercom. */
        @Override
        public void onNewToken(String token) {
            PreferencesUtils.setSessionPushKey(this, token);
            intercomPushClient.sendTokenToIntercom(getApplication(), token);
        }

        /**
         * Called when message is received.
         *
         * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
         */
        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {

            // The gson field is replaced on every message and is used only for the parse below.
            gson = new Gson();

            Map<String,String> data = remoteMessage.getData();

            //Intercom push starts here
            if (intercomPushClient.isIntercomPush(data)) {
                intercomPushClient.handlePush(getApplication(), data);

            } else {
                Log.d(TAG, "From: " + remoteMessage.getFrom());
                // Check if message contains a data payload.
                if (remoteMessage.getData().size() > 0) {
                    Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                    CallbackNotification.Data.Notification notification = null;
                    // If the JSON fails to parse, the exception is printed and notification stays
                    // null. If the "Notification" key is absent, Gson returns null for the null
                    // string. Either way the tap falls back to the splash screen.
                    try {
                        notification = gson.fromJson(remoteMessage.getData().get("Notification"),
                                CallbackNotification.Data.Notification.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The body is passed through unchecked, so a payload without a "message" entry
                    // gives a null text.
                    sendNotification(remoteMessage.getData().get("message"), notification);
                }
            }
        }

        /**
         * Create and show a simple notification containing the received message.
         *
         */
        private void sendNotification(String messageBody, CallbackNotification.Data.Notification data) {
            Log.e(TAG, "messageBody==" + messageBody);
            displayNotificationCommon(MyFirebaseMessagingService.this, messageBody, data);
        }

        public void displayNotificationCommon(Context context, String messageBody,
                                              CallbackNotification.Data.Notification data) {
            Intent intent = null;

            // LoginPreference is rebuilt on each call; only type 1 reads it, through getIsFlag.
            mLogin = new LoginPreference(context);

            if (data != null) {
                // Types other than 1, 2 and 4 leave intent null and take the splash fallback
                // below.
                switch (data.NotificationTypeID) {
                    case 1:
                        // WeekEnd_Date must match "yyyy-MM-dd'T'HH:mm:ss"; below it is reformatted
                        // as month-day-year for the extraWeekEnding extra.
                        Date date = DateTimeUtils.stringToDate(data.WeekEnd_Date, "yyyy-MM-dd'T'HH:mm:ss");
                        Log.e("data.WeekEnd_Date", data.WeekEnd_Date + "");
                        Log.e("date", date + "");
                        DateFormat aDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                        // Without the flag the intent stays null, so the tap opens the splash
                        // screen (a service has no window to show an alert in).
                        if (mLogin.getIsFlag()) {
                            intent = new Intent(context, TimesheetLandingActivity.class);
                            intent.putExtra("extraWeekEnding", aDateFormat.format(date));
                            intent.putExtra("fromWhichActivity", "fromNotification");
                        }
                        break;
                    case 2: {
                        intent = new Intent(context, SurveyListActivity.class);
                        intent.putExtra("fromWhichActivity", "fromNotification");
                        intent.putExtra("extraLogin", "-1");
                        intent.putExtra("extraSurveyId", data.Id);
                        intent.putExtra("extraSurveyMappingId", data.Mapping_ID);
                    }
                    break;
                    case 4: {
                        intent = new Intent(context, JobDetailActivity.class);
                        intent.putExtra("fromWhichActivity", "fromNotification");
                        // Long.parseLong throws NumberFormatException on a non-numeric Id, and
                        // nothing here catches it.
                        intent.putExtra("extraJobId", Long.parseLong(data.Id));
                    }
                    break;
                }
            }

            // The fallback opens SplashActivity with Tab_to_Select set to 2, and every path still
            // gets the flags and message extra added next.
            if (intent == null) {
                intent = new Intent(context, SplashActivity.class);
                intent.putExtra("Tab_to_Select", 2);
            }
            // The activity is launched from a service, so it needs a new task; clearing the task
            // replaces any screens already open.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("message", messageBody);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            // The truncated millisecond time serves as both the request code and the notification
            // id. Because the request code differs, FLAG_UPDATE_CURRENT does not overwrite the
            // extras of an earlier pending intent, and notifications posted at different
            // milliseconds do not replace each other.
            int uniqueInt = (int) System.currentTimeMillis();

            Log.e("notificationMsg==>", "" + messageBody);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, uniqueInt,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder;
            // From API 26 a builder must name a channel; this one posts to the channel id
            // "miscellaneous".
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Oreo and higher need a notification channel id
                mBuilder = new NotificationCompat.Builder(context, "miscellaneous");
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }

            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setTicker(context.getString(R.string.app_name));
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setContentText(messageBody);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            mBuilder.setLargeIcon(icon);
            mBuilder.setContentIntent(pendingIntent);
            // Auto-cancel removes the notification once it is tapped.
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            // A value of 1 is NotificationCompat.PRIORITY_HIGH, which pre-Oreo devices use to rank
            // the notification.
            mBuilder.setPriority(1);

            // BigTextStyle shows the whole message when expanded, instead of one truncated line.
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(uniqueInt, mBuilder.build());
        }
    }
