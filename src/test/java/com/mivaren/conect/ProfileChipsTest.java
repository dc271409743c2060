/*
 * Exercises the profile's chip-style list editors through ProfileScreens. Each test opens a
 * section, adds entries with enter (set the text, then the keyboard's Done action), removes
 * entries through a chip's cross and saves with btnDone followed by OK. Saved changes are checked
 * by reopening the section and often by reading the user's me record from the test server. Refusal
 * tests compare the toast or dialog against the app's own string resources, so they follow any
 * change of wording. An entry that differs from a listed one only in letter case is expected to be
 * refused as a repeat.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.mivaren.conect.commons.LoginPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The list editors of the profile: job roles, interests, specialities, job preferences, skills, languages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChipsTest {
    /**
     * Set by the first line of every test and used by tearDown to stop that test's app.
     */
    private ProfileScreens p;

    @After
    public void tearDown() {
        p.app.stop();
    }

    private JsonObject me(String gciId) {
        // Reads the server's stored record rather than the screen, so assertions on it show what a
        // save actually sent.
        return p.app.server.findUser(gciId).getAsJsonObject("me");
    }

    /** Presses Save, then OK on the server's answer. */
    private void save() {
        // ok presses button1, the positive button of the alert the server's answer brings up.
        p.tap("btnDone");
        p.ok();
    }

    @Test
    public void jobRolesAreAddedAndRemovedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_job_roles);
        // texts reads each chip's text1 in child order, so these checks also cover the order of
        // the list.
        assertEquals(Arrays.asList("Business Analyst", "Product Owner"), p.texts("text_chip_layout", "text1"));
        p.enter("et_job_profile", "Scrum Master");
        // The new role is added before Product Owner is removed, and on the next visit it takes
        // Product Owner's place at the end.
        p.removeChip("text_chip_layout", "Product Owner");
        save();
        p.section(R.string.profile_landing_menu_job_roles);
        assertEquals(Arrays.asList("Business Analyst", "Scrum Master"), p.texts("text_chip_layout", "text1"));
    }

    @Test
    public void jobRolesRefuseARepeatedOrInvalidRoleAndAnEmptyList() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_job_roles);
        // A lower-case copy of Business Analyst counts as a repeat, so the repeat check ignores
        // letter case.
        p.enter("et_job_profile", "business analyst");
        assertEquals(ProfileScreens.string(R.string.msg_repetative_job_role), p.app.toast());
        // Angle brackets make a role invalid.
        p.enter("et_job_profile", "<Developer>");
        assertEquals(ProfileScreens.string(R.string.msg_enter_valid_job_role), p.app.toast());
        p.removeChip("text_chip_layout", "Business Analyst");
        p.removeChip("text_chip_layout", "Product Owner");
        // With both chips removed, Save is refused with a toast.
        p.tap("btnDone");
        assertEquals(ProfileScreens.string(R.string.msg_empty_job_roles), p.app.toast());
        // The refused save leaves both stored roles on the server.
        assertEquals(2, me("GCI1001").getAsJsonObject("jobRoles").getAsJsonArray("list").size());
    }

    @Test
    public void interestsAreSavedAndRaiseTheCompletenessOnTheProfile() throws Exception {
        p = ProfileScreens.open("GCI1003");
        p.section(R.string.profile_landing_menu_interests);
        p.enter("et_interest", "Hiking");
        p.enter("et_interest", "Photography");
        save(); // back on the profile, which loads what the server now holds
        // Read from LoginPreference on the app context after the profile has reloaded; 3 of 12
        // sections gives 3 * 100 / 12 = 25.
        assertEquals(25, new LoginPreference(AppDriver.app()).getProflePercentage()); // 3 of 12 sections
        // isShown holds only when header2 and every one of its parents are visible, not when the
        // view is merely present.
        assertTrue(p.v("header2").isShown());
        p.section(R.string.profile_landing_menu_interests);
        assertEquals(Arrays.asList("Hiking", "Photography"), p.texts("text_chip_layout", "text1"));
    }

    @Test
    public void interestsRefuseARepeatedOne() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_interests);
        // Expected to be refused as a repeat of an interest GCI1001 already holds, told apart only
        // by letter case.
        p.enter("et_interest", "mentoring");
        assertEquals(ProfileScreens.string(R.string.msg_repetative_interest), p.app.toast());
    }

    @Test
    public void specialitiesAreChangedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_special_about_me);
        assertEquals(Arrays.asList("Process Mapping", "Stakeholder Workshops"), p.texts("text_chip_specialities", "text1"));
        // Agile Coaching goes to the end, after the remaining Stakeholder Workshops.
        p.enter("et_specialities_type", "Agile Coaching");
        p.removeChip("text_chip_specialities", "Process Mapping");
        save();
        p.section(R.string.profile_landing_menu_special_about_me);
        assertEquals(Arrays.asList("Stakeholder Workshops", "Agile Coaching"), p.texts("text_chip_specialities", "text1"));
    }

    @Test
    public void specialitiesRefuseAnEmptyList() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_special_about_me);
        p.removeChip("text_chip_specialities", "Process Mapping");
        p.removeChip("text_chip_specialities", "Stakeholder Workshops");
        p.tap("btnDone");
        // Unlike job roles, an empty specialities list is refused in a dialog, so the text is read
        // from its message view rather than a toast.
        assertEquals(ProfileScreens.string(R.string.msg_empty_specialities), p.text("message"));
    }

    @Test
    public void jobPreferencesKeepTheLocationsAndSalaryBand() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_job_preferences);
        assertEquals(Arrays.asList("Austin", "Remote"), p.texts("job_pref_chip_layout", "text1"));
        assertEquals(4, ((Spinner) p.v("sp_job_pref")).getSelectedItemPosition()); // 75001-150000
        // Austin stays, Dallas is added and Remote is removed, so the saved order is Austin,
        // Dallas.
        p.enter("et_job_pref", "Dallas");
        p.removeChip("job_pref_chip_layout", "Remote");
        ((Spinner) p.v("sp_job_pref")).setSelection(5);
        // Settling lets the app take in the new salary band before Save is pressed.
        p.app.settle();
        save();
        p.section(R.string.profile_landing_menu_job_preferences);
        assertEquals(Arrays.asList("Austin", "Dallas"), p.texts("job_pref_chip_layout", "text1"));
        assertEquals(5, ((Spinner) p.v("sp_job_pref")).getSelectedItemPosition());
        // Position 5 is the band after 75001-150000, and its lower bound reaches the server as
        // SalaryMin 150001.
        assertEquals("150001", me("GCI1001").getAsJsonObject("jobPreferences").get("SalaryMin").getAsString());
    }

    @Test
    public void jobPreferencesRefuseARepeatedLocation() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_job_preferences);
        // austin repeats the listed Austin in another case and is refused.
        p.enter("et_job_pref", "austin");
        assertEquals(ProfileScreens.string(R.string.msg_repetative_location), p.app.toast());
    }

    @Test
    public void skillsAreAddedWithTheirLevelAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_skills);
        assertEquals(Arrays.asList("Requirements Analysis", "SQL"), p.texts("text_chip_layout", "text1"));
        p.enter("et_skill_type", "C#");
        // The level is tapped after the skill is entered, and it applies to C#.
        p.tap("tvSkillIntermediate");
        p.removeChip("text_chip_layout", "SQL");
        save();
        p.section(R.string.profile_landing_menu_skills);
        assertEquals(Arrays.asList("Requirements Analysis", "C#"), p.texts("text_chip_layout", "text1"));
        // With SQL removed, C# is the second stored skill; the intermediate level tapped above is
        // stored as I.
        assertEquals("I", me("GCI1001").getAsJsonArray("skills").get(1).getAsJsonObject().get("Skill_Level").getAsString());
    }

    @Test
    public void skillsRefuseARepeatedOrInvalidSkill() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_skills);
        // sql repeats the listed SQL and is refused.
        p.enter("et_skill_type", "sql");
        assertEquals(ProfileScreens.string(R.string.msg_repetative_skill), p.app.toast());
        // A skill made only of plus signs is refused as invalid, while C# above is accepted.
        p.enter("et_skill_type", "++");
        assertEquals(ProfileScreens.string(R.string.msg_enter_valid_skill), p.app.toast());
    }

    /** The shades of an icon's art on its white row. */
    private Set<Integer> shades(String iconId) {
        // Sampled against white because each icon sits on a white row; a drawable that is not a
        // bitmap gives an empty set.
        return ProfileScreens.shades(((ImageView) p.v(iconId)).getDrawable(), Color.WHITE);
    }

    @Test
    public void languagesAreAddedAndChangedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_languages);
        // Rows are read from the rvLanguageList recycler in the order shown.
        assertEquals(Arrays.asList("English", "Spanish"), p.texts("rvLanguageList", "tvLanguageName"));
        // The read, write and speak levels look apart; the delete icon shows on the white row, with its word.
        assertEquals(3, new HashSet<>(Arrays.asList(shades("ivLevelRead"), shades("ivLevelWrite"), shades("ivLevelSpeak"))).size());
        // By shades, a bare shape gives one or two shades, so more than two needs the blended
        // edges of letters.
        assertTrue(shades("btnDelete").size() > 2);
        p.enter("et_language_label", "French");
        p.tap("chkLevelRead");
        // A new language needs a level ticked before btnAddNewLanguage accepts it.
        p.tap("btnAddNewLanguage");
        // Tapping the Spanish row opens it for editing, and the list afterwards holds Spanish only
        // once.
        p.app.tapText("Spanish");
        p.enter("et_language_label", "Spanish");
        p.tap("chkLevelWrite");
        p.tap("btnAddNewLanguage");
        save();
        // The saved list shows the profile again, over the languages screen.
        p.section(R.string.profile_landing_menu_languages);
        assertEquals(Arrays.asList("English", "Spanish", "French"), p.texts("rvLanguageList", "tvLanguageName"));
        JsonObject spanish = me("GCI1001").getAsJsonArray("languages").get(1).getAsJsonObject();
        // Both flags must be true on the stored Spanish entry, which is index 1 as in the order
        // shown.
        assertTrue(spanish.get("isWritable").getAsBoolean() && spanish.get("isReadable").getAsBoolean());
    }

    @Test
    public void languagesRefuseARepeatedOrInvalidLanguageAndOneWithoutLevel() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_languages);
        p.enter("et_language_label", "english");
        assertEquals(ProfileScreens.string(R.string.msg_repetative_language_skill), p.app.toast());
        // Digits alone are not a valid language.
        p.enter("et_language_label", "123");
        assertEquals(ProfileScreens.string(R.string.msg_enter_valid_language), p.app.toast());
        p.enter("et_language_label", "French");
        // French is accepted as a name, but adding it with no level ticked is refused.
        p.tap("btnAddNewLanguage");
        assertEquals(ProfileScreens.string(R.string.msg_select_atleast_one_level_skill), p.app.toast());
    }
}
