package com.mivaren.conect;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.fragments.PayCalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The timesheet screens as a user meets them: signed in, the app started, the footer's "add time"
 * tapped. Helpers tap a tab of the landing's strip (its labels swallow clicks, the strip reads the
 * touch), type hours into a day of a row as a focused field, and name the week endings the stub
 * keys weeks by.
 */
final class TimesheetScreens {
    static final int ENTRY = 0, TIME_OFF = 1, PAY_CALENDAR = 2, FLOATING_HOLIDAY = 3;

    private TimesheetScreens() {
    }

    /** Signs the user in (timesheet tutorial seen, no feedback prompt after the next submit) and starts the app. */
    static AppDriver start(String gciId) throws Exception {
        PayCalendarFragment.sPayDates = null; // the app keeps the pay dates for the process
        AppDriver app = new AppDriver(null).signedIn(gciId);
        PreferencesUtils.setIsTSTutorialShown(AppDriver.app(), true);
        new LoginPreference(AppDriver.app()).setFeedbackTrigger_count("TimeSheet", 1);
        return app.launch();
    }

    /** start(), then the timesheet landing from the footer. */
    static AppDriver open(String gciId) throws Exception {
        AppDriver app = start(gciId);
        app.tap("ivFooterAddTime");
        return app;
    }

    static void tab(AppDriver app, int position) {
        RecyclerView strip = app.view("rvTabs");
        View label = strip.getChildAt(position);
        float x = label.getLeft() + label.getWidth() / 2f, y = label.getTop() + label.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
    }

    /** The view with that id name inside the row at position of the list (all rows are laid out). */
    @SuppressWarnings("unchecked")
    static <T extends View> T inRow(AppDriver app, String listId, int position, String idName) {
        RecyclerView list = app.view(listId);
        View row = list.getLayoutManager().findViewByPosition(position);
        return (T) row.findViewById(id(idName));
    }

    /** Types hours into day (1-7) of the entry row, as a user does: the field has the focus. */
    static void enter(AppDriver app, int row, int day, String hours) {
        EditText field = inRow(app, "rvTimesheet", row, "etDay" + day);
        field.requestFocus();
        field.setText(hours);
        app.settle();
    }

    static String hours(AppDriver app, int row, int day) {
        return ((TextView) inRow(app, "rvTimesheet", row, "etDay" + day)).getText().toString();
    }

    /** Answers "last timesheet" with No, then Submit, the summary's Submit and, where asked, the manager's Submit. */
    static void submitWeek(AppDriver app, boolean managerAsked) {
        app.check("rbLastTimesheetNo");
        app.tap("btnSubmit");
        app.tap("btnSubmit");
        if (managerAsked) app.tap("btnSubmit");
    }

    static int id(String name) {
        return AppDriver.app().getResources().getIdentifier(name, "id", AppDriver.app().getPackageName());
    }

    static String string(int res, Object... args) {
        return AppDriver.app().getString(res, args);
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
