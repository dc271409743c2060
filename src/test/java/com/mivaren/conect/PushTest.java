package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mivaren.conect.services.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Push messages as Firebase hands them to the app's service, and the push token refresh. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Hands the service a data message as Firebase would; returns the notifications posted so far. */
    private static List<Notification> push(String... keysAndValues) {
        // The builder is only given a sender id; the service reads the data pairs added below.
        RemoteMessage.Builder message = new RemoteMessage.Builder("123456789012@fcm.googleapis.com");
        // Arguments are taken two at a time as key then value, so callers pass an even count.
        for (int i = 0; i < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        // Each call creates and starts a new service; the returned list holds every notification
        // the manager has, not only the one just posted.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        return shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** What a tap on the notification starts. */
    private static Intent tapIntent(Notification n) {
        // The shadow of the PendingIntent gives back the Intent it was built from.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Notification find(List<Notification> posted, String text) {
        // Matches the whole EXTRA_TEXT exactly; if nothing matches, the test fails with an
        // AssertionError naming the text.
        for (Notification n : posted) if (text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) return n;
        throw new AssertionError("No notification '" + text + "'");
    }

    @Test
    public void timesheetSurveyAndJobPushesPostNotificationsThatOpenTheirScreens() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001");
        // NotificationTypeID 1 carries the week-end date, and the tap intent gets it reformatted
        // as month-day-year with dashes under extraWeekEnding.
        List<Notification> posted = push("Notification", "{\"NotificationTypeID\":1,\"Id\":\"9001\",\"WeekEnd_Date\":\"2024-05-11T00:00:00\"}",
                "message", "Your timesheet for the week ending 05/11/2024 has not been submitted.");
        assertEquals(1, posted.size());
        assertEquals("miscellaneous", posted.get(0).getChannelId());
        assertEquals("Your timesheet for the week ending 05/11/2024 has not been submitted.",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent week = tapIntent(posted.get(0));
        assertEquals(TimesheetLandingActivity.class.getName(), week.getComponent().getClassName());
        assertEquals("05-11-2024", week.getStringExtra("extraWeekEnding"));

        Thread.sleep(2); // the service numbers its notifications by the clock
        // Type 2 opens the survey list, passing Id and Mapping_ID as the survey extras.
        posted = push("Notification", "{\"NotificationTypeID\":2,\"Id\":\"12\",\"Mapping_ID\":\"501\"}", "message", "Please take our survey.");
        Intent survey = tapIntent(find(posted, "Please take our survey."));
        assertEquals(SurveyListActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("12", survey.getStringExtra("extraSurveyId"));
        assertEquals("501", survey.getStringExtra("extraSurveyMappingId"));

        Thread.sleep(2);
        // Type 4 opens the job detail with Id parsed to a long; three notifications now exist
        // because each earlier one is kept.
        posted = push("Notification", "{\"NotificationTypeID\":4,\"Id\":\"2045\"}", "message", "A new job matches your profile.");
        Intent job = tapIntent(find(posted, "A new job matches your profile."));
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals(2045L, job.getLongExtra("extraJobId", 0));
        assertEquals(3, posted.size());
    }

    @Test
    public void aTimesheetPushWithoutTimesheetAccessAndAPushOfNoKnownTypeOpenTheAppsStart() throws Exception {
        // GCI1003 has no timesheet access, so a type-1 push falls back to the splash screen with
        // the message as an extra, and no dialog opens in the app.
        app = new AppDriver(null).signedIn("GCI1003");
        List<Notification> posted = push("Notification", "{\"NotificationTypeID\":1,\"Id\":\"9301\",\"WeekEnd_Date\":\"2024-05-11T00:00:00\"}",
                "message", "Your timesheet is pending.");
        Intent start = tapIntent(find(posted, "Your timesheet is pending."));
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("Your timesheet is pending.", start.getStringExtra("message"));
        assertEquals(null, app.dialog());

        Thread.sleep(2);
        // A message with no Notification payload also opens splash, with Tab_to_Select set to 2.
        start = tapIntent(find(push("message", "Happy birthday!"), "Happy birthday!"));
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(2, start.getIntExtra("Tab_to_Select", 0));
    }

    @Test
    public void anIntercomPushGoesToIntercomAndPostsNothing() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001");
        // With receiver set to the chat SDK's value, the service hands the message on and posts no
        // notification.
        assertTrue(push("receiver", "intercom_sdk", "message", "Support replied to you.").isEmpty());
    }

    @Test
    public void aNewTokenIsKeptAndSentWithTheNextLogin() throws Exception {
        app = new AppDriver(null);
        // Firebase hands a new token to the service the manifest declares for its messaging events.
        String declared = AppDriver.app().getPackageManager().queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(AppDriver.app().getPackageName()), 0).get(0).serviceInfo.name;
        ((FirebaseMessagingService) Robolectric.setupService(Class.forName(declared).asSubclass(Service.class))).onNewToken("fcm-token-0001");

        // Login sends the kept token with the credentials, and the server stores it as pushKey.
        app.launch(LoginActivity.class, null);
        app.type("etGciId", "GCI1001");
        app.type("etPassword", "Welcome@123");
        app.tap("btnLogin");
        assertEquals("fcm-token-0001", app.server.findUser("GCI1001").get("pushKey").getAsString());
    }
}
