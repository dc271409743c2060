package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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

/** Landing's social tab: the Twitter and Facebook feeds as far as their stand-ins and services go. */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** The feed fragment showing in the social tab. */
    private Fragment feed() {
        Fragment social = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.landingContainer);
        assertTrue(social instanceof SocialFeedsLandingFragment);
        return social.getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theSocialTabSwitchesBetweenTheTwitterAndFacebookFeeds() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        assertTrue(app.describe(), feed() instanceof TwitterFeedFragment);
        assertEquals(0, ((ListView) app.view("list")).getCount()); // the stand-in's empty timeline
        app.tapText(AppDriver.app().getString(R.string.social_feed_facebook));
        assertTrue(app.describe(), feed() instanceof FacebookFeedFragment);
        // No Facebook sign-in yet: the login panel, not the feed.
        assertTrue(app.view("btn_fb_login").isShown());
        assertFalse(app.current().findViewById(R.id.rv_fb_feed).isShown());
        app.tapText(AppDriver.app().getString(R.string.social_feed_twitter));
        assertTrue(app.describe(), feed() instanceof TwitterFeedFragment);
    }

    @Test
    public void continueWithFacebookOpensTheSdkLoginScreen() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        app.tapText(AppDriver.app().getString(R.string.social_feed_facebook));
        app.tap("btn_fb_login");
        assertTrue(app.describe(), app.current() instanceof com.facebook.FacebookActivity);
    }

    @Test
    public void theChatIconOpensTheMessengerForTheSignedInUser() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        app.tap("ivFooterChat");
        assertTrue(app.describe(), app.current() instanceof IntercomMessengerActivity);
        assertTrue(app.text("message"), app.text("message").startsWith("Messenger for Maria Lopez (GCI1001)"));
    }
}
