/*
 * Tests the landing screen. A stored session passes from Splash to landing. A reply carrying error
 * code -1 sends the user back to login with the id kept and the token cleared. Each bottom menu
 * entry opens its screen. Entries are tried one by one from a freshly launched landing screen, and
 * logout comes last.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The landing screen: reached from Splash with a session, session expiry, the bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aStoredSessionGoesFromSplashStraightToLanding() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        assertTrue(app.current() instanceof LandingActivity);
        // 11 is GCI1001's notification count in the seed.
        assertEquals("11", app.text("tv_cnt_notification"));
    }

    @Test
    public void aReplyWithErrorCodeMinusOneEndsTheSessionAndShowsLogin() throws Exception {
        // The third argument gives the time to expiry in milliseconds, here one hour ahead, so
        // only the unknown token can end the session.
        app = new AppDriver(null).signedIn("GCI1001", "bearer unknown-token", 3_600_000).launch(LandingActivity.class, null);
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("GCI1001", app.text("etGciId"));
        // After the session ends, the stored token reads back as empty.
        assertEquals("", new LoginPreference(AppDriver.app()).getAccessToken());
    }

    @Test
    public void eachBottomMenuEntryOpensItsScreen() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001");
        // With the timesheet tutorial marked shown, the timesheet entry is expected to open
        // TimesheetLandingActivity itself.
        PreferencesUtils.setIsTSTutorialShown(AppDriver.app(), true);
        // Each pair holds a menu label's string id and the activity expected after tapping it;
        // profile stays on landing, and logout ends on login.
        Object[][] entries = {{R.string.menu_timesheet, TimesheetLandingActivity.class},
                {R.string.title_activity_tickets, TicketListActivity.class}, {R.string.title_activity_documents, DocumentsAcitivity.class},
                {R.string.title_activity_submit_expenses, ResourcesSubmitExpensesActivity.class},
                {R.string.title_activity_direct_deposit, ResourcesDDE_NotesActivity.class},
                {R.string.title_activity_referrals, ReferralLandingActivity.class}, {R.string.title_activity_survey, SurveyListActivity.class},
                {R.string.menu_sm_surveys, SM_SurveyListActivity.class},
                {R.string.title_activity_Contribution, ContributionAreaEditActivity.class},
                {R.string.title_activity_project_location_update, ProjectLocationUpdateActivity.class},
                {R.string.title_activity_timesheet_faq, GeneralFAQActivity.class}, {R.string.title_activity_settings, SettingsActivity.class},
                {R.string.profile_title, LandingActivity.class}, {R.string.menu_logout, LoginActivity.class}};
        for (Object[] entry : entries) {
            // Relaunching each time means every entry is tapped from landing, not from the screen
            // the previous entry opened.
            app.launch(LandingActivity.class, null);
            app.tap("iv_bottom_menu");
            app.tapText(AppDriver.app().getString((Integer) entry[0]));
            assertEquals(entry[1], app.current().getClass());
        }
        // Logout is the last entry, so the token is cleared only after every other entry has been
        // tried.
        assertEquals("", new LoginPreference(AppDriver.app()).getAccessToken());
    }
}
