/*
 * Runs the settings screen, which holds a fingerprint-login switch, a row that opens the
 * change-password screen, and the notification badge in the toolbar menu. The fingerprint state is
 * an integer status kept in SettingsPreferences. It is read once in onCreate to decide whether the
 * row is shown and whether the switch starts checked. The switch listener then reads the stored
 * status again on every change and writes back 1 (on) or 2 (off), leaving status 5 untouched.
 * onCreateOptionsMenu inflates the shared menu, and onPrepareOptionsMenu binds the notification
 * action view and fills its count from LoginPreference.
 */
package com.mivaren.conect;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.SettingsPreferences;
import com.mivaren.conect.commons.Utility;

public class SettingsActivity extends AppCompatActivity {

    private Switch fingerPrintSwitch;
    private CommonClass CC;
    private LoginPreference mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
            ViewCompat.setElevation(toolbar, 10);
        }

        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_activity_settings);
        ((TextView) findViewById(R.id.tvErrorMessage)).setVisibility(View.GONE);

        // This value drives only the initial visibility and check state; the listener below reads
        // the preference again each time it fires.
        int fingerPrintFlag = SettingsPreferences.getFingerprintEnabledStatus(this);

        fingerPrintSwitch = (Switch) findViewById(R.id.fingerPrintSwitch);
        RelativeLayout fingerPrintLayout = findViewById(R.id.fingerPrintLayout);
        fingerPrintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the switch in code fires the OnCheckedChangeListener attached below, so
                // tapping anywhere on the row acts like tapping the switch itself.
                fingerPrintSwitch.setChecked(!fingerPrintSwitch.isChecked());
            }
        });

        // The fingerprint option is only shown for statuses 0, 1, 2 and 5; status 1 means enabled
        if (fingerPrintFlag == 0 ||
                fingerPrintFlag == 2 ||
                fingerPrintFlag == 1 ||
                fingerPrintFlag == 5) {
            fingerPrintLayout.setVisibility(View.VISIBLE);
            // The initial check is set before the listener is attached at the next step, so
            // restoring the state writes nothing back to preferences.
            fingerPrintSwitch.setChecked(fingerPrintFlag == 1);
        } else {
            // Any other status, for example 3, hides the row, so the user cannot toggle the
            // switch.
            fingerPrintLayout.setVisibility(View.GONE);
        }

        fingerPrintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                /**
                 * Switching on enables fingerprint login (status 1) unless the status is 5,
                 * in which case an alert is shown and the switch is turned back off.
                 * Switching off disables it (status 2) unless the status is 5.
                 */
                if (isChecked) {
                    // For status 5, pressing OK calls setChecked(false), which re-enters this
                    // listener with isChecked false; the branch below then sees 5 and writes
                    // nothing, so 5 stays stored.
                    if (SettingsPreferences.getFingerprintEnabledStatus(SettingsActivity.this) == 5) {
                        CC.showAlert(R.string.login_finger_msg_not_available, new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                fingerPrintSwitch.setChecked(false);
                            }
                        });
                    } else {
                        // For example, a stored 0 or 2 becomes 1.
                        SettingsPreferences.setFingerprintEnabled(SettingsActivity.this, 1);
                    }
                } else {
                    if (SettingsPreferences.getFingerprintEnabledStatus(SettingsActivity.this) != 5) {
                        // For example, a stored 0 or 1 becomes 2.
                        SettingsPreferences.setFingerprintEnabled(SettingsActivity.this, 2);
                    }
                }
            }
        });

        final RelativeLayout changePassLayout = (RelativeLayout) findViewById(R.id.changePasswordLayout);
        changePassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(SettingsActivity.this, ChangePasswordActivity.class);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items start hidden; onPrepareOptionsMenu only re-hides feedback and never makes the
        // notification item visible again.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_feedback).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_notification);
        menu.findItem(R.id.action_feedback).setVisible(false);
        // The cast requires the action layout's root to be a FrameLayout, otherwise a
        // ClassCastException is thrown here.
        FrameLayout rootView = (FrameLayout) menuItem.getActionView();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(SettingsActivity.this, NotificationActivity.class);
                startActivity(mIntent);
            }
        });
        TextView tvCount = (TextView) rootView.findViewById(R.id.tv_cnt_notification);
        // The count is stored as a string and shows only when Utility.isNotNull accepts it and it
        // is not "0"; "4" shows the badge with 4, while "0" hides it.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            tvCount.setText(mLogin.getNotification_Count());
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // android.R.id.home is the back arrow enabled by DISPLAY_HOME_AS_UP in onCreate.
                Utility.hideKeyboard(SettingsActivity.this);
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
