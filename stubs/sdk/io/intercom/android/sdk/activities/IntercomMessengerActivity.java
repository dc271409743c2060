// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), written for this project from how
// the app calls it; it is not the maker's code.
package io.intercom.android.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The messenger screen. It names the identified user and says that no conversation can start,
 * since no Intercom service can be reached here; Back closes it.
 */
public class IntercomMessengerActivity extends Activity {
    public static final String EXTRA_USER_ID = "intercomUserId";
    public static final String EXTRA_NAME = "intercomUserName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setId(android.R.id.message);
        text.setPadding(48, 48, 48, 48);
        text.setText("Messenger for " + getIntent().getStringExtra(EXTRA_NAME) + " (" + getIntent().getStringExtra(EXTRA_USER_ID)
                + ").\nNo Intercom service can be reached here, so no conversation can start.");
        setContentView(text);
    }
}
