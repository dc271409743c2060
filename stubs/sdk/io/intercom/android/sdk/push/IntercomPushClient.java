// Stand-in for the Intercom Android SDK push client (io.intercom.android.sdk.push), written for
// this project from how the app calls it; it is not the maker's code.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

/**
 * Recognises Intercom pushes and keeps the device push token. No Intercom service or messenger
 * exists here, so the token stays in memory and an Intercom push has nothing to open.
 */
public class IntercomPushClient {
    private static final String MARKER_KEY = "receiver";
    private static final String MARKER_VALUE = "intercom_sdk";
    private static volatile String pushToken;

    /** True when the push data carries Intercom's marker ("receiver" = "intercom_sdk"). */
    public boolean isIntercomPush(Map<String, String> data) {
        return data != null && MARKER_VALUE.equals(data.get(MARKER_KEY));
    }

    /** Intercom pushes are consumed here; with no messenger there is nothing to show. */
    public void handlePush(Application application, Map<String, String> data) {
    }

    public void sendTokenToIntercom(Application application, String token) {
        pushToken = token;
    }
}
