/*
 * Robolectric tests for the project location screen that appears when the user's profile carries
 * isProjectLocationUpdate. start() sets that flag on the fake server's profile before launch and
 * returns the same JsonObject, so tests can read what confirm or update wrote back. Spinners hold
 * CountryState items: selected() reads the current one, and select() changes it and settles so the
 * dependent spinners can reload.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.mivaren.conect.objects.CountryState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Confirming or updating the project work location, asked for when Landing learns it needs
 * confirming; states, cities and ZIP codes come from the geo service (the spades_path host).
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectLocationTest {
    /**
     * Created by start() in each test and stopped in tearDown.
     */
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs the user in with a location waiting for confirmation and starts the app. */
    private JsonObject start(String gciId) throws Exception {
        app = new AppDriver(null);
        JsonObject profile = app.server.findUser(gciId).getAsJsonObject("profile");
        // The flag must be set before launch, since the app checks it on start to route to this
        // screen.
        profile.addProperty("isProjectLocationUpdate", true);
        app.signedIn(gciId).launch();
        assertTrue(app.current() instanceof ProjectLocationUpdateActivity);
        return profile;
    }

    /**
     * Returns the CountryState behind a spinner's selection; callers read its state, city or zip
     * field.
     */
    private CountryState selected(String spinnerId) {
        return (CountryState) ((Spinner) app.view(spinnerId)).getSelectedItem();
    }

    private void select(String spinnerId, int position) {
        ((Spinner) app.view(spinnerId)).setSelection(position);
        // Settling lets the work triggered by the selection finish before the caller reads the
        // next spinner.
        app.settle();
    }

    @Test
    public void confirmingKeepsTheAddressOnFile() throws Exception {
        JsonObject profile = start("GCI1001");
        assertEquals("12 Elm Street", app.text("et_address_line_1"));
        assertEquals("TX", selected("sp_state").state);
        assertEquals("Austin", selected("sp_city").city);
        assertEquals("73301", selected("sp_zip").zip);
        // Confirm keeps the address as it is; the dialog's positive button (button1) returns to
        // Landing, and the server has cleared the flag.
        app.tap("btnConfirm");
        assertEquals("Your project location has been confirmed.", app.text("message"));
        app.dialogButton("button1");
        assertTrue(app.current() instanceof LandingActivity);
        assertFalse(profile.get("isProjectLocationUpdate").getAsBoolean());
    }

    @Test
    public void updatingSendsTheAddressPickedFromTheGeoService() throws Exception {
        JsonObject profile = start("GCI1001");
        app.tap("btnEdit");
        app.type("et_address_line_1", "500 Commerce Street");
        app.type("et_address_line_2", "");
        // Position 0 of each spinner holds the value on file, and later positions come from the
        // geo service, so 1 picks the first listed state and 2 the second city.
        select("sp_state", 1);
        assertEquals("Texas", selected("sp_state").state);
        select("sp_city", 2);
        assertEquals("Dallas", selected("sp_city").city);
        // The stored Austin zip is no choice for Dallas: Update asks for one.
        app.tap("btnUpdate");
        assertEquals(AppDriver.app().getString(R.string.msg_no_zipcode), app.toast());
        select("sp_zip", 1);
        assertEquals("75201", selected("sp_zip").zip);
        app.tap("btnUpdate");
        assertEquals("Your project location has been updated.", app.text("message"));
        app.dialogButton("button1");

        assertEquals("500 Commerce Street", profile.get("address1").getAsString());
        assertEquals("Dallas", profile.get("city").getAsString());
        assertEquals("Texas", profile.get("state").getAsString());
        assertEquals("75201", profile.get("zip").getAsString());
        assertFalse(profile.get("isProjectLocationUpdate").getAsBoolean());
        // The profile tab's location line shows the newly saved state.
        app.tapText(AppDriver.app().getString(R.string.profile_title));
        assertEquals("Texas", app.text("tvPhLocation"));
    }

    @Test
    public void aZipCodeOtherThanFiveDigitsIsRefused() throws Exception {
        JsonObject profile = start("GCI1002");
        // GCI1002's stored code is a Canadian postal code, which confirm refuses with the
        // valid-zip toast, leaving the flag set.
        assertEquals("M5H 1J9", selected("sp_zip").zip);
        app.tap("btnConfirm");
        assertEquals(AppDriver.app().getString(R.string.msg_no_valid_zipcode), app.toast());
        assertTrue(profile.get("isProjectLocationUpdate").getAsBoolean());
    }

    @Test
    public void aCanadianLocationOffersTheCanadianProvinces() throws Exception {
        start("GCI1002");
        Spinner states = (Spinner) app.view("sp_state");
        assertEquals(2, states.getCount()); // the stored province, then the country's list
        assertEquals("Ontario", ((CountryState) states.getItemAtPosition(1)).state);
    }
}
