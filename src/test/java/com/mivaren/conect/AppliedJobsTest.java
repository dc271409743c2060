/*
 * Drives the Applied tab through AppDriver for a user who applies by swiping and for a user with
 * no applications, checking that the newest application is listed first and that an empty tab
 * shows its message.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;

import com.mivaren.conect.fragments.SerachJobsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Applied tab of the redeploy screen (GetAppliedList). */
@RunWith(RobolectricTestRunner.class)
public class AppliedJobsTest {
    private AppDriver app;

    @Before
    public void setUp() {
        // Clears the static search request so that one left by an earlier test cannot change the
        // jobs that openJobs shows.
        SerachJobsFragment.sSearchRequest = null;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theAppliedTabListsTheApplicationJustMadeFirst() throws Exception {
        app = RedeployTest.openJobs("GCI1002");
        app.swipe("swipeStack", -250);
        app.tap("btnCancel"); // the rating asked after the first application
        // The count in the label includes the application just made by the swipe.
        app.tapText("Applied [2]");
        assertEquals("Integration Engineer", app.text("tv_title"));
        assertEquals("Applied", app.text("tv_can_status"));
        app.tapText("QA Engineer"); // the one made before, further down
    }

    @Test
    public void withNoApplicationsTheTabSaysSo() throws Exception {
        app = RedeployTest.openJobs("GCI1001");
        app.tapText("Applied");
        assertEquals(AppDriver.app().getString(R.string.redeploy_me_msg_no_applied_job), app.text("tvAppliedErrorMessage"));
    }
}
