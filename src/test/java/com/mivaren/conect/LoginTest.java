/*
 * Tests LoginActivity and ForgotIdPasswordActivity against the stub server. logIn types both
 * fields and taps login. Results are read from the last toast: the app's own checks are compared
 * with string resources, and the server's replies with the server's text. Sessions are set up with
 * signedIn and a time to expiry, and setOnline(false) puts the driver offline before launch.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaren.conect.commons.LoginPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in (its messages, offline, an expired session) and forgot ID / password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    private static String string(int id) {
        // The text is resolved against the application context, so assertions follow the app's
        // resources.
        return AppDriver.app().getString(id);
    }

    private void logIn(String gciId, String password) {
        app.type("etGciId", gciId);
        app.type("etPassword", password);
        app.tap("btnLogin");
    }

    @Test
    public void logInOpensLandingWhoseProfileShowsTheUserFromLoginAndBasicInfo() throws Exception {
        app = new AppDriver(null).launch(LoginActivity.class, null);
        // Welcome@123 is GCI1001's password on the stub server.
        logIn("GCI1001", "Welcome@123");
        assertTrue(app.current() instanceof LandingActivity);
        app.tapText(string(R.string.profile_title));
        assertEquals("Maria Lopez", app.text("tvPhName"));
        // The name and badge count show that the profile is filled from the server's replies for
        // this user.
        assertEquals("11", app.text("tv_cnt_notification"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        app = new AppDriver(null).launch(LoginActivity.class, null);
        logIn("GCI1001", "wrong");
        assertEquals("The user name or password is incorrect.", app.toast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void anEmptyFieldShowsItsMessage() throws Exception {
        app = new AppDriver(null).launch(LoginActivity.class, null);
        // The empty id is checked first; the second call fills the id, so only the empty password
        // can trip.
        logIn("", "Welcome@123");
        assertEquals(string(R.string.msg_enter_gci_id), app.toast());
        logIn("GCI1001", "");
        assertEquals(string(R.string.msg_enter_password), app.toast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void offlineLogInShowsTheNoInternetMessage() throws Exception {
        AppDriver.setOnline(false);
        app = new AppDriver(null).launch(LoginActivity.class, null);
        logIn("GCI1001", "Welcome@123");
        assertEquals(string(R.string.msg_no_internet), app.toast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void anExpiredSessionGoesFromSplashToLoginWithTheIdKept() throws Exception {
        app = new AppDriver(null);
        // The stub issues a valid token, but -60_000 makes it expire a minute ago, so expiry alone
        // sends Splash to login.
        app.signedIn("GCI1001", "bearer " + app.server.issueToken("GCI1001"), -60_000).launch();
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("GCI1001", app.text("etGciId"));
        // The token is cleared while the id stays in its field for the next login.
        assertEquals("", new LoginPreference(AppDriver.app()).getAccessToken());
    }

    @Test
    public void forgotIdPasswordSendsTheDetailsAndShowsTheServersMessage() throws Exception {
        app = new AppDriver(null).launch(LoginActivity.class, null);
        app.tap("tvForgotIdPassword");
        assertTrue(app.current() instanceof ForgotIdPasswordActivity);
        app.type("etMivarenId", "maria.lopez@example.com");
        // Only the last four SSN digits are entered.
        app.type("etSSN", "4321");
        app.tap("btnforgotPassword");
        assertEquals("Your GCI ID has been sent to maria.lopez@example.com.", app.toast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void forgotIdPasswordChecksTheEmailAndTheFourSsnDigits() throws Exception {
        app = new AppDriver(null).launch(ForgotIdPasswordActivity.class, null);
        app.tap("btnforgotPassword");
        assertEquals(string(R.string.msg_enter_email_id), app.toast());
        app.type("etMivarenId", "maria.lopez@");
        app.tap("btnforgotPassword");
        assertEquals(string(R.string.msg_enter_valid_email_id), app.toast());
        app.type("etMivarenId", "maria.lopez@example.com");
        // Three digits fail the local four-digit check; the four wrong digits below pass it and
        // reach the server, which finds no match.
        app.type("etSSN", "432");
        app.tap("btnforgotPassword");
        assertEquals(string(R.string.msg_enter_ssn_no), app.toast());
        app.type("etSSN", "4329");
        app.tap("btnforgotPassword");
        assertEquals("No account matches that email id and SSN.", app.toast());
        assertTrue(app.current() instanceof ForgotIdPasswordActivity);
    }
}
