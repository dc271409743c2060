/*
 * Launches the app from the splash screen under different server data and network states, and
 * checks where startup stops. Tests that change the data edit the JSON from app.server.data()
 * after building the driver and before launch(). The assertions compare against values read from
 * that same JSON, so the seeded wording can change freely.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch: maintenance, version check, first run, offline. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void firstRunShowsTheTutorialWhoseButtonLeadsToLogin() throws Exception {
        // No signedIn call, so this is a first run with no stored user.
        app = new AppDriver(null).launch();
        assertTrue(app.current() instanceof TutorialActivity);
        app.tap("btn_login");
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void maintenanceShowsTheServerMessageAndGoesNoFurther() throws Exception {
        app = new AppDriver(null);
        // The object is edited in place. The message asserted later is read from it, which shows
        // the app received this data.
        JsonObject maintenance = app.server.data().getAsJsonObject("maintenance");
        maintenance.addProperty("isMobileMaintenance", true);
        app.launch();
        assertEquals(maintenance.get("MobileMsg").getAsString(), app.text("message"));
        // Startup goes no further than the splash while maintenance is on.
        assertTrue(app.current() instanceof SplashActivity);
    }

    @Test
    public void aNewerForcefulVersionShowsTheUpdateDialog() throws Exception {
        app = new AppDriver(null);
        JsonObject version = app.server.data().getAsJsonObject("versions").getAsJsonObject("com.mivaren.conect");
        // Raises the server's version for this package, and Forcefully marks the update as
        // required.
        version.addProperty("AppVersion", 2);
        version.addProperty("Forcefully", true);
        app.launch();
        // A dialog must be showing before its title and message are read.
        assertNotNull(app.dialog());
        assertEquals(AppDriver.app().getString(R.string.msg_update_app_title), app.text("alertTitle"));
        assertEquals(version.get("Msg").getAsString(), app.text("message"));
    }

    @Test
    public void offlineShowsTheNoInternetToastAndStays() throws Exception {
        // A static setting, made before the driver is built and launched.
        AppDriver.setOnline(false);
        app = new AppDriver(null).launch();
        assertEquals(AppDriver.app().getString(R.string.msg_no_internet), app.toast());
        // Without a connection the app does not leave the splash.
        assertTrue(app.current() instanceof SplashActivity);
    }
}
