/*
 * Checks the landing screen's social tab. feed() finds the nested feed fragment, and the Twitter
 * rows are read back through the list's adapter. Tapping the tab labels swaps the feed fragment,
 * and the Facebook login button and the chat icon open their SDK activities. Each test signs in
 * GCI1001 and launches the default screen. tearDown stops the driver.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivaren.conect.fragments.FacebookFeedFragment;
import com.mivaren.conect.fragments.SocialFeedsLandingFragment;
import com.mivaren.conect.fragments.TwitterFeedFragment;

import io.intercom.android.sdk.activities.IntercomMessengerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Landing's social tab: the Twitter and Facebook feeds as far as their stand-ins and services go. */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {
    /**
     * Set by each test; tearDown stops it.
     */
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** The feed fragment showing in the social tab. */
    private Fragment feed() {
        // The feed sits two levels down: landingContainer holds the social fragment, and its child
        // manager holds the feed in R.id.container. Asserting the middle level makes a wrong tab
        // fail here instead of as a null later.
        Fragment social = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.landingContainer);
        assertTrue(social instanceof SocialFeedsLandingFragment);
        return social.getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theSocialTabSwitchesBetweenTheTwitterAndFacebookFeeds() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        // describe() is the failure message, so a failure reports where the app actually is.
        assertTrue(app.describe(), feed() instanceof TwitterFeedFragment);
        // The newest page of sample_brand's timeline: 10 tweets, its retweet and reply among them.
        ListView list = (ListView) app.view("list");
        // Ten rows is one page of the timeline.
        assertEquals(10, list.getCount());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so every position is read,
            // including rows off screen.
            View row = list.getAdapter().getView(i, null, list);
            // Every row's first line carries the same display name and handle, the retweet
            // included.
            assertEquals("Sample Brand @sample_brand", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            texts.add(((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
        assertEquals("We're hiring project managers in Toronto and Dallas. Apply in the app!", texts.get(0));
        assertTrue(texts.toString(), texts.contains("@jane_doe Thanks for the kind words about your onboarding!"));
        assertTrue(texts.toString(), texts.contains("RT @industry_news: Consulting demand rises for the third quarter in a row."));
        assertFalse(texts.toString(), texts.contains("Summer hours start in June for every office.")); // the 12th, on the next page
        app.tapText(AppDriver.app().getString(R.string.social_feed_facebook));
        assertTrue(app.describe(), feed() instanceof FacebookFeedFragment);
        // No Facebook sign-in yet: the login panel, not the feed.
        assertTrue(app.view("btn_fb_login").isShown());
        // The feed list stays in the layout but hidden until the user signs in to Facebook.
        assertFalse(app.current().findViewById(R.id.rv_fb_feed).isShown());
        // Switching back must bring the Twitter fragment back, not leave Facebook in place.
        app.tapText(AppDriver.app().getString(R.string.social_feed_twitter));
        assertTrue(app.describe(), feed() instanceof TwitterFeedFragment);
    }

    @Test
    public void continueWithFacebookOpensTheSdkLoginScreen() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        app.tapText(AppDriver.app().getString(R.string.social_feed_facebook));
        app.tap("btn_fb_login");
        // Written fully qualified because the class is not imported.
        assertTrue(app.describe(), app.current() instanceof com.facebook.FacebookActivity);
    }

    @Test
    public void theChatIconOpensTheMessengerForTheSignedInUser() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        app.tap("ivFooterChat");
        assertTrue(app.describe(), app.current() instanceof IntercomMessengerActivity);
        // Only the start is matched, the signed-in user's name and GCI id. The actual text is the
        // failure message.
        assertTrue(app.text("message"), app.text("message").startsWith("Messenger for Maria Lopez (GCI1001)"));
    }
}
