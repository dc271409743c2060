/*
 * Drives the change-password screen through AppDriver with a signed-in user. Each test launches a
 * screen, fills the three password fields through changePassword, then reads the toast and the
 * current activity. The @After hook stops whatever driver the test stored in app, so every test
 * assigns app before anything else can fail.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings → change password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Each test assigns its own driver here; tearDown calls stop() on it without a null check.
     */
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Fields are found by their view id names. An empty string leaves that field blank, which is
     * how the validation cases reach their "enter ..." messages.
     */
    private void changePassword(String current, String next, String confirm) {
        app.type("et_password", current);
        app.type("et_new_password", next);
        app.type("et_confirm_password", confirm);
        app.tap("btn_update_password");
    }

    @Test
    public void aChangedPasswordEndsTheSessionAndIsTheOneTheNextLoginNeeds() throws Exception {
        // Starts on Settings rather than on the form, so the tap on the change-password row is
        // covered too.
        app = new AppDriver(null).signedIn("GCI1001").launch(SettingsActivity.class, null);
        app.tap("changePasswordLayout");
        assertTrue(app.current() instanceof ChangePasswordActivity);
        changePassword("Welcome@123", "Spring#2025", "Spring#2025");
        // A successful change signs the user out: the toast appears and the app is back on
        // LoginActivity.
        assertEquals(AppDriver.app().getString(R.string.msg_pwd_change_login_again), app.toast());
        assertTrue(app.current() instanceof LoginActivity);
        app.type("etGciId", "GCI1001");
        app.type("etPassword", "Welcome@123");
        app.tap("btnLogin");
        // The old password no longer works, so the app stays on login. The new one then reaches
        // LandingActivity, which shows the server kept the change.
        assertTrue(app.current() instanceof LoginActivity);
        app.type("etPassword", "Spring#2025");
        app.tap("btnLogin");
        assertTrue(app.current() instanceof LandingActivity);
    }

    @Test
    public void eachFieldIsCheckedInTurn() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(ChangePasswordActivity.class, null);
        // Each row holds the current, new and confirm values, then the name of the string resource
        // the toast must show. Every field before the targeted one is valid, so each row shows
        // that a check runs only after the earlier ones pass.
        String[][] cases = {{"", "Spring#2025", "Spring#2025", "msg_enter_current_password"},
                {"abc", "Spring#2025", "Spring#2025", "msg_enter_password_valid"},
                {"Welcome@123", "", "", "msg_enter_new_password"},
                {"Welcome@123", "Spring#2025-too-long", "Spring#2025-too-long", "msg_enter_password_valid"},
                {"Welcome@123", "Spring#2025", "", "msg_enter_confirm_password"},
                {"Welcome@123", "Spring#2025", "Spring#2024", "msg_new_confirm_password_doesnot_match"}};
        for (String[] c : cases) {
            changePassword(c[0], c[1], c[2]);
            // Turns the resource name into its id at runtime. An unknown name gives 0, and
            // getString then throws, so a renamed resource fails loudly.
            int id = AppDriver.app().getResources().getIdentifier(c[3], "string", AppDriver.app().getPackageName());
            // The resource name is the assertion message, so a failure names its row.
            assertEquals(c[3], AppDriver.app().getString(id), app.toast());
        }
        // None of the six rejected attempts leaves the form.
        assertTrue(app.current() instanceof ChangePasswordActivity);
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(ChangePasswordActivity.class, null);
        changePassword("Wrong@123", "Spring#2025", "Spring#2025");
        // The server's own wording is shown as it is, not a resource string.
        assertEquals("Your current password is incorrect.", app.toast());
        assertTrue(app.current() instanceof ChangePasswordActivity);
    }
}
