/*
 * Covers direct deposit, reached from the landing screen's bottom menu: a terms screen whose
 * checkbox must be ticked, then a form whose fields are checked one at a time on submit. The saved
 * account is read back from the fake server. The helpers build the flow: openTheForm reaches the
 * form, fill types into fields and then settles, attachCheque returns a written file through the
 * Gallery choice, and submitAndConfirm submits and dismisses the confirmation. By the tests'
 * expectations, GCI1001 gets the US form, GCI1002 the Canadian one, and GCI1003 a frozen account.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Direct deposit: the menu entry, the terms, the US and Canadian forms, their checks, a frozen account. */
@RunWith(RobolectricTestRunner.class)
public class DirectDepositTest {
    /**
     * Fixed bytes for the picked cheque. The US test compares the stored Base64 with their NO_WRAP
     * encoding, so the upload must carry them unchanged.
     */
    private static final byte[] CHEQUE = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 'c', 'h', 'e', 'q', 'u', 'e'};
    private AppDriver app;

    @Before
    public void setUp() {
        // Read storage is granted before each test, so attaching a cheque meets no permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(int id) {
        return AppDriver.app().getString(id);
    }

    /** From the landing screen's bottom menu through the terms to the form. */
    private void openTheForm() {
        app.tap("iv_bottom_menu");
        app.tapText(text(R.string.title_activity_direct_deposit));
        assertTrue(app.describe(), app.current() instanceof ResourcesDDE_NotesActivity);
        app.check("cbDDEDescConfirmation");
        app.tap("btnSubmit");
        assertTrue(app.current() instanceof ResourcesDDE_FormsActivity);
    }

    /** Attach: Gallery, then the picker hands back a picture of a cheque. */
    private void attachCheque() throws Exception {
        File picked = new File(AppDriver.app().getFilesDir(), "picked/cheque.jpg");
        picked.getParentFile().mkdirs();
        // The file goes into the app's own files directory, and its name is what the form must
        // show after the pick.
        Files.write(picked.toPath(), CHEQUE);
        app.tap("btnAttach");
        app.tapRow("Gallery");
        // Hands RESULT_OK and the file's Uri back to the form, as a picker would.
        app.deliverResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("cheque.jpg", app.text("etDDEFormFile"));
    }

    /** Types into the fields (id, text, id, text, ...) as a user would one after the other. */
    private void fill(String... idsAndTexts) {
        // Steps by two: idsAndTexts[i] is a view id and idsAndTexts[i + 1] its text, so the array
        // must have an even length. settle() runs once, after every field is set.
        for (int i = 0; i < idsAndTexts.length; i += 2) ((TextView) app.view(idsAndTexts[i])).setText(idsAndTexts[i + 1]);
        app.settle();
    }

    /** The spinner's chosen value, closed and in its dropdown, stands out from what is behind it. */
    static void readable(AppDriver app, String spinnerId) {
        Spinner spinner = app.view(spinnerId);
        // Builds the dropdown row for the selected position, so that it is measured as the open
        // list would draw it.
        View row = spinner.getAdapter().getDropDownView(spinner.getSelectedItemPosition(), null, spinner);
        // The closed view and the dropdown row must each reach a contrast ratio of at least 4.5
        // against their backgrounds.
        assertTrue(spinnerId, contrast(spinner.getSelectedView(), spinner.getSelectedView().getBackground()) >= 4.5);
        assertTrue(spinnerId + " dropdown", contrast(row, spinner.getPopupBackground()) >= 4.5);
    }

    /** Contrast of a row's text with its background: a plain colour, or else the light theme's white. */
    private static double contrast(View row, Drawable behind) {
        int text = ((TextView) row.findViewById(android.R.id.title)).getCurrentTextColor();
        // calculateContrast returns a ratio from 1 to 21; black text on white gives 21. A
        // background that is not a plain colour is taken as white.
        return ColorUtils.calculateContrast(text, behind instanceof ColorDrawable ? ((ColorDrawable) behind).getColor() : Color.WHITE);
    }

    private void submitAndConfirm(String message) {
        app.tap("btnSubmit");
        assertEquals(message, app.text("message"));
        // button1 is the dialog's positive button, and the flow continues only after it is
        // dismissed.
        app.dialogButton("button1");
    }

    @Test
    public void aUsUserAcceptsTheTermsEnrolsAndFindsTheAccountOnTheNextVisit() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        app.tap("iv_bottom_menu");
        app.tapText(text(R.string.title_activity_direct_deposit));
        // Submitting with the terms unticked must only raise a toast, which is why the box is
        // ticked and submitted again.
        app.tap("btnSubmit");
        assertEquals("Please confirm terms and conditions for continue Direct Deposit Account.", app.toast());
        app.check("cbDDEDescConfirmation");
        app.tap("btnSubmit");
        fill("etDDEFormBankName", "First Federal Bank", "etDDEFormBankCity", "Austin", "etDDEFormAccountName", "Maria Lopez",
                "etDDEFormTransitNumber", "111000025", "etDDEFormAccountNumber", "7788990011", "etDDEFormEmail", "maria.lopez@example.com");
        app.select("spDDEFormBankState", "Texas");
        app.select("spDDEFormAccountType", "Checking");
        // The chosen state and account type must be legible both closed and in the dropdown.
        readable(app, "spDDEFormBankState");
        readable(app, "spDDEFormAccountType");
        attachCheque();
        submitAndConfirm("Your direct deposit details have been submitted for verification.");
        assertTrue(app.current() instanceof LandingActivity);

        JsonObject stored = app.server.findUser("GCI1001").getAsJsonObject("accountDetails");
        assertEquals("First Federal Bank", stored.get("Bank_Name").getAsString());
        assertEquals("Texas", stored.get("Bank_State").getAsString());
        assertEquals("111000025", stored.get("Routing_Transit_No").getAsString());
        assertEquals("Checking", stored.get("Type_of_Account").getAsString());
        assertEquals(Base64.encodeToString(CHEQUE, Base64.NO_WRAP), stored.get("tFileBase64String").getAsString());

        // A second visit fills the form from the stored account, so the same values return in both
        // the fields and the spinners.
        openTheForm();
        assertEquals("First Federal Bank", app.text("etDDEFormBankName"));
        assertEquals("Texas", ((Spinner) app.view("spDDEFormBankState")).getSelectedItem().toString());
        assertEquals("111000025", app.text("etDDEFormTransitNumber"));
        assertEquals("Checking", ((Spinner) app.view("spDDEFormAccountType")).getSelectedItem().toString());
    }

    @Test
    public void aCanadianUserEntersTransitAndInstitutionNumbersThatAreStoredTogether() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch(LandingActivity.class, null);
        openTheForm();
        // The transit field's label must be the routing number string for this user as well.
        assertEquals(text(R.string.dde_forms_routing_number_label), app.text("tvDDEFormTransitNumber"));
        fill("etDDEFormBankName", "Maple Trust", "etDDEFormBankCity", "Toronto", "etDDEFormAccountName", "Daniel Tremblay",
                "etDDEFormTransitNumber", "12345", "etDDEFormInstitutionNumberCanada", "004", "etDDEFormAccountNumber", "1234567",
                "etDDEFormEmail", "daniel.tremblay@example.com");
        app.select("spDDEFormBankState", "Ontario");
        app.select("spDDEFormAccountType", "Savings");
        attachCheque();
        submitAndConfirm("Your direct deposit details have been submitted for verification.");
        JsonObject stored = app.server.findUser("GCI1002").getAsJsonObject("accountDetails");
        // The transit and institution numbers are stored joined in one field: 12345 followed by
        // 004 gives 12345004.
        assertEquals("12345004", stored.get("Routing_Transit_No").getAsString());
        assertEquals("Ontario", stored.get("Bank_State").getAsString());
        assertEquals("Savings", stored.get("Type_of_Account").getAsString());
    }

    @Test
    public void eachEmptyOrWrongUsFieldShowsItsMessageInTurn() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(LandingActivity.class, null);
        openTheForm();
        // Each step sets one field, submits, and expects the toast for the first field still empty
        // or invalid, so the order follows the form's checks from top to bottom. The first step
        // submits the untouched form.
        String[][] steps = {
                {null, null, "dde_msg_enter_bank_name"},
                {"etDDEFormBankName", "First Federal Bank", "dde_msg_enter_bank_city"},
                {"etDDEFormBankCity", "Austin", "dde_msg_enter_bank_state"},
                {"spDDEFormBankState", "Texas", "dde_msg_enter_account_name"},
                {"etDDEFormAccountName", "Maria Lopez", "dde_msg_enter_transit_number"},
                {"etDDEFormTransitNumber", "11100002", "dde_msg_enter_valid_transit_number"},
                {"etDDEFormTransitNumber", "111000026", "dde_msg_enter_valid_transit_number"},
                {"etDDEFormTransitNumber", "111000025", "dde_msg_enter_account_number"},
                {"etDDEFormAccountNumber", "7788990011", "dde_msg_enter_account_type"},
                {"spDDEFormAccountType", "Savings", "dde_msg_enter_email_id"},
                {"etDDEFormEmail", "maria.lopez@", "dde_msg_enter_valid_email_id"},
                {"etDDEFormEmail", "maria.lopez@example.com", "dde_msg_enter_attachment"}};
        for (String[] step : steps) {
            // Spinner ids begin with sp and are chosen by item. Every other field is typed.
            if (step[0] != null && step[0].startsWith("sp")) app.select(step[0], step[1]);
            else if (step[0] != null) fill(step[0], step[1]);
            app.view("btnSubmit").performClick();
            // The step's string name is resolved to a resource id at run time, so the expected
            // text follows the app's string resources.
            int id = AppDriver.app().getResources().getIdentifier(step[2], "string", AppDriver.app().getPackageName());
            assertEquals(step[2], text(id), app.toast());
        }
        // No failed submit may store anything: the user still has no accountDetails.
        assertFalse(app.server.findUser("GCI1001").has("accountDetails"));
    }

    @Test
    public void theCanadianNumbersAreCheckedForTheirLengthsAndAZeroInstitution() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch(LandingActivity.class, null);
        openTheForm();
        fill("etDDEFormBankName", "Maple Trust", "etDDEFormBankCity", "Toronto", "etDDEFormAccountName", "Daniel Tremblay");
        app.select("spDDEFormBankState", "Quebec");
        // Canadian rules in order: transit is refused empty and at four digits but accepted at
        // five; the institution is refused at two digits, 000 draws the same message as an empty
        // one, and 004 passes; a six-digit account is refused while twelve digits pass.
        String[][] steps = {
                {"etDDEFormTransitNumber", "", "dde_msg_enter_transit_number_canada"},
                {"etDDEFormTransitNumber", "1234", "dde_msg_enter_valid_transit_number_canada"},
                {"etDDEFormTransitNumber", "12345", "dde_msg_enter_institution_number"},
                {"etDDEFormInstitutionNumberCanada", "04", "dde_msg_enter_valid_institution_number_canada"},
                {"etDDEFormInstitutionNumberCanada", "000", "dde_msg_enter_institution_number"},
                {"etDDEFormInstitutionNumberCanada", "004", "dde_msg_enter_account_number"},
                {"etDDEFormAccountNumber", "123456", "dde_msg_enter_valid_account_number_canada"},
                {"etDDEFormAccountNumber", "123456789012", "dde_msg_enter_account_type"}};
        for (String[] step : steps) {
            fill(step[0], step[1]);
            app.view("btnSubmit").performClick();
            int id = AppDriver.app().getResources().getIdentifier(step[2], "string", AppDriver.app().getPackageName());
            // step[1] is the failure message, naming the typed value that drew a wrong toast.
            assertEquals(step[1], text(id), app.toast());
        }
    }

    @Test
    public void aUsRoutingNumberKeepsItsDigitsWhileTypedAndDropsAnythingElse() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(LandingActivity.class, null);
        openTheForm();
        app.type("etDDEFormTransitNumber", "1110");
        // Digits typed so far stay as they are.
        assertEquals("1110", app.text("etDDEFormTransitNumber"));
        app.type("etDDEFormTransitNumber", "1110-");
        // A value holding a non-digit is wiped, and a toast explains why.
        assertEquals("", app.text("etDDEFormTransitNumber"));
        assertEquals(text(R.string.dde_msg_enter_valid_transit_number_invalid), app.toast());
        // Ten digits, one more than the accepted nine-digit number, are wiped too.
        app.type("etDDEFormTransitNumber", "1110000250");
        assertEquals("", app.text("etDDEFormTransitNumber"));
    }

    @Test
    public void aFrozenAccountIsShownReadOnlyWithTheTermsAlreadyAccepted() throws Exception {
        // For GCI1003 the terms come ticked and locked, and the form opens read-only with no
        // submit button and with the notes shown.
        app = new AppDriver(null).signedIn("GCI1003").launch(LandingActivity.class, null);
        app.tap("iv_bottom_menu");
        app.tapText(text(R.string.title_activity_direct_deposit));
        CheckBox terms = app.view("cbDDEDescConfirmation");
        assertTrue(terms.isChecked());
        assertFalse(terms.isEnabled());
        // Submit on the terms screen still opens the form, though the box cannot be changed.
        app.tap("btnSubmit");
        assertEquals("First Federal Bank", app.text("etDDEFormBankName"));
        assertFalse(app.view("etDDEFormBankName").isEnabled());
        assertEquals(View.GONE, app.current().findViewById(R.id.btnSubmit).getVisibility());
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.llNotes).getVisibility());
    }
}
