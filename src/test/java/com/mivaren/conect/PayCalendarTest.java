/*
 * Tests the pay calendar tab of the timesheet screens for GCI1001. payDatesIn rebuilds the seed's
 * pay dates from a fixed start in 14-day steps, so the expected dates follow whatever month it is
 * when the test runs. cell pages the ViewPager to a day's month and finds that day's clickable
 * DayView. marker reports which drawable resource a cell's background was inflated from. Sync is
 * checked through the insert statements recorded by the shadow content resolver.
 */
package com.mivaren.conect;

import static com.mivaren.conect.TimesheetScreens.format;
import static com.mivaren.conect.TimesheetScreens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.widget.calendar_lib.CustomCalendarViewTH;
import com.mivaren.conect.widget.calendar_lib.DayView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Pay calendar: the stub's pay dates and deadlines in the month, a day tapped opens its week, sync to the device calendar. */
@RunWith(RobolectricTestRunner.class)
public class PayCalendarTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    private static Date date(LocalDate d) {
        // Midnight in the system zone, so it can be compared with cell dates rounded to the day.
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** GCI1001's pay schedule in the seed: every 14 days from 2024-01-12, deadline 4 days before. */
    private static List<LocalDate> payDatesIn(LocalDate month) {
        List<LocalDate> out = new ArrayList<>();
        // For May 2024 the loop steps 12 Jan, 26 Jan … 19 Apr and keeps 3, 17 and 31 May; it stops
        // once past the following month.
        for (LocalDate d = LocalDate.of(2024, 1, 12); !d.isAfter(month.plusMonths(1)); d = d.plusDays(14)) {
            if (d.getYear() == month.getYear() && d.getMonth() == month.getMonth()) out.add(d);
        }
        return out;
    }

    /** Shows the pager's page of day's month and returns the cell of that day. */
    private DayView cell(LocalDate day) {
        ViewPager pager = app.view("calendarPager");
        // Months from the day's month to today's; for a day in April 2024 and today in June 2024
        // this gives 2, and a day in a later month gives a negative number.
        int months = (LocalDate.now().getYear() - day.getYear()) * 12 + LocalDate.now().getMonthValue() - day.getMonthValue();
        // The current month is taken as page count − 2; with 24 pages and months = 2 this shows
        // page 20, and next month shows page 23.
        pager.setCurrentItem(pager.getAdapter().getCount() - 2 - months);
        app.settle();
        String title = format(date(day), "MMMM yyyy");
        for (CustomCalendarViewTH month : all(pager, CustomCalendarViewTH.class)) {
            // The pager keeps neighbouring months attached, so only the view whose first child
            // shows the "MMMM yyyy" title is searched.
            if (!title.contentEquals(((TextView) month.getChildAt(0)).getText())) continue;
            for (DayView cell : all(month, DayView.class)) {
                // Only clickable cells count, and both sides are compared at day precision.
                if (cell.isClickable() && DateTimeUtils.getRoundFigureDate(cell.getDate()).equals(date(day))) return cell;
            }
        }
        throw new AssertionError("No cell for " + day);
    }

    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth-first search that includes the root view itself.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    private static int marker(View cell) {
        // 0 when there is no background; otherwise the resource id, for comparison with R.drawable
        // values.
        return cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theMonthMarksTheStubsPayDatesAndDeadlines() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        TimesheetScreens.tab(app, TimesheetScreens.PAY_CALENDAR);
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        List<LocalDate> payDates = payDatesIn(month);
        // A month has at least 28 days, so two dates 14 days apart always fall in it.
        assertTrue(payDates.size() >= 2);
        // A height above zero shows that layout has run, so the markers are drawn.
        assertTrue("the month is drawn", cell(payDates.get(0)).getHeight() > 0);
        for (LocalDate pay : payDates) {
            assertEquals(R.drawable.pay_date_indic, marker(cell(pay)));
            // A deadline is checked only when it falls in the same month; for a pay date of 3 May
            // the deadline, 29 April, is skipped.
            if (pay.minusDays(4).getMonth() == month.getMonth()) assertEquals(R.drawable.timer_indic_red, marker(cell(pay.minusDays(4))));
        }
        // The day after a pay date carries no pay marker.
        assertNotEquals(R.drawable.pay_date_indic, marker(cell(payDates.get(0).plusDays(1))));
    }

    @Test
    public void leavingBeforeThePayDatesArriveGoesBackQuietly() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        // The tab is opened and left before the pay dates reply; the test expects to end back on
        // landing.
        app.leaveBeforeTheReply(() -> TimesheetScreens.tab(app, TimesheetScreens.PAY_CALENDAR));
        assertTrue(app.describe(), app.current() instanceof LandingActivity);
    }

    @Test
    public void aPastDayOpensItsWeekAndAFutureWeekIsRefused() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        TimesheetScreens.tab(app, TimesheetScreens.PAY_CALENDAR);
        // Two weeks ahead always lies in a later week, so the tap is refused with a toast.
        cell(LocalDate.now().plusDays(14)).performClick();
        app.settle();
        assertEquals("You can not Navigate to future weekend...!", app.toast());

        LocalDate lastWeek = LocalDate.now().minusDays(7);
        cell(lastWeek).performClick();
        app.settle();
        // The expected title is the week's ending day computed by the same helper the screen uses,
        // followed by [WEEKEND].
        Date weekEnding = DateTimeUtils.getEndDayOfCurrentWeek_MW(date(lastWeek));
        assertEquals(format(weekEnding, "EEE, dd MMM yyyy") + " [WEEKEND]", app.text("tvWeekTitle"));
        assertEquals("Not Submitted", app.text("tvStatus"));
    }

    @Test
    public void theSundayEndingTheUsWeekIsNoFutureWeek() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        TimesheetScreens.tab(app, TimesheetScreens.PAY_CALENDAR);
        // The Sunday that ends the current week is tapped; it must open the week, not be refused
        // as future.
        Date sunday = DateTimeUtils.getEndDayOfCurrentWeek_MW(new Date());
        cell(sunday.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()).performClick();
        app.settle();
        assertEquals(format(sunday, "EEE, dd MMM yyyy") + " [WEEKEND]", app.text("tvWeekTitle"));
    }

    @Test
    public void syncWritesEachPayDateIntoTheDeviceCalendar() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        // The calendar permissions are granted before the tab opens, so sync can write without a
        // prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TimesheetScreens.tab(app, TimesheetScreens.PAY_CALENDAR);
        app.tap("btnSubmit");
        assertEquals(string(R.string.msg_cal_sync_success), app.toast());

        ShadowContentResolver resolver = shadowOf(app.current().getContentResolver());
        List<Long> starts = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            ContentValues values = insert.getContentValues();
            assertEquals(CalendarContract.Events.CONTENT_URI, insert.getUri());
            assertEquals(string(R.string.cal_event_pay_day), values.getAsString(CalendarContract.Events.TITLE));
            starts.add(values.getAsLong(CalendarContract.Events.DTSTART));
        }
        LocalDate pay = payDatesIn(LocalDate.now().withDayOfMonth(1)).get(0);
        // DTSTART is midnight UTC of the pay date, not local midnight.
        assertTrue(starts.contains(pay.atStartOfDay(ZoneId.of("UTC")).toInstant().toEpochMilli()));
        int expected = 0;
        // Every pay date from the seed's start up to two months ahead is expected; for today at
        // 2024-05-20 the bound is 2024-07-20 and the count is 14, ending on 12 July.
        for (LocalDate d = LocalDate.of(2024, 1, 12); !d.isAfter(LocalDate.now().plusMonths(2)); d = d.plusDays(14)) expected++;
        assertEquals(expected, starts.size());
    }
}
