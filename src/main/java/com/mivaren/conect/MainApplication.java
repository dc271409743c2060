package com.mivaren.conect;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import io.intercom.android.sdk.Intercom;

/**
 * The application: keeps its Context for code that is handed none, initialises Firebase (push), the
 * Facebook SDK (Facebook feed) and Intercom (chat), and creates the notification channel the push
 * service posts to.
 */
public class MainApplication extends Application {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        // Firebase from the options in values/sdk_keys.xml (no google-services file), so that
        // FirebaseInstanceId works without reaching Google; its default app lives as long as the
        // process, which in test runs outlives one Application object.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.firebase_application_id))
                    .setProjectId(getString(R.string.firebase_project_id))
                    .setApiKey(getString(R.string.firebase_api_key)).build());
        }
        // The Facebook feed's SDK, with the app id its manifest entry would give.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
        // The support chat (Utility.Intercom).
        Intercom.initialize(this, getString(R.string.intercom_api_key), getString(R.string.intercom_app_id));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("miscellaneous",
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
