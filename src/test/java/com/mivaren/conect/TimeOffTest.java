/*
 * Drives the time-off tab of the timesheet landing: ticking a week's checkbox raises a
 * confirmation, Yes sends the request, a message names the week ending, and the tab then shows
 * that week ticked, disabled and locked. The tick and week helpers reach views inside a row of the
 * rv_time_off list through TimesheetScreens.inRow. Each test creates its own AppDriver, and
 * tearDown stops it.
 */
package com.mivaren.conect;

import static com.mivaren.conect.TimesheetScreens.inRow;
import static com.mivaren.conect.TimesheetScreens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Time off: each ticked week is confirmed and comes back taken (ticked, locked). */
@RunWith(RobolectricTestRunner.class)
public class TimeOffTest {
    /**
     * Assigned at the start of each test, because the tests open with different signed-in users;
     * tearDown stops it after every test.
     */
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * performClick runs the row's click handling as a user tap would, and settle lets the
     * confirmation dialog it opens appear before the next assertion reads it.
     */
    private void tick(int row) {
        ((CheckBox) inRow(app, "rv_time_off", row, "checkbox")).performClick();
        app.settle();
    }

    private String week(int row) {
        return ((TextView) inRow(app, "rv_time_off", row, "tvDate")).getText().toString();
    }

    @Test
    public void twoTickedWeeksComeBackTaken() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        TimesheetScreens.tab(app, TimesheetScreens.TIME_OFF);
        // Read before ticking, because the confirmation messages below are compared against these
        // week labels.
        String first = week(1), second = week(2);
        tick(1);
        assertTrue(app.text("tv_timeoff_dialog").startsWith("Do you want to mark"));
        assertTrue("the prompt has room for its lines", app.view("tv_timeoff_dialog").getWidth() >= 200);
        app.tap("btn_yes");
        assertEquals("Time off has been requested for the week ending " + first + ".", app.text("message"));
        // button1 is the dialog's positive button, which closes the message so the next row can be
        // ticked.
        app.dialogButton("button1");
        tick(2);
        app.tap("btn_yes");
        assertEquals("Time off has been requested for the week ending " + second + ".", app.text("message"));
        app.dialogButton("button1");

        for (int row : new int[]{1, 2}) {
            CheckBox box = inRow(app, "rv_time_off", row, "checkbox");
            assertTrue(box.isChecked());
            assertFalse(box.isEnabled());
            assertTrue(inRow(app, "rv_time_off", row, "iv_timeoff_lock").isShown());
        }
        // Row 0 was never ticked, so it must stay unchecked while rows 1 and 2 show as taken.
        assertFalse(((CheckBox) inRow(app, "rv_time_off", 0, "checkbox")).isChecked());
    }

    @Test
    public void aTickWithoutNetworkSelectsNoWeekAndSaysSo() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        TimesheetScreens.tab(app, TimesheetScreens.TIME_OFF);
        // Set after the tab has loaded, so only the tick's own request meets the missing network.
        AppDriver.setOnline(false);
        tick(1);
        assertEquals(string(R.string.msg_no_internet), app.toast());
        // Besides the no-internet toast, a message asks to select a week, so the failed tick
        // leaves no week selected.
        assertEquals(string(R.string.time_off_validate_select_any), app.text("message"));
    }
}
