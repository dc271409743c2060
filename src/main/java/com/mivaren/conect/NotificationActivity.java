/*
 * Shows the notifications screen: a toolbar with a back arrow above a container that holds
 * NotificationFragment.
 */
package com.mivaren.conect;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivaren.conect.fragments.NotificationFragment;

/**
 * The bell's screen: the user's notifications (NotificationFragment) under a toolbar with Back.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_activity_notification);

        // Added only on first creation; after a recreation the fragment manager restores the
        // fragment it already has.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.notificationContainer, new NotificationFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
