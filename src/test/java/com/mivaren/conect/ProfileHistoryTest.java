/*
 * Tests the dated profile records: work experience, education and projects, each a list section
 * with an add and edit form. fill types values into the field ids of the WORK, EDUCATION or
 * PROJECT array in order, and btnDone saves. A dialog reports success, after which the list shows
 * again and a row can be tapped to edit it. btnBack leaves the section, so reopening it shows what
 * was saved. Refusal tests expect toasts built from the app's resources, some formatted with a
 * form label.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The dated records of the profile: work experience, education and projects (list, add, edit). */
@RunWith(RobolectricTestRunner.class)
public class ProfileHistoryTest {
    /**
     * Set by the first line of every test and used by tearDown to stop that test's app.
     */
    private ProfileScreens p;

    @After
    public void tearDown() {
        p.app.stop();
    }

    private void fill(String[] ids, String... values) {
        // Pairs ids with values by index; extra values are ignored, and too few values throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) p.type(ids[i], values[i]);
    }

    /**
     * Dates are typed month first, as in 06/28/2024.
     */
    private static final String[] WORK = {"etWorkStartDate", "etWorkEndDate", "etWorkCompanyName", "etWorkJobRole"};
    private static final String[] EDUCATION = {"etEducationStartDate", "etEducationEndDate", "etEducationDegree", "etEducationUniversity"};
    /**
     * In the order the project values are passed: client, name, manager, phone, email, team size,
     * role, the two dates, skills, environment, description, achievements, end client and its
     * location.
     */
    private static final String[] PROJECT = {"etProjectClientName", "etProjectName", "etProjectClientManager", "etProjectPhoneNo",
            "etProjectManagerEmail", "etProjectTeamSize", "etProjectRole", "etProjectStartDate", "etProjectEndDate", "etProjectSkills",
            "etProjectEnvironment", "etProjectDescription", "etProjectAchievements", "etProjectEndClientName", "etProjectEndClientLocation"};

    @Test
    public void workExperienceIsAddedAndChangedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_experience);
        // A header of zero height would mean its band was not laid out.
        assertTrue("the header shows its band", p.v("rel_main_background").getHeight() > 0);
        assertTrue("the prefix stands above the title", p.v("tvTitlePrefix").getBottom() <= p.v("tvTitle").getTop());
        assertEquals(Arrays.asList("Business Analyst", "Junior Analyst"), p.texts("rv_work_list", "tvWorkName"));

        p.tap("llAddView");
        // Start 01/10/2024 comes before end 06/28/2024, so the record is accepted.
        fill(WORK, "01/10/2024", "06/28/2024", "Globex", "Consultant");
        p.tap("btnDone");
        assertEquals("Your work experience has been added successfully.", p.text("message"));
        p.ok();
        // After ok the list shows again, and tapping a row opens that record in the form.
        p.app.tapText("Junior Analyst");
        assertEquals("Northwind Bank", p.text("etWorkCompanyName"));
        p.type("etWorkCompanyName", "Northwind Bank Ltd");
        p.tap("btnDone");
        p.ok();
        // Back leaves the section, so reopening it lists the records anew.
        p.tap("btnBack");

        p.section(R.string.profile_landing_menu_experience);
        // The new 2024 record is listed first, ahead of the two records already there.
        assertEquals(Arrays.asList("Consultant", "Business Analyst", "Junior Analyst"), p.texts("rv_work_list", "tvWorkName"));
        assertEquals(Arrays.asList("Globex", "Acme Insurance", "Northwind Bank Ltd"), p.texts("rv_work_list", "tvWorkLocation"));
    }

    @Test
    public void workExperienceRefusesAnEndBeforeTheStartAndARecordAlreadyListed() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_experience);
        p.tap("llAddView");
        // The dates are swapped from the accepted case, so the start is after the end.
        fill(WORK, "06/28/2024", "01/10/2024", "Globex", "Consultant");
        p.tap("btnDone");
        assertEquals(ProfileScreens.string(R.string.msg_start_is_large_end_date), p.app.toast());
        // acme insurance differs from the listed Acme Insurance only in letter case, and with
        // these values the record counts as a duplicate.
        fill(WORK, "03/01/2019", "12/15/2023", "acme insurance", "Business Analyst");
        p.tap("btnDone");
        assertEquals(ProfileScreens.string(R.string.msg_duplicate_record), p.app.toast());
        // Neither refused record reached the server, which still holds two.
        assertEquals(2, p.app.server.findUser("GCI1001").getAsJsonObject("me").getAsJsonArray("work").size());
    }

    @Test
    public void educationIsAddedAndChangedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_education_details);
        assertEquals(Arrays.asList("Master of Business Administration", "Bachelor of Commerce"), p.texts("rv_education_list", "tvEducationName"));

        p.tap("llAddView");
        // The end date 05/31/2017 comes after the start date 09/01/2016, so this record is
        // accepted.
        fill(EDUCATION, "09/01/2016", "05/31/2017", "Certificate in Data Science", "Austin Community College");
        p.tap("btnDone");
        assertEquals("Your education has been added successfully.", p.text("message"));
        p.ok();
        p.app.tapText("Bachelor of Commerce");
        p.type("etEducationDegree", "Bachelor of Commerce, Honours");
        p.tap("btnDone");
        p.ok();
        p.tap("btnBack");

        p.section(R.string.profile_landing_menu_education_details);
        // The new certificate is listed first, and the edited degree keeps its place.
        assertEquals(Arrays.asList("Certificate in Data Science", "Master of Business Administration", "Bachelor of Commerce, Honours"),
                p.texts("rv_education_list", "tvEducationName"));
    }

    @Test
    public void educationRefusesADegreeWithoutLetters() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_education_details);
        p.tap("llAddView");
        // A degree made only of digits is refused.
        fill(EDUCATION, "09/01/2016", "05/31/2017", "2017", "Austin Community College");
        p.tap("btnDone");
        // The expected text is formatted with the form's own degree label, so it follows that
        // label's wording.
        assertEquals(ProfileScreens.string(R.string.msg_valid_education_degree_format, p.text("tvLabelEducationDegree")), p.app.toast());
    }

    @Test
    public void projectsAreAddedAndChangedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_projects);
        assertEquals(Arrays.asList("Claims Modernization", "Loan Origination"), p.texts("rv_project_list", "tvProjectName"));

        p.tap("llAddView");
        fill(PROJECT, "Globex", "Payments Hub 2", "Jane Roe", "512-555-0111", "jane.roe@globex.example", "6", "Consultant",
                "01/10/2024", "06/28/2024", "Requirements, Testing", "Java 8, Oracle 12c", "Moved 12 services", "Went live early",
                "Globex Retail", "Austin");
        p.tap("btnDone");
        assertEquals("Your project has been added successfully.", p.text("message"));
        p.ok();
        // A new form typed into after the add still asks before Back drops it.
        p.tap("llAddView");
        p.type("etProjectName", "Draft project");
        p.tap("btnBack");
        // Typing into a fresh form makes Back ask first; ok confirms leaving and drops the draft.
        assertEquals(ProfileScreens.string(R.string.msg_confirm_exit_without_saving), p.text("message"));
        p.ok();
        p.app.tapText("Loan Origination");
        // The edit form loads the stored team size of 8 before it is changed to 10.
        assertEquals("8", p.text("etProjectTeamSize"));
        p.type("etProjectTeamSize", "10");
        p.type("etProjectRole", "Business Analyst");
        p.tap("btnDone");
        p.ok();
        p.tap("btnBack");

        p.section(R.string.profile_landing_menu_projects);
        // Unlike work and education, the new project is listed last, and the dropped draft never
        // reached the list.
        assertEquals(Arrays.asList("Claims Modernization", "Loan Origination", "Payments Hub 2"), p.texts("rv_project_list", "tvProjectName"));
        p.app.tapText("Loan Origination");
        assertEquals("10", p.text("etProjectTeamSize"));
        assertEquals("Business Analyst", p.text("etProjectRole"));
    }

    @Test
    public void projectsRefuseABadPhoneAndAnEmptyTeam() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_projects);
        p.tap("llAddView");
        // Both the phone 555-01 and the team size 0 are bad here; the phone is reported first.
        fill(PROJECT, "Globex", "Billing Revamp", "Jane Roe", "555-01", "jane.roe@globex.example", "0", "Consultant",
                "01/10/2024", "06/28/2024", "Requirements", "Jira", "New billing platform", "Went live early", "Globex Retail", "Austin");
        p.tap("btnDone");
        assertEquals(ProfileScreens.string(R.string.msg_enter_valid_format, p.text("tvLabelProjectPhoneNo")), p.app.toast());
        p.type("etProjectPhoneNo", "512-555-0111");
        p.tap("btnDone");
        // Once the phone is fixed, a team size of 0 brings the msg_team_size_large toast.
        assertEquals(ProfileScreens.string(R.string.msg_team_size_large), p.app.toast());
    }
}
