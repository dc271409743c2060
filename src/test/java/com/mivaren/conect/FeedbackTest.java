/*
 * Signs in, opens the FAQ screen from the bottom menu and rates it through the toolbar's feedback
 * action view. The rating is checked in two places: on the stub server, under the user's feedback
 * object keyed by "FAQ", and in the dialog opened a second time, which must show the stored stars
 * and comment.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rating a module through the feedback icon (the no-stars rule is in ReferralTest). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    private void tapFeedbackIcon() {
        ((Toolbar) app.view("toolbar")).getMenu().findItem(R.id.action_feedback).getActionView().performClick();
        app.settle();
    }

    @Test
    public void aRatingIsStoredAndTheNextFeedbackDialogShowsIt() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        app.tap("iv_bottom_menu");
        app.tapText(AppDriver.app().getString(R.string.title_activity_timesheet_faq));
        // The feedback icon shows on the white toolbar, with its word.
        ViewGroup icon = (ViewGroup) ((Toolbar) app.view("toolbar")).getMenu().findItem(R.id.action_feedback).getActionView();
        // The icon is the action view's first child; its drawable is checked against white through
        // ProfileScreens.shades.
        assertTrue(ProfileScreens.shades(((ImageView) icon.getChildAt(0)).getDrawable(), Color.WHITE).size() > 2);
        tapFeedbackIcon();
        // A first dialog starts at zero stars.
        assertEquals(0f, ((RatingBar) app.view("rbRating")).getRating(), 0f);
        ((RatingBar) app.view("rbRating")).setRating(3);
        app.type("etComments", "Clear answers");
        app.tap("btnSubmit");
        assertEquals("Thank you for your feedback.", app.toast());
        JsonObject stored = app.server.findUser("GCI1001").getAsJsonObject("feedback").getAsJsonObject("FAQ");
        // The server stores the rating as a float string, so 3 stars reads back as "3.0".
        assertEquals("3.0", stored.get("Rating").getAsString());

        tapFeedbackIcon();
        assertEquals(3f, ((RatingBar) app.view("rbRating")).getRating(), 0f);
        // The second dialog is filled from the stored feedback, not left empty.
        assertEquals("Clear answers", app.text("etComments"));
    }
}
