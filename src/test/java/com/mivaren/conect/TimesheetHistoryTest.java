/*
 * Submits 8 hours for this week and 10 for last week, then walks the history screen's tabs: this
 * week, last week, this month and last month. For each period, the total text and the sum of its
 * chart bars must match the hours submitted in it. checkMonth works out which of the two weeks
 * belong to the month being checked, so the test holds when the weeks straddle a month boundary or
 * when a month has nothing. Tab labels are also checked to wrap only between words.
 */
package com.mivaren.conect;

import static com.mivaren.conect.TimesheetScreens.enter;
import static com.mivaren.conect.TimesheetScreens.format;
import static com.mivaren.conect.TimesheetScreens.string;
import static com.mivaren.conect.TimesheetScreens.submitWeek;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivaren.conect.commons.DateTimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

/** History: two weeks submitted, then this week, last week, this month and last month with their charts. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetHistoryTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** The chart's bar heights. */
    private float[] bars() {
        // Takes the first value of every column as that bar's height in hours.
        List<Column> columns = ((ColumnChartView) app.view("columnChartCiew")).getChartData().getColumns();
        float[] out = new float[columns.size()];
        for (int i = 0; i < out.length; i++) out[i] = columns.get(i).getValues().get(0).getValue();
        return out;
    }

    /**
     * True when d falls in the calendar month monthsBack months before now; 0 means this month.
     * Comparing the year as well keeps the same month of another year from matching. For example,
     * in January with monthsBack 1, m rolls back to December of the previous year.
     */
    private static boolean inMonth(Date d, int monthsBack) {
        Calendar c = Calendar.getInstance(), m = Calendar.getInstance();
        c.setTime(d);
        m.add(Calendar.MONTH, -monthsBack);
        return c.get(Calendar.YEAR) == m.get(Calendar.YEAR) && c.get(Calendar.MONTH) == m.get(Calendar.MONTH);
    }

    private void checkMonth(int tab, int monthsBack, Date thisWeek, Date lastWeek) {
        app.tapText(string(tab));
        // Weeks count by their week-ending date. For example, if this week ends in a new month and
        // last week ended in the old one, this month expects 8 and last month expects 10.
        float total = (inMonth(thisWeek, monthsBack) ? 8 : 0) + (inMonth(lastWeek, monthsBack) ? 10 : 0);
        // A month with no submitted week shows the no-data text instead of a total, and there is
        // no chart to read.
        if (total == 0) {
            assertTrue(app.text("tv_noData").startsWith("No timesheet has been submitted in"));
            return;
        }
        // The 0.## pattern drops a trailing .0, so 18 reads as "Total : 18 HOURS".
        assertEquals("Total : " + new java.text.DecimalFormat("0.##").format(total) + " HOURS", app.text("tvWeekTitle"));
        float sum = 0;
        for (float bar : bars()) sum += bar;
        assertEquals(total, sum, 0.001);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, to see where the tab labels break
    public void twoSubmittedWeeksShowInEveryPeriodWithTheirCharts() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        enter(app, 0, 1, "8");
        submitWeek(app, true);
        app.dialogButton("button1");
        ViewPager weeks = app.view("weekPager");
        // Moving the pager back one item reaches the previous week without a swipe gesture.
        weeks.setCurrentItem(weeks.getCurrentItem() - 1); // swipe to last week
        app.settle();
        enter(app, 0, 2, "6");
        enter(app, 5, 3, "4");
        submitWeek(app, true);
        app.dialogButton("button1");
        Date thisWeek = DateTimeUtils.getEndDayOfCurrentWeek_MW(new Date());
        // Seven days in milliseconds; the 1000L literal makes the product long before it
        // multiplies past the int range.
        Date lastWeek = new Date(thisWeek.getTime() - 7 * 24 * 3600 * 1000L);

        app.tap("btnHistory");
        assertTrue(app.current() instanceof TimesheetHistoryActivity);
        TabLayout tabs = app.view("tabs_history");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView label = (TextView) tabs.getTabAt(i).getCustomView();
            // getLineStart(line) - 1 is the last character of the previous line, and it must be a
            // space for the break to fall between words.
            for (int line = 1; line < label.getLineCount(); line++) assertTrue(label.getText() + " breaks inside a word", label.getText().charAt(label.getLayout().getLineStart(line) - 1) == ' ');
        }
        assertEquals(format(thisWeek, "EEE, dd MMM yyyy") + " [Weekend]", app.text("tv_Date"));
        assertEquals("Total : 8 HOURS", app.text("tvWeekTitle"));
        assertEquals("Submitted", app.text("tvStatus"));
        // Bar 0 holds day 1, where 8 hours were entered on row 0.
        assertEquals(8f, bars()[0], 0.001);

        app.tapText(string(R.string.timesheet_history_last_week));
        assertEquals(format(lastWeek, "EEE, dd MMM yyyy") + " [Weekend]", app.text("tv_Date_lastweek"));
        assertEquals("Total : 10 HOURS", app.text("tvWeekTitle"));
        float[] lastWeekBars = bars();
        // Days 2 and 3 map to bars 1 and 2, one less than the entry's day number; their 6 and 4
        // hours make last week's 10.
        assertEquals(6f, lastWeekBars[1], 0.001);
        assertEquals(4f, lastWeekBars[2], 0.001);

        checkMonth(R.string.timesheet_history_this_month, 0, thisWeek, lastWeek);
        checkMonth(R.string.timesheet_history_last_month, 1, thisWeek, lastWeek);
    }
}
