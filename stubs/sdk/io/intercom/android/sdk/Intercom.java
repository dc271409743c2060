// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), written for this project from how
// the app calls it; it is not the maker's code.
package io.intercom.android.sdk;

import android.app.Application;
import android.content.Intent;

import io.intercom.android.sdk.activities.IntercomMessengerActivity;
import io.intercom.android.sdk.identity.Registration;

/**
 * The Intercom client: keeps the identified user and opens the messenger for them. No Intercom
 * service exists here, so the messenger can show who it is for but hold no conversation.
 */
public class Intercom {
    private static Intercom client;
    private final Application application;
    private Registration registration;
    private UserAttributes attributes;

    private Intercom(Application application) {
        this.application = application;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(application);
    }

    public static synchronized Intercom client() {
        if (client == null) throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        return client;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void updateUser(UserAttributes attributes) {
        this.attributes = attributes;
    }

    public void displayMessenger() {
        application.startActivity(new Intent(application, IntercomMessengerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(IntercomMessengerActivity.EXTRA_USER_ID, registration == null ? null : registration.userId)
                .putExtra(IntercomMessengerActivity.EXTRA_NAME, attributes == null ? null : attributes.name));
    }
}
