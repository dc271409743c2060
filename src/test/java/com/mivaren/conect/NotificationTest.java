/*
 * Tests the bell and the notification list for GCI1001. Server changes persist for the life of one
 * driver, so delete and clear all are checked by launching NotificationActivity again and reading
 * what the stub then returns. rows counts the items in the RecyclerView's adapter.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.commons.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bell and the notification list: show, delete one, clear all, open a notification's target. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    private int rows() {
        return ((RecyclerView) app.view("rv_notification")).getAdapter().getItemCount();
    }

    @Test
    public void theBellOnLandingShowsTheUsersNotifications() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(LandingActivity.class, null);
        app.tap("notification_action");
        assertTrue(app.current() instanceof NotificationActivity);
        assertEquals(10, rows());
        assertEquals("Timesheet pending", app.text("tv_notification_type"));
        // The first row is the newest timesheet notification, dated 05/11/2024.
        assertTrue(app.text("tv_notification_detail").contains("05/11/2024"));
    }

    @Test
    public void deletingOneRemovesItFromWhatTheServerReturnsNext() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(NotificationActivity.class, null);
        // The first delete icon belongs to the first row; button1 is the dialog's positive button.
        app.tap("iv_delete");
        app.dialogButton("button1");
        assertEquals(AppDriver.app().getString(R.string.msg_notification_deleted), app.toast());
        app.launch(NotificationActivity.class, null);
        // With the 05/11 notification gone, the first row is the one for 05/04/2024, a week
        // earlier.
        assertTrue(app.text("tv_notification_detail").contains("05/04/2024"));
    }

    @Test
    public void clearAllLeavesNoNotificationsForTheNextVisit() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(NotificationActivity.class, null);
        // rel_footer is the clear-all footer; confirming empties the user's list on the server.
        app.tap("rel_footer");
        app.dialogButton("button1");
        app.launch(NotificationActivity.class, null);
        assertEquals(AppDriver.app().getString(R.string.notification_none), app.text("tvErrorMessage"));
    }

    @Test
    public void tappingATimesheetNotificationOpensItsWeek() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001");
        PreferencesUtils.setIsTSTutorialShown(AppDriver.app(), true);
        app.launch(NotificationActivity.class, null);
        app.tap("tv_redirect");
        assertTrue(app.current() instanceof TimesheetLandingActivity);
        // The week ending reaches the timesheet screen as a string extra with dashes, not the
        // slashes shown in the list.
        assertEquals("05-11-2024", app.current().getIntent().getStringExtra("extraWeekEnding"));
    }
}
