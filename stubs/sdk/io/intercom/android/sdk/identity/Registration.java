// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), written for this project from how
// the app calls it; it is not the maker's code.
package io.intercom.android.sdk.identity;

/** Who the app tells Intercom the user is. */
public class Registration {
    public String userId;
    public String email;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }
}
