// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), written for this project from how
// the app calls it; it is not the maker's code.
package io.intercom.android.sdk;

/** Attributes of the signed-in user; only the name is kept. */
public class UserAttributes {
    final String name;

    private UserAttributes(Builder builder) {
        name = builder.name;
    }

    public static class Builder {
        private String name;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(this);
        }
    }
}
