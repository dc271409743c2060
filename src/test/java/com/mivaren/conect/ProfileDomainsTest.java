/*
 * Checks two editors: the business domain picker, opened from a profile grid tile as
 * BusinessDomainActivity, and the contribution areas editor, opened from the profile's bottom menu
 * as ContributionAreaEditActivity. Tests toggle items by their text, save, and confirm the result
 * both in the reopened screen and in the user's me record on the test server. A refused save must
 * leave that record unchanged. Interview times are set through the time picker dialog.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Business domains (from the profile grid) and contribution areas (from the menu). */
@RunWith(RobolectricTestRunner.class)
public class ProfileDomainsTest {
    private ProfileScreens p;

    @After
    public void tearDown() {
        p.app.stop();
    }

    private JsonObject me() {
        return p.app.server.findUser("GCI1001").getAsJsonObject("me");
    }

    @Test
    public void businessDomainsAreSelectedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_business_domain);
        assertTrue(p.app.current() instanceof BusinessDomainActivity);
        // Starts at (2); tapping Banking then Payments adds one and Healthcare then Claims removes
        // one, so the counter stays at (2).
        assertEquals("(2)", p.app.text("toolbarCounter"));
        p.app.tapText("Banking");
        p.app.tapText("Payments");
        p.app.tapText("Healthcare");
        p.app.tapText("Claims");
        assertEquals("(2)", p.app.text("toolbarCounter"));
        p.app.tap("btnDone");
        p.ok();
        assertTrue(p.app.current() instanceof LandingActivity);

        p.section(R.string.profile_landing_menu_business_domain);
        assertEquals("(2)", p.app.text("toolbarCounter"));
        // Stored as Domain:Subdomain strings; the untouched Insurance:Underwriting stays ahead of
        // the newly added one.
        assertEquals("[\"Insurance:Underwriting\",\"Banking:Payments\"]", me().get("businessDomains").toString());
        assertEquals(" (1)", p.app.text("tvDomainCounter")); // Banking, the first domain with a selection
    }

    @Test
    public void businessDomainsRefuseAnEmptySelection() throws Exception {
        p = ProfileScreens.open("GCI1001");
        p.section(R.string.profile_landing_menu_business_domain);
        // Tapping each domain and then its selected subdomain clears both stored selections,
        // leaving none.
        p.app.tapText("Healthcare");
        p.app.tapText("Claims");
        p.app.tapText("Insurance");
        p.app.tapText("Underwriting");
        p.app.tap("btnDone");
        assertEquals(ProfileScreens.string(R.string.msg_select_business_domain), p.app.toast());
        // The refused save leaves both stored entries.
        assertEquals(2, me().getAsJsonArray("businessDomains").size());
    }

    /** Opens the contribution areas from the profile's menu. */
    private void openContribution() {
        p.tap("iv_bottom_menu");
        // The menu item is found by the text of its title resource.
        p.app.tapText(ProfileScreens.string(R.string.title_activity_Contribution));
        assertTrue(p.app.current() instanceof ContributionAreaEditActivity);
    }

    /** Sets the interview time field (from or to) through its time picker. */
    private void pickTime(String fieldId, int hour, int minute) {
        p.app.tap(fieldId);
        // The tap has to open a TimePickerDialog as the dialog in front; otherwise the cast fails.
        TimePickerDialog picker = (TimePickerDialog) p.app.dialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button is what writes the picked time into the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        p.app.settle();
    }

    private void showRow(int position) {
        ((RecyclerView) p.app.view("rv_contribution_list")).scrollToPosition(position);
        // scrollToPosition lays out rows around the target only, so the target row has to be
        // scrolled in before its text can be tapped.
        p.app.settle();
    }

    @Test
    public void contributionAreasAndTheInterviewWindowAreSavedAndShownOnTheNextVisit() throws Exception {
        p = ProfileScreens.open("GCI1001");
        openContribution();
        // The stored start of the interview window is 10:00.
        assertEquals("10:00", p.app.text("et_from_time"));
        p.app.tapText("Candidate Referrals");
        // 13:30 is after the 10:00 start, so this window is accepted.
        pickTime("et_to_time", 13, 30);
        showRow(7);
        p.app.tapText("Proposals");
        p.app.tap("btn_submit");
        p.ok();
        assertFalse(p.app.current() instanceof ContributionAreaEditActivity);

        openContribution();
        // chk_box finds the first shown checkbox; it was tapped once above and is now unchecked.
        assertFalse(((CheckBox) p.app.view("chk_box")).isChecked()); // Candidate Referrals
        assertEquals("13:30", p.app.text("et_to_time"));
        JsonObject saved = me().getAsJsonObject("contribution");
        // Proposals was ticked above, and TechnicalInterviews is still set from before.
        assertTrue(saved.get("Proposals").getAsBoolean() && saved.get("TechnicalInterviews").getAsBoolean());
    }

    @Test
    public void theInterviewWindowMustEndAfterItStarts() throws Exception {
        p = ProfileScreens.open("GCI1001");
        openContribution();
        // 09:00 ends before the 10:00 start.
        pickTime("et_to_time", 9, 0);
        p.app.tap("btn_submit");
        assertEquals(ProfileScreens.string(R.string.msg_select_proper_time), p.app.text("message"));
        // Int_To stays at its stored 12:00 after the refusal.
        assertEquals("12:00", me().getAsJsonObject("contribution").get("Int_To").getAsString());
    }
}
