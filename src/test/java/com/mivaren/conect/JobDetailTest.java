/*
 * Tests the job detail screen reached three ways: from the list view of the redeploy jobs, from a
 * card's description link, and by direct launch with an extraJobId. The list and card tests start
 * from RedeployTest.openJobs for GCI1002 and read tab labels through RedeployTest.tab. The static
 * search request is cleared before each test, so a filter left by an earlier test cannot narrow
 * the jobs.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaren.conect.fragments.SerachJobsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One job posting (JobDetailActivity): opened from the list or a card, applied for, and what its callers do with the result. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {
    private AppDriver app;

    @Before
    public void setUp() {
        // A static field outlives each test in the same JVM, so it has to be reset by hand.
        SerachJobsFragment.sSearchRequest = null;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void openAJobFromTheListApplyAndTheListAndCountsFollow() throws Exception {
        app = RedeployTest.openJobs("GCI1002");
        app.tap("tv_switch_to_list");
        app.tapText("Java Developer");
        assertTrue(app.current() instanceof JobDetailActivity);
        assertEquals("Toronto, Ontario, Canada, M5J 2T3", app.text("tvJobLocation"));
        assertEquals("Java, Spring Boot, SQL", app.text("tvJobSkills"));
        app.tap("btnApply");
        assertTrue(app.current() instanceof RedeployMeActivity);
        assertEquals("You have applied for Java Developer.", app.toast());
        // Applying moves the job from Jobs to Applied; Applied reads 1 before applying, as the
        // next test shows, and 2 after.
        assertEquals("Jobs [7]", RedeployTest.tab(app, 0));
        assertEquals("Applied [2]", RedeployTest.tab(app, 1));
        // The quoted title is gone from the whole screen description, and the next card is on top.
        assertFalse(app.describe().contains("\"Java Developer\""));
        assertEquals("Integration Engineer", app.text("tv_redeploy_title"));
    }

    @Test
    public void backFromACardsDetailWithoutApplyingPassesThatCard() throws Exception {
        app = RedeployTest.openJobs("GCI1002");
        app.tap("tvViewDescription");
        assertEquals("Integration Engineer", app.text("tvJobTitle"));
        app.back();
        // Going back without applying moves past the viewed card to the next one, and the applied
        // count stays at 1.
        assertEquals("Java Developer", app.text("tv_redeploy_title"));
        assertEquals("Applied [1]", RedeployTest.tab(app, 1));
    }

    @Test
    public void applyingForAJobAppliedForBeforeShowsTheServersMessageAndStays() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002")
                .launch(JobDetailActivity.class, new Intent(AppDriver.app(), JobDetailActivity.class).putExtra("extraJobId", 2080L));
        assertEquals("QA Engineer", app.text("tvJobTitle"));
        app.tap("btnApply");
        assertEquals("You have already applied for this job.", app.toast());
        // The server's refusal keeps the user on the detail screen.
        assertTrue(app.current() instanceof JobDetailActivity);
    }
}
