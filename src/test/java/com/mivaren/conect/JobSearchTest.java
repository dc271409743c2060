/*
 * Tests the job filter screen, opened from the redeploy jobs through tv_filter. Before each test
 * the static search request is cleared, and TestGeocoder, installed as a shadow, places the device
 * in Toronto. A search that matches returns to RedeployMeActivity, with the Jobs count and top
 * card following the filter. A search that matches nothing stays on the filter with a message. The
 * location tab follows the permission answer given through the driver.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaren.conect.fragments.SerachJobsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Filtering the redeploy jobs: keywords and roles (SerachJobsFragment), and jobs near the device (SearchByLocationFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text heights, so the filter link fits under the cards and takes a tap
public class JobSearchTest {
    private AppDriver app;

    @Before
    public void setUp() {
        SerachJobsFragment.sSearchRequest = null;
        TestGeocoder.placeDeviceAt(TestGeocoder.toronto());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Each filter test calls this first; it sets the app field and fails unless the filter screen
     * is in front.
     */
    private void openFilter() throws Exception {
        app = RedeployTest.openJobs("GCI1002");
        app.tap("tv_filter");
        assertTrue(app.current() instanceof SearchJobsActivity);
    }

    @Test
    public void leavingTheFilterBeforeTheRolesArriveGoesBackQuietly() throws Exception {
        // With no cached roles, the filter has to wait for a reply from the server.
        SerachJobsFragment.sJobRoles = null;
        app = RedeployTest.openJobs("GCI1002");
        // The tap runs and the screen is left before the roles arrive; the test then expects the
        // redeploy screen, not a crash or a stale dialog.
        app.leaveBeforeTheReply(() -> app.tap("tv_filter"));
        assertTrue(app.describe(), app.current() instanceof RedeployMeActivity);
    }

    @Test
    public void aKeywordBringsBackOnlyTheJobsThatMentionIt() throws Exception {
        openFilter();
        // Both keywords go into one field, comma-separated; the result holds two jobs.
        app.type("et_search_job", "kotlin, terraform");
        app.tap("btn_search");
        assertTrue(app.current() instanceof RedeployMeActivity);
        assertEquals("Jobs [2]", RedeployTest.tab(app, 0));
        assertEquals("Android Developer", app.text("tv_redeploy_title"));
        // A positive dx drags the top card 250 pixels to the right, which brings up the next card.
        app.swipe("swipeStack", 250);
        assertEquals("DevOps Engineer", app.text("tv_redeploy_title"));
    }

    @Test
    public void aRoleBringsBackOnlyTheJobsOfThatRole() throws Exception {
        openFilter();
        app.tapRow("Job roles");
        app.tapText("Business Analyst");
        // textView2 shows the number of selected roles in brackets.
        assertEquals("[1]", app.text("textView2"));
        app.tap("btn_search");
        assertEquals("Jobs [1]", RedeployTest.tab(app, 0));
        assertEquals("Senior Business Analyst", app.text("tv_redeploy_title"));
    }

    @Test
    public void aSearchThatMatchesNothingSaysNoJobsAndStays() throws Exception {
        openFilter();
        app.type("et_search_job", "cobol");
        app.tap("btn_search");
        // The no-jobs text is shown in the message view while the filter screen stays in front.
        assertEquals(AppDriver.app().getString(R.string.redeploy_me_msg_no_job), app.text("message"));
        assertTrue(app.current() instanceof SearchJobsActivity);
    }

    @Test
    public void theLocationTabFindsTheJobsInTheDevicesCity() throws Exception {
        openFilter();
        app.tapText(AppDriver.app().getString(R.string.search_job_location));
        // true answers the location prompt with allow; the address then comes from TestGeocoder's
        // Toronto fix.
        app.answerPermissions(true);
        assertEquals("100 King Street West, Toronto, ON M5X 1A9", app.text("tvLocation"));
        app.tap("btn_search");
        assertTrue(app.current() instanceof RedeployMeActivity);
        assertEquals("Jobs [3]", RedeployTest.tab(app, 0));
        assertEquals("Integration Engineer", app.text("tv_redeploy_title"));
    }

    @Test
    public void refusingTheLocationPermissionSaysLocationNotFound() throws Exception {
        openFilter();
        app.tapText(AppDriver.app().getString(R.string.search_job_location));
        app.answerPermissions(false);
        assertEquals(AppDriver.app().getString(R.string.msg_location_not_found), app.text("tvLocation"));
        // With no location found, the search button stays disabled.
        assertFalse(app.view("btn_search").isEnabled());
    }
}
