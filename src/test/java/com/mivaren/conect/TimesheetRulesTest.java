/*
 * Types hours that break an entry rule and checks that a dialog names the rule and that the field
 * goes back to its previous value, empty in each case here. The rules covered are over 24 hours in
 * a day, overtime on a day without straight time, time off pushing a day past 8 hours, and an
 * Ontario week past 44 hours. It then checks the submit-time toasts for an unanswered
 * last-timesheet question, a week with no hours, and a missing or malformed manager email.
 * Expected texts come from the app's string resources, formatted with the same numbers.
 */
package com.mivaren.conect;

import static com.mivaren.conect.TimesheetScreens.enter;
import static com.mivaren.conect.TimesheetScreens.hours;
import static com.mivaren.conect.TimesheetScreens.string;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the entry adapters enforce as hours are typed (the refused value is put back), and the
 * checks before a week goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TimesheetRulesTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void moreThan24HoursInADayAndOvertimeBeforeFortyHoursAreRefused() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        // Row 0 is straight time, and 25 is over the 24-hour daily cap on its own.
        enter(app, 0, 3, "25");
        assertEquals(string(R.string.timesheet_entry_msg_daily_max_24), app.text("message"));
        app.dialogButton("button1");
        assertEquals("", hours(app, 0, 3));

        enter(app, 1, 1, "2"); // over time on a day without straight time, in a week under 40 hours
        // The format arguments 8 and 40 fill the message's placeholders, so the expected text
        // matches the dialog exactly.
        assertEquals(string(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f), app.text("message"));
        app.dialogButton("button1");
        assertEquals("", hours(app, 1, 1));
    }

    @Test
    public void timeOffWithStraightTimeOverEightHoursADayIsRefused() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        enter(app, 0, 2, "6");
        enter(app, 2, 2, "4"); // time off on the same day
        // 6 plus 4 is 10, which is over the 8 that straight time and time off may share in a day.
        assertEquals(string(R.string.timesheet_entry_msg_ST_TO_SO_max_8, 8f), app.text("message"));
        app.dialogButton("button1");
        assertEquals("", hours(app, 2, 2));
    }

    @Test
    public void ontarioRefusesMoreThan44HoursAWeek() throws Exception {
        app = TimesheetScreens.open("GCI1002");
        enter(app, 0, 2, "12");
        enter(app, 0, 3, "12");
        enter(app, 0, 4, "12");
        // 12 + 12 + 12 is 36; adding 9 would make 45, past 44, so the 9 is refused and the total
        // stays 36.
        enter(app, 0, 5, "9");
        assertEquals(string(R.string.timesheet_entry_msg_ST_TO_SO_max_40, 44f), app.text("message"));
        app.dialogButton("button1");
        assertEquals("", hours(app, 0, 5));
        assertEquals("36", app.text("tvTotalST"));
    }

    @Test
    public void submitAsksForTheLastTimesheetAnswerAndHoursBeyondHolidays() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        // With nothing answered, the first refusal is the last-timesheet question. Answering it
        // moves the refusal on to the zero-hours check.
        app.tap("btnSubmit");
        assertEquals(string(R.string.timesheet_confirmation_last_timesheet), app.toast());
        app.check("rbLastTimesheetNo");
        app.tap("btnSubmit");
        assertEquals(string(R.string.timesheet_entry_msg_greater_than_0), app.toast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text heights, so the summary's buttons fit on the screen and take a tap
    public void theManagerConfirmationNeedsAWellFormedEmail() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        enter(app, 0, 1, "8");
        app.check("rbLastTimesheetNo");
        app.tap("btnSubmit");
        // Two taps reach the manager confirmation, whose email field comes prefilled.
        app.tap("btnSubmit");
        assertEquals("karen.mills@acme.example", app.text("etProjectManagerEmail"));
        // Cleared first, then given a value without a domain, to reach the empty-email check and
        // the malformed-email check in turn.
        app.type("etProjectManagerEmail", "");
        app.tap("btnSubmit");
        assertEquals(string(R.string.timesheet_pm_confirmation_enter_email), app.toast());
        app.type("etProjectManagerEmail", "karen.mills");
        app.tap("btnSubmit");
        assertEquals(string(R.string.timesheet_pm_confirmation_valid_email), app.toast());
        // Neither refusal sent the week, so it is still Not Submitted.
        assertEquals("Not Submitted", app.text("tvStatus"));
    }
}
