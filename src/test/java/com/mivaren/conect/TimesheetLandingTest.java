/*
 * Checks the timesheet landing's side paths. These are the swipe tutorial, which opens before the
 * landing when its flag is cleared, moves a step on each release and records itself as seen; the
 * discard prompt that Back raises over typed hours; the floating-holiday tab, for a user with one
 * holiday taken and a user with none; and the return to LoginActivity when a tab loads with an
 * expired token. release sends a lone ACTION_UP to the current activity, which is all the tutorial
 * is given as a tap.
 */
package com.mivaren.conect;

import static com.mivaren.conect.TimesheetScreens.enter;
import static com.mivaren.conect.TimesheetScreens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The timesheet landing: the swipe tutorial on first run, Back over unsaved hours, floating holidays, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetLandingTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    private void release() {
        long t = SystemClock.uptimeMillis();
        // One UP event at the same down and event time, with metaState 0; no DOWN precedes it.
        app.current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        app.settle();
    }

    @Test
    public void theFirstVisitShowsTheSwipeTutorialUntilTappedTwice() throws Exception {
        app = TimesheetScreens.start("GCI1001");
        // start marks the tutorial as seen, so it is cleared again here to make the footer tap
        // count as a first visit.
        PreferencesUtils.setIsTSTutorialShown(AppDriver.app(), false);
        app.tap("ivFooterAddTime");
        assertTrue(app.current() instanceof TimesheetTransparentTutorialActivity);
        assertEquals(string(R.string.timesheet_tutorial_next), app.text("tv_right"));
        release();
        // After the first release, rl_right must be hidden in the tutorial's window; it is found
        // from tv_left's root view.
        assertFalse(app.view("tv_left").getRootView().findViewById(TimesheetScreens.id("rl_right")).isShown());
        release();
        assertTrue(app.current() instanceof TimesheetLandingActivity);
        // The flag is set once the tutorial finishes, so the next footer tap goes straight to the
        // landing.
        assertTrue(PreferencesUtils.IsTsTutorialShown(AppDriver.app()));
    }

    @Test
    public void backOverUnsavedHoursAsksBeforeLeaving() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        enter(app, 0, 1, "8");
        app.back();
        assertEquals(string(R.string.msg_confirm_exit_without_saving), app.text("message"));
        // button2, the negative answer, keeps the user and the typed hours on the landing; button1
        // on the second Back leaves.
        app.dialogButton("button2");
        assertTrue(app.current() instanceof TimesheetLandingActivity);
        app.back();
        app.dialogButton("button1");
        assertTrue(app.current() instanceof LandingActivity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, to see where the tab labels break
    public void takenFloatingHolidaysAreListed() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        for (int i = 0; i < 4; i++) {
            // Four labels, one for each tab constant in TimesheetScreens.
            TextView label = ((RecyclerView) app.view("rvTabs")).getChildAt(i).findViewById(R.id.tab_text);
            for (int line = 1; line < label.getLineCount(); line++) assertTrue(label.getText() + " breaks inside a word", label.getText().charAt(label.getLayout().getLineStart(line) - 1) == ' ');
        }
        TimesheetScreens.tab(app, TimesheetScreens.FLOATING_HOLIDAY);
        assertEquals("03/15/2024", app.text("tv_floating_date"));
    }

    @Test
    public void withNoFloatingHolidayTakenTheTabSaysSo() throws Exception {
        app = TimesheetScreens.open("GCI1002");
        TimesheetScreens.tab(app, TimesheetScreens.FLOATING_HOLIDAY);
        assertEquals("Holiday not taken yet.", app.text("tv_floating_date"));
    }

    @Test
    public void anExpiredSessionOnATabReturnsToLogin() throws Exception {
        app = TimesheetScreens.open("GCI1001");
        // The test relies on this token being refused, so the time-off tab's request sends the
        // user back to LoginActivity.
        new LoginPreference(AppDriver.app()).setAccessToken("bearer expired");
        TimesheetScreens.tab(app, TimesheetScreens.TIME_OFF);
        assertTrue(app.current() instanceof LoginActivity);
    }
}
