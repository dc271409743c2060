/*
 * Walks the campaign screens under Robolectric: campaigns() signs in and goes from the referral
 * form to the list, and each test then opens the first campaign. The tests cover the flyer, the
 * storage permission, a refused file type and an empty list. Server data is edited before
 * campaigns() runs so that the screens load the changed campaigns. A referral made from a campaign
 * is read back from the fake server.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Campaigns: the list, a campaign's flyer, referring from a campaign. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signed in, on the campaign list reached from the referral form's Campaigns link. */
    private void campaigns() {
        app.signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        app.tap("tv_campaigns");
        // describe() supplies the failure message, so a wrong screen reports where the app is.
        assertTrue(app.describe(), app.current() instanceof CampaignsActivity);
    }

    private JsonObject campaign(int index) {
        // Returns the server's own JSON object, so a property added here before campaigns() runs
        // is what the app later receives, as the docx test relies on.
        return app.server.data().getAsJsonArray("campaigns").get(index).getAsJsonObject();
    }

    private static File flyer(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Conect/pdf/" + name);
    }

    @Test
    public void openACampaignSeeItsFlyerAndReferFromIt() throws Exception {
        app = new AppDriver(null);
        campaigns();
        assertEquals(2, ((RecyclerView) app.view("rv_campaigns")).getChildCount());
        app.tap("btn_campaigns");
        assertTrue(app.current() instanceof CampaignsDetailActivity);
        app.answerPermissions(true);

        File flyer = flyer("spring_java_drive.pdf");
        // The file on disk must hold exactly the decoded Base64 flyer, and the WebView must load
        // the bundled pdf.js viewer pointed at that file's absolute path.
        assertArrayEquals(Base64.decode(campaign(0).get("CampaignFlyerFile").getAsString(), Base64.DEFAULT), Files.readAllBytes(flyer.toPath()));
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + flyer.getAbsolutePath(),
                shadowOf((WebView) app.view("pdfView")).getLastLoadedUrl());

        app.tap("tv_refer_friend");
        assertTrue(app.current() instanceof ReferAFriendActivity);
        assertEquals("Spring Java Drive", app.text("toolbarTitle"));
        ReferralTest.fill(app, "Ann", "Lee", "ann.lee@mail.example", "5125550100");
        ReferralTest.attachResume(app, "ann_lee_cv.pdf");
        app.tap("btn_refer");
        app.tap("btnShare");
        JsonObject referral = ReferralTest.referralsOf(app, "GCI1002").get(0).getAsJsonObject();
        // The referral carries the campaign's id and a zero job posting id.
        assertEquals("301", referral.get("CampaignID").getAsString());
        assertEquals("0", referral.get("Job_Posting_ID").getAsString());

        app.back();
        assertFalse("Back removes the flyer", flyer.exists());
        app.back();
        // The My Referral tab must list the new referral under the campaign's name.
        app.tapText(ReferralTest.text(R.string.referral_tab_my_referral));
        assertEquals("Spring Java Drive", app.text("tv_myreferral_designation"));
    }

    @Test
    public void aFlyerThatIsNoPdfIsRefusedAndOkLeavesTheCampaign() throws Exception {
        app = new AppDriver(null);
        // Only the flyer's name changes, to a non-PDF extension. The refusal comes after
        // permissions are granted, and OK (button1) returns to the list.
        campaign(0).addProperty("CampaignFlyerName", "spring_java_drive.docx");
        campaigns();
        app.tap("btn_campaigns");
        app.answerPermissions(true);
        assertEquals("Invalid Campaign file!", app.text("message"));
        app.dialogButton("button1");
        assertTrue(app.describe(), app.current() instanceof CampaignsActivity);
    }

    @Test
    public void refusingStorageClosesTheCampaignWithoutFetchingIt() throws Exception {
        app = new AppDriver(null);
        campaigns();
        app.tap("btn_campaigns");
        app.answerPermissions(false);
        assertTrue(app.describe(), app.current() instanceof CampaignsActivity);
        // With storage refused, nothing is written to the flyer path.
        assertFalse(flyer("spring_java_drive.pdf").exists());
    }

    @Test
    public void noRunningCampaignShowsTheServersMessage() throws Exception {
        app = new AppDriver(null);
        // An empty campaigns array makes the list show the message instead of rows.
        app.server.data().add("campaigns", new com.google.gson.JsonArray());
        campaigns();
        assertEquals("There are no campaigns running now.", app.text("tvErrorMessage_search"));
    }
}
