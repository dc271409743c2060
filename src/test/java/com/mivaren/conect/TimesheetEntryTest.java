/*
 * Covers the weekly entry screen end to end. A user without timesheet access is stopped on the
 * landing. US and Canadian users type hours, answer the submit questions, see a confirmation
 * naming the week ending, and find the same hours marked Submitted when they reopen the week. The
 * expected week ending comes from DateTimeUtils for today's date, so the assertions hold on
 * whatever day the tests run. An approved week is opened directly through its week-ending extra
 * and shows read-only rows with no Submit button.
 */
package com.mivaren.conect;

import static com.mivaren.conect.TimesheetScreens.enter;
import static com.mivaren.conect.TimesheetScreens.format;
import static com.mivaren.conect.TimesheetScreens.hours;
import static com.mivaren.conect.TimesheetScreens.string;
import static com.mivaren.conect.TimesheetScreens.submitWeek;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mivaren.conect.commons.DateTimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

/** Weekly entry: access, the US (multi-project, Monday-Sunday) and Canadian (Sunday-Saturday) weeks, submit and reload. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetEntryTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void withoutTimesheetAccessTheFooterShowsAccessDenied() throws Exception {
        // start is used instead of open, so the footer tap is made here and its refusal can be
        // checked.
        app = TimesheetScreens.start("GCI1003");
        app.tap("ivFooterAddTime");
        assertEquals(string(R.string.msg_timesheetAccessDenied), app.text("message"));
        // The refusal leaves the user on LandingActivity, with no timesheet screen opened.
        assertTrue(app.current() instanceof LandingActivity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text heights, so the summary's buttons fit on the screen and take a tap
    public void usHoursOnTwoProjectsComeBackSubmittedOnTheNextLoad() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        assertTrue(app.current() instanceof TimesheetLandingActivity);
        enter(app, 0, 1, "8");   // Claims Modernization, straight time, Monday
        enter(app, 5, 2, "7.5"); // Policy Portal, straight time, Tuesday
        // true because the US flow also asks for the manager's confirmation, so submitWeek taps
        // Submit a third time.
        submitWeek(app, true);
        // The _MW variant gives the end of the Monday-Sunday week used for US users.
        String weekEnding = format(DateTimeUtils.getEndDayOfCurrentWeek_MW(new Date()), "MM/dd/yyyy");
        assertEquals("Your timesheet for the week ending " + weekEnding + " has been submitted.", app.text("message"));
        app.dialogButton("button1");

        // Leaving and tapping the footer again builds the screen anew, so the assertions below
        // read what was stored, not fields still on screen.
        app.back();
        assertTrue(app.current() instanceof LandingActivity);
        app.tap("ivFooterAddTime");
        assertEquals("Submitted", app.text("tvStatus"));
        assertEquals("8", hours(app, 0, 1));
        assertEquals("7.5", hours(app, 5, 2));
        // 15.5 is 8 plus 7.5, so the straight-time total adds up both projects' rows.
        assertEquals("15.5", app.text("tvTotalST"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text heights, so the summary's buttons fit on the screen and take a tap
    public void canadianHoursComeBackSubmittedOnTheNextLoad() throws Exception {
        app = TimesheetScreens.open("GCI1002");
        enter(app, 0, 2, "8"); // straight time, Monday of the Sunday-Saturday week
        enter(app, 0, 3, "6");
        app.check("rbLastTimesheetNo");
        app.tap("btnSubmit");
        app.tap("btnSubmit"); // the current week's weekend question is not answered yet
        assertEquals(string(R.string.timesheet_confirmation_work_weekend_select), app.toast());
        // Once the weekend question is answered, this Submit goes straight to the confirmation;
        // the Canadian flow here has no manager step.
        app.check("rbWorkWeekendNo");
        app.tap("btnSubmit");
        // Without _MW, DateTimeUtils gives the end of the Sunday-Saturday week used for Canadian
        // users.
        String weekEnding = format(DateTimeUtils.getEndDayOfCurrentWeek(new Date()), "MM/dd/yyyy");
        assertEquals("Your timesheet for the week ending " + weekEnding + " has been submitted.", app.text("message"));
        app.dialogButton("button1");

        app.back();
        app.tap("ivFooterAddTime");
        assertEquals("Submitted", app.text("tvStatus"));
        assertEquals("8", hours(app, 0, 2));
        assertEquals("6", hours(app, 0, 3));
        // 14 is the 8 and 6 of the two days entered.
        assertEquals("14", app.text("tvTotalST"));
    }

    @Test
    public void anApprovedWeekOpensReadOnly() throws Exception {
        app = TimesheetScreens.start("GCI1001");
        // The week-ending extra, month-day-year with dashes, opens a past week directly without
        // paging back through the pager.
        app.launch(TimesheetLandingActivity.class, new Intent(AppDriver.app(), TimesheetLandingActivity.class)
                .putExtra("extraWeekEnding", "05-12-2024"));
        assertEquals("Sun, 12 May 2024 [WEEKEND]", app.text("tvWeekTitle"));
        assertEquals("Approved", app.text("tvStatus"));
        assertEquals("6", ((TextView) TimesheetScreens.inRow(app, "rvTimesheet", 0, "tvDay1")).getText().toString()); // a view row, no entry field
        // The btnSubmit id does not appear in app.describe(), so an approved week cannot be
        // submitted again.
        assertTrue(app.describe().indexOf("btnSubmit") < 0);
    }
}
