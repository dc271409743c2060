/*
 * Robolectric tests for the profile tab, each opening it for one seeded user through
 * ProfileScreens and checking what the screen shows against the fake server's stored records.
 * Every test assigns the shared field p before doing anything else, and tearDown stops the app
 * driver that p holds. The tests cover the header, completeness bar and footer icons, the preview
 * card, the photo upload round trip, both answers to the redeploy banner, an expired session and
 * offline behaviour.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivaren.conect.commons.FilesUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.fragments.ProfileLandingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

/** The profile tab: header and completeness, the preview card, the photo, the redeploy banner. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Each test sets this from ProfileScreens.open; tearDown stops the app driver it carries.
     */
    private ProfileScreens p;

    @After
    public void tearDown() {
        // Stops the driver so the next test starts with a fresh app and server.
        p.app.stop();
    }

    @Test
    public void theTabShowsNameLocationCompletenessAndThePreviewCard() throws Exception {
        p = ProfileScreens.open("GCI1003");
        assertEquals("Aisha Khan", p.text("tvPhName"));
        assertEquals("WA", p.text("tvPhLocation"));
        // Contact details and languages fill 2 of the 12 sections: 17 %, so the bar and its prompt show.
        assertEquals(17, new LoginPreference(AppDriver.app()).getProflePercentage());
        assertTrue(p.v("profileProgressBar").isShown() && p.v("header").isShown());
        // The footer's icon-only buttons show on the blue footer, each with its word.
        for (String id : new String[] {"ivFooterAddTime", "ivFooterChat", "iv_bottom_menu"}) {
            // The view id is the assertion message, so a failure names the button whose icon did
            // not give more than two shades against the footer colour.
            assertTrue(id, ProfileScreens.shades(((ImageView) p.v(id)).getDrawable(), 0xFF1565C0).size() > 2);
        }

        p.tap("btnPreview");
        // Preview rows pair a heading (tv_preview_main) with a value (tv_preview_sub), and only
        // the first three rows are compared; empty fields show as a dash.
        assertEquals(java.util.Arrays.asList("Aisha Khan", "office email id", "personal email id"),
                p.texts("recycler_view_preview", "tv_preview_main").subList(0, 3));
        assertEquals(java.util.Arrays.asList("-", "-", "aisha.khan@example.com"),
                p.texts("recycler_view_preview", "tv_preview_sub").subList(0, 3));
        ((RecyclerView) p.v("recycler_view_preview")).scrollToPosition(5);
        // Scrolling to position 5 binds further rows, and settle lets layout run before the
        // address row is read.
        p.app.settle();
        assertTrue(p.texts("recycler_view_preview", "tv_preview_sub").contains("Seattle,WA,98101,USA"));
        p.tap("iv_preview_close");
        // Closing the preview dismisses its dialog entirely, leaving no dialog showing.
        assertTrue(p.app.dialog() == null);
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedAndShownBackFromTheServer() throws Exception {
        p = ProfileScreens.open("GCI1001");
        // Granting storage read lets the gallery choice go through without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(AppDriver.app().getCacheDir(), "photo.png");
        // A 40x30 solid red PNG written to the cache directory is the image returned from the
        // gallery.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        p.tap("ivProfilePicEdit");
        ListView options = ((AlertDialog) p.app.dialog()).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0); // Gallery
        p.app.settle();
        // The last intent sent outside the app must be a chooser; its OK result carrying the file
        // URI is then fed back to the current activity.
        Intent chooser = p.app.outsideIntents.get(p.app.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(p.app.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        p.app.settle();

        // The upload lands under me.pictures on the server; its ImageID must match the one
        // LoginPreference kept, and the file shown must hold exactly the bytes the server returns
        // in base64, so the displayed picture is the server's copy.
        JsonObject picture = p.app.server.findUser("GCI1001").getAsJsonObject("me").getAsJsonArray("pictures").get(0).getAsJsonObject();
        long id = picture.get("ImageID").getAsLong();
        assertEquals(id, new LoginPreference(AppDriver.app()).getImageId());
        File shown = FilesUtils.getProfilePicFile(p.app.current(), id);
        assertArrayEquals(Base64.getDecoder().decode(picture.get("iFileData").getAsString()), Files.readAllBytes(shown.toPath()));
    }

    @Test
    public void answeringYesToTheRedeployBannerNeedsNotesThenOpensRedeploy() throws Exception {
        p = ProfileScreens.open("GCI1002");
        assertEquals("Your assignment ends on 06/28/2024.", p.text("rm_tv2_enddate"));
        p.tap("rm_btn_yes");
        // Yes with no notes only shows the notes toast, leaving the banner form open for the steps
        // below.
        p.tap("rm_btn_submit");
        assertEquals(ProfileScreens.string(R.string.project_redeploy_me_notes), p.app.toast());
        p.tap("rel_rm_form_mivaren");
        p.type("et_notes", "My manager told me the project ends in June.");
        p.tap("rm_btn_submit");

        // Only once notes are given does submit open the redeploy screen and store an
        // acknowledgement with Status Yes and the chosen Heard_From.
        assertTrue(p.app.current() instanceof RedeployMeActivity);
        JsonObject answer = p.app.server.findUser("GCI1002").getAsJsonObject("me").getAsJsonObject("redeployAcknowledgement");
        assertEquals("Yes", answer.get("Status").getAsString());
        assertEquals("Mivaren", answer.get("Heard_From").getAsString());
    }

    @Test
    public void answeringNoHidesTheRedeployBanner() throws Exception {
        p = ProfileScreens.open("GCI1002");
        p.tap("rm_btn_no");
        // No hides the banner at once; switching to feeds and back checks it stays hidden,
        // matching the server flag now stored as the string false.
        assertEquals(View.GONE, p.front().getView().findViewById(R.id.redeploy_me_layout).getVisibility());
        p.app.tapText(ProfileScreens.string(R.string.landing_tab_feeds));
        p.app.tapText(ProfileScreens.string(R.string.profile_title));
        assertEquals(View.GONE, p.front().getView().findViewById(R.id.redeploy_me_layout).getVisibility());
        assertEquals("false", p.app.server.findUser("GCI1002").getAsJsonObject("profile").get("isRedeployVisible").getAsString());
    }

    @Test
    public void anExpiredSessionInASectionLeadsToTheLogin() throws Exception {
        p = ProfileScreens.open("GCI1001");
        // The new token is not one the server issued, so the next section request is refused and
        // the app goes to login.
        new LoginPreference(AppDriver.app()).setAccessToken("bearer expired-token");
        p.section(R.string.profile_landing_menu_experience);
        assertTrue(p.app.current() instanceof LoginActivity);
    }

    @Test
    public void offlineASectionSaysSoAndCloses() throws Exception {
        p = ProfileScreens.open("GCI1001");
        // Offline, opening a section shows the no-internet alert, and OK leaves the landing
        // fragment in front instead of the section.
        AppDriver.setOnline(false);
        p.section(R.string.profile_landing_menu_about);
        assertEquals(ProfileScreens.string(R.string.msg_no_internet), p.text("message"));
        p.ok();
        assertTrue(p.front() instanceof ProfileLandingFragment);
    }
}
