/*
 * Robolectric tests for the redeploy job board, run against the fake server's paged jobs. Tests
 * reach RedeployMeActivity through the profile banner or launch it directly with openJobs. They
 * drive the card stack with swipes and read the Jobs and Applied counts from the tab views through
 * tab(). setUp clears the static search request before each test.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mivaren.conect.fragments.SerachJobsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Redeploy job board: from the profile banner, the card stack (swipe left applies, right passes), the list. */
@RunWith(RobolectricTestRunner.class)
public class RedeployTest {
    private AppDriver app;

    @Before
    public void setUp() {
        // A search made in another test would otherwise still narrow the jobs (the app keeps it statically).
        SerachJobsFragment.sSearchRequest = null;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The text of tab 0 (Jobs) or 1 (Applied) of the redeploy screen. */
    static String tab(AppDriver app, int index) {
        TabLayout tabs = app.view("tabs");
        // Each tab uses a TextView custom view whose text carries the bracketed count.
        return ((TextView) tabs.getTabAt(index).getCustomView()).getText().toString();
    }

    static AppDriver openJobs(String gciId) throws Exception {
        return new AppDriver(null).signedIn(gciId).launch(RedeployMeActivity.class, null);
    }

    @Test
    public void browseFromTheProfileBannerApplyByASwipeSkipAnotherAndSwitchToTheList() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch();
        app.tapText(AppDriver.app().getString(R.string.profile_title));
        app.tap("rm_btn_yes");
        app.type("et_notes", "Looking for Java work in Toronto");
        app.tap("rm_btn_submit");
        assertTrue(app.describe(), app.current() instanceof RedeployMeActivity);
        // GCI1002 starts with 8 open jobs and 1 application on the server.
        assertEquals("Jobs [8]", tab(app, 0));
        assertEquals("Applied [1]", tab(app, 1));
        assertEquals("Integration Engineer", app.text("tv_redeploy_title"));

        // A negative distance is a left swipe, which applies: Jobs drops by one and Applied rises
        // by one.
        app.swipe("swipeStack", -250);
        assertEquals("You have applied for Integration Engineer.", app.toast());
        app.tap("btnCancel"); // the rating asked after the first application
        assertEquals("Jobs [7]", tab(app, 0));
        assertEquals("Applied [2]", tab(app, 1));
        assertEquals("Java Developer", app.text("tv_redeploy_title"));

        // A right swipe only passes, so the counts stay put and the next card shows.
        app.swipe("swipeStack", 250);
        assertEquals("Android Developer", app.text("tv_redeploy_title"));
        assertEquals("Jobs [7]", tab(app, 0));

        app.tap("tv_switch_to_list");
        assertEquals("Java Developer", app.text("tv_redeploy_title")); // the applied job has left the open list
        assertEquals("Jobs [7]", tab(app, 0));
    }

    @Test
    public void theRatingIsAskedAfterTheFirstApplicationAndNotAfterTheNext() throws Exception {
        app = openJobs("GCI1002");
        app.swipe("swipeStack", -250);
        assertNotNull(app.dialog());
        app.tap("btnCancel");
        app.swipe("swipeStack", -250);
        assertEquals("You have applied for Java Developer.", app.toast());
        assertNull(app.dialog());
        assertEquals("Applied [3]", tab(app, 1));
    }

    @Test
    public void passingTheLastCardOfAPageLoadsTheNextAndTheLastOfAllSaysNoMoreJobs() throws Exception {
        app = openJobs("GCI1002");
        // Five passes use up page 1, and the next page loads; three more exhaust all eight jobs
        // and show the no-more-jobs message.
        for (int i = 0; i < 5; i++) app.swipe("swipeStack", 250);
        assertEquals("Data Analyst", app.text("tv_redeploy_title")); // first card of page 2
        for (int i = 0; i < 3; i++) app.swipe("swipeStack", 250);
        assertEquals(AppDriver.app().getString(R.string.redeploy_me_msg_no_more_job), app.text("tvErrorMessage"));
    }

    @Test
    public void anUnknownSessionEndsAtTheLoginScreen() throws Exception {
        // This signedIn overload gives a token the server never issued with a lifetime of 3600 *
        // 1000 ms (one hour), so only the server's refusal sends the app to login.
        app = new AppDriver(null).signedIn("GCI1002", "bearer stale", 3600 * 1000L).launch(RedeployMeActivity.class, null);
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void offlineTheJobsTabSaysSo() throws Exception {
        AppDriver.setOnline(false);
        app = openJobs("GCI1002");
        assertEquals(AppDriver.app().getString(R.string.msg_no_internet), app.text("tvErrorMessage"));
    }
}
