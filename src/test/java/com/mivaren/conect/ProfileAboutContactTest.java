/*
 * Drives the profile's About me form and its contact details steps through ProfileScreens for a
 * signed-in user. It checks both what the views show and what the test server stores for that
 * user. Each test opens its own screens with ProfileScreens.open and acts through taps, typing and
 * spinner choices, each of which settles the app; tearDown then stops the app. The About me tests
 * check saved values on a second visit and check that refused input leaves the stored job profile
 * alone. The contact test walks every Next step and ends on the profile landing fragment.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.mivaren.conect.fragments.ProfileLandingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About me (job profile, experience, clients, manager) and the read-only contact details wizard. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAboutContactTest {
    /**
     * Set by the first line of every test; JUnit makes a new instance per test, so tearDown stops
     * the app that test opened.
     */
    private ProfileScreens p;

    @After
    public void tearDown() {
        p.app.stop();
    }

    /**
     * Checks every item and selects each one whose text equals value, so with repeats the last
     * match wins; with no match the selection stays as it was and nothing fails.
     */
    private void select(String spinnerId, String value) {
        Spinner spinner = p.v(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) spinner.setSelection(i);
        }
        // Settling after the selection lets the app react before the next step reads or taps a
        // view.
        p.app.settle();
    }

    private String selected(String spinnerId) {
        // Throws a NullPointerException if the spinner has no selected item.
        return ((Spinner) p.v(spinnerId)).getSelectedItem().toString();
    }

    @Test
    public void aboutMeEditsAreSavedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_about);
        assertEquals("Business Analyst", selected("sp_job_profile"));
        assertEquals("8-10 Years", selected("sp_total_exp"));
        assertEquals("Karen Mills", p.text("et_proj_manager"));

        select("sp_job_profile", "Data Analyst");
        select("sp_total_exp", "10-15 Years");
        p.type("et_proj_manager", "Omar Haddad");
        p.tap("llNext");
        // The success text is in a dialog, found by the id message because v looks in the dialog
        // in front first; ok closes it before the section is reopened.
        assertEquals("Your details have been updated successfully.", p.text("message"));
        p.ok();

        p.section(R.string.profile_landing_menu_about);
        assertEquals("Data Analyst", selected("sp_job_profile"));
        assertEquals("10-15 Years", selected("sp_total_exp"));
        assertEquals("Omar Haddad", p.text("et_proj_manager"));
        // Reads the server's record as well as the screen, so the change was sent and was not only
        // kept on screen.
        assertEquals("Data Analyst", p.app.server.findUser("GCI1001").getAsJsonObject("profile").get("job_Profile").getAsString());
    }

    @Test
    public void aboutMeRefusesAnOtherProfileWithoutNameMoreItThanTotalExperienceAndABadEmail() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_about);
        select("sp_job_profile", "Other");
        p.tap("llNext");
        // Choosing Other without typing a name is refused before the experience range is looked
        // at.
        assertEquals(ProfileScreens.string(R.string.msg_enter_other_profile_name), p.app.toast());

        p.type("et_job_profile_other", "Process Consultant");
        select("sp_total_exp", "3-5 Years");
        p.tap("llNext");
        // 3-5 Years is refused as total experience, while 15+ Years at the next step passes this
        // check and stops only at the email.
        assertEquals(ProfileScreens.string(R.string.msg_select_valid_total_it_experience), p.app.toast());

        select("sp_total_exp", "15+ Years");
        // An address with nothing after the @ is refused as an email.
        p.type("et_proj_manager_email", "karen.mills@");
        p.tap("llNext");
        assertEquals(ProfileScreens.string(R.string.msg_enter_valid_email_id), p.app.toast());
        // After three refusals the stored job profile is still Business Analyst.
        assertEquals("Business Analyst", p.app.server.findUser("GCI1001").getAsJsonObject("me").getAsJsonObject("aboutMe").get("Job_Profile").getAsString());
    }

    @Test
    public void contactDetailsWalkThroughAddressEmailPhoneAndEmergencyContactBackToTheProfile() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_contact);
        assertEquals("12 Elm Street", p.text("et_em_add1"));
        // The address step shows the city and postal code in fields with the ids et_it_exp and
        // et_major_clients.
        assertEquals("Austin", p.text("et_it_exp"));
        assertEquals("73301", p.text("et_major_clients"));
        // Each llNext tap moves to the next step without anything being typed.
        p.tap("llNext");
        assertEquals("maria.lopez@example.com", p.text("et_email_primary"));
        assertEquals("mlopez@mivaren.example", p.text("et_email_office"));
        p.tap("llNext");
        assertEquals("512-555-0199", p.text("et_phone_mobileNo"));
        assertEquals("512-555-0101", p.text("et_phone_homeNo"));
        assertEquals("512-555-0150", p.text("et_email_workNo"));
        p.tap("llNext");
        assertEquals("Carlos", p.text("et_em_firstname"));
        assertEquals("Spouse", p.text("et_em_relationship"));
        // Next on the emergency contact step, the last one, returns to the profile landing
        // fragment.
        p.tap("llNext");
        assertTrue(p.front() instanceof ProfileLandingFragment);
        assertEquals("Maria Lopez", p.text("tvPhName"));
    }
}
