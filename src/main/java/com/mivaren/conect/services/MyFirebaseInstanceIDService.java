/*
 * Handles Firebase instance-ID token refreshes: each refresh reads the current token from
 * FirebaseInstanceId, saves it as the session push key through PreferencesUtils, and hands it to
 * Intercom's push client, after which refreshedTokenFCM only writes a log line.
 */
package com.mivaren.conect.services;

import android.util.Log;

import com.mivaren.conect.commons.PreferencesUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.intercom.android.sdk.push.IntercomPushClient;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
        refreshedTokenFCM();
    }

    private void refreshedTokenFCM() {

        Log.d(TAG, "Refreshing GCM Registration Token");
    }

    private void sendRegistrationToServer(String refreshedToken) {
        Log.e(TAG, "sendRegistrationToServer called");
        // The token is stored before Intercom is told, so the saved session key and the token
        // Intercom receives are the same value.
        PreferencesUtils.setSessionPushKey(this, refreshedToken);

        //Tell Intercom that we need a new push token.
        intercomPushClient.sendTokenToIntercom(getApplication(), refreshedToken);

    }
}
