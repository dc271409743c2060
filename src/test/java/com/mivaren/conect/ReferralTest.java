/*
 * Robolectric tests for the referrals area: the refer-a-friend form, the referral jobs list with
 * keyword search, my referrals, module feedback and contact import. Static helpers reach the
 * screen, fill the form, attach a resume through the document picker and read a column of visible
 * list rows. Results are checked on screen and in the fake server's per-user referrals and
 * feedback records. PhoneContacts answers the form's contact lookups with fixed rows once it is
 * registered under the contacts authority.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Referrals: refer a friend, referral jobs, my referrals, rating the module. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    static String text(int id) {
        // Reads a string resource through the application context, so expected texts follow the
        // app's resources.
        return AppDriver.app().getString(id);
    }

    /** Signed in and on the referrals screen, reached from the landing screen's menu. */
    static AppDriver referrals(String gciId) throws Exception {
        // Reaches the screen the way a user does, through the landing screen's bottom menu;
        // describe() supplies the failure message.
        AppDriver app = new AppDriver(null).signedIn(gciId).launch();
        app.tap("iv_bottom_menu");
        app.tapText(text(R.string.title_activity_referrals));
        assertTrue(app.describe(), app.current() instanceof ReferralLandingActivity);
        return app;
    }

    static void fill(AppDriver app, String first, String last, String email, String phone) {
        app.type("et_referee_first_name", first);
        app.type("et_referee__last_name", last);
        app.type("et_refree_email", email);
        app.type("et_refree_phone_no", phone);
    }

    /** Picks a resume in the document picker the form opens (allowing storage access if asked). */
    static void attachResume(AppDriver app, String name) throws Exception {
        app.tap("tv_refree_atachmnt_resume");
        // permissionAsked is non-null only when a storage prompt is showing; once the prompt is
        // answered, the picker still has to be opened.
        if (app.permissionAsked() != null) {
            app.answerPermissions(true);
            if (app.current() instanceof ReferralLandingActivity) app.tap("tv_refree_atachmnt_resume"); // the tab is not told of the grant
        }
        File resume = new File(AppDriver.app().getFilesDir(), name);
        // Writes a small file that starts with a PDF header, so the form reads a real file through
        // its URI.
        Files.write(resume.toPath(), "%PDF-1.4 resume".getBytes());
        // The picked file's URI comes back as an OK result.
        app.deliverResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(resume)));
    }

    /** The texts of the views with that id name in each row the list shows. */
    static List<String> column(AppDriver app, String listId, String idName) {
        RecyclerView list = app.view(listId);
        // Looks the id up by name at run time so one helper serves any row layout; only rows
        // attached to the RecyclerView are read, not the whole adapter.
        int id = AppDriver.app().getResources().getIdentifier(idName, "id", AppDriver.app().getPackageName());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((android.widget.TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    static JsonArray referralsOf(AppDriver app, String gciId) {
        // The fake server keeps each user's submitted referrals under referrals.
        return app.server.findUser(gciId).getAsJsonArray("referrals");
    }

    @Test
    public void referAFriendFromTheMenuThenMyReferralsListsIt() throws Exception {
        app = referrals("GCI1002");
        app.tapText(text(R.string.referral_tab_my_referral));
        // My referrals starts empty for GCI1002.
        assertEquals("You have not referred anyone yet.", app.text("tvErrorMessage_search"));

        app.tapText(text(R.string.referral_tab_friends));
        fill(app, "Ann", "Lee", "ann.lee@mail.example", "5125550100");
        attachResume(app, "ann_lee_cv.pdf");
        // After the pick, the attachment label shows the file name in brackets.
        assertEquals("(ann_lee_cv.pdf)", app.text("tv_refree_atachmnt_resume"));
        app.tap("btn_refer");
        assertEquals(text(R.string.msg_referr_success), app.text("tv_msg"));
        // The server keeps the resume's file name with the referral.
        JsonObject stored = referralsOf(app, "GCI1002").get(0).getAsJsonObject();
        assertEquals("ann_lee_cv.pdf", stored.get("CandidateResumeFileName").getAsString());
        app.tap("btnShare");

        app.tapText(text(R.string.referral_tab_my_referral));
        assertEquals(List.of("Ann Lee"), column(app, "rv_myreferral", "tv_myreferral_name"));
        // A referral not tied to a job is listed as a general referral.
        assertEquals("General referral", app.text("tv_myreferral_designation"));
        assertEquals("Reffered", app.text("tv_myreferral_status"));
    }

    @Test
    public void theReferralFormShowsTheFirstRuleBrokenAndSendsNothing() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        // Each row is first name, last name, email, phone, then the expected toast. Each row
        // breaks only the next rule in order: first name present, name of at least three letters,
        // last name present, last name length, email present, email shape, phone present, phone
        // length, and finally the resume.
        String[][] cases = {
                {"", "Lee", "ann@mail.example", "5125550100", text(R.string.msg_enter_first_name)},
                {"Al", "Lee", "ann@mail.example", "5125550100", text(R.string.msg_valid_name)},
                {"Ann", "", "ann@mail.example", "5125550100", text(R.string.msg_enter_last_name)},
                {"Ann", "Le", "ann@mail.example", "5125550100", text(R.string.msg_valid_name)},
                {"Ann", "Lee", "", "5125550100", text(R.string.msg_enter_email_id)},
                {"Ann", "Lee", "ann@mail", "5125550100", text(R.string.msg_enter_valid_email_id)},
                {"Ann", "Lee", "ann@mail.example", "", text(R.string.msg_enter_phone)},
                {"Ann", "Lee", "ann@mail.example", "55501", text(R.string.msg_enter_valid_phone)},
                {"Ann", "Lee", "ann@mail.example", "5125550100", text(R.string.dde_msg_enter_attachment)},
        };
        // The form is refilled for each case and no resume is ever attached, so the last case
        // fails only on the attachment.
        for (String[] c : cases) {
            fill(app, c[0], c[1], c[2], c[3]);
            app.tap("btn_refer");
            // The joined row is the failure message, naming the case that broke.
            assertEquals(String.join("|", c), c[4], app.toast());
        }
        // None of the refused attempts reached the server.
        assertEquals(0, referralsOf(app, "GCI1002").size());
    }

    @Test
    public void aReferralTheServerRefusesShowsItsMessage() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(ReferralLandingActivity.class, null);
        fill(app, "Priya", "Raman", "priya.raman@mail.example", "4255550147");
        attachResume(app, "priya.pdf");
        // The same referral is sent twice: the server stores both, and the second reply's refusal
        // text is shown in an alert.
        app.tap("btn_refer");
        app.tap("btn_refer");
        assertEquals("You have already referred priya.raman@mail.example for this.", app.text("message"));
        assertEquals(2, referralsOf(app, "GCI1001").size());
    }

    @Test
    public void anExpiredSessionWhileReferringEndsAtLogin() throws Exception {
        app = new AppDriver(null);
        // The token lifetime is set to -1 seconds before sign-in, and the refer call then ends at
        // login with nothing stored.
        app.server.data().addProperty("tokenLifetimeSeconds", -1);
        app.signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        fill(app, "Ann", "Lee", "ann.lee@mail.example", "5125550100");
        attachResume(app, "ann.pdf");
        app.tap("btn_refer");
        assertTrue(app.describe(), app.current() instanceof LoginActivity);
        assertEquals(0, referralsOf(app, "GCI1002").size());
    }

    @Test
    public void referralJobsListFilterByAChipAndReferForOne() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        app.tapText(text(R.string.referral_tab_jobs));
        List<String> titles = column(app, "rv_referral_jobs", "tv_title");
        assertEquals("Senior Java Developer", titles.get(0));
        // The adapter holds ten jobs, which can be more than the visible rows column() reads.
        assertEquals(((RecyclerView) app.view("rv_referral_jobs")).getAdapter().getItemCount(), 10);

        app.tap("tv_search");
        app.type("et_skill_type", "Cloud");
        // done() acts as the keyboard's done key, turning the typed skill into a keyword chip
        // whose text view is text1.
        app.done("et_skill_type");
        assertEquals("Cloud", app.text("text1"));
        app.tap("tv_search_action");
        // Only Cloud Engineer matches the chip.
        assertEquals(List.of("Cloud Engineer"), column(app, "rv_referral_search", "tv_title"));

        // Referring from a job row opens a separate form titled with that job.
        app.tap("tv_refer_friend");
        assertTrue(app.describe(), app.current() instanceof ReferAFriendActivity);
        assertEquals("Cloud Engineer", app.text("toolbarTitle"));
        fill(app, "Ann", "Lee", "ann.lee@mail.example", "5125550100");
        attachResume(app, "ann_lee_cv.pdf");
        app.tap("btn_refer");
        app.tap("btnShare");
        assertTrue(app.current() instanceof ReferralLandingActivity);
        // Back on the jobs tab, the search results are as they were.
        assertEquals(List.of("Cloud Engineer"), column(app, "rv_referral_search", "tv_title"));
        app.tapText(text(R.string.referral_tab_my_referral));
        assertEquals("Cloud Engineer", app.text("tv_myreferral_designation"));
        // The stored referral records the posting id of the job it was made for.
        assertEquals("5103", referralsOf(app, "GCI1002").get(0).getAsJsonObject().get("Job_Posting_ID").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, to see whether the keywords fit
    public void searchingJobsNeedsAKeywordAndSaysSoWhenNoneMatch() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        app.tapText(text(R.string.referral_tab_jobs));
        app.tap("tv_search");
        // Searching with no chip is refused with a toast.
        app.tap("tv_search_action");
        assertEquals("Please enter some criteria to search.", app.toast());

        app.type("et_skill_type", "Cobol");
        app.done("et_skill_type");
        app.type("et_skill_type", "Mainframe");
        app.done("et_skill_type");
        app.tap("tv_search_action");
        assertEquals("No More Jobs Found", app.text("tvErrorMessage_search"));
        ViewGroup keywords = app.view("lin_custom_search_view");
        // Under native graphics each keyword chip must fit on one line, and the result list is
        // hidden when nothing matches.
        for (int i = 0; i < keywords.getChildCount(); i++) assertEquals(1, ((TextView) keywords.getChildAt(i)).getLineCount());
        assertEquals(View.GONE, app.current().findViewById(R.id.rv_referral_search).getVisibility());
    }

    /** The feedback icon of the referrals screen's toolbar. */
    private void rateTheModule() {
        ((androidx.appcompat.widget.Toolbar) app.view("toolbar")).getMenu().findItem(R.id.action_feedback).getActionView().performClick();
        // Clicking the feedback item's action view opens the rating dialog; settle lets it show.
        app.settle();
    }

    @Test
    public void rateTheReferralModuleSendsStarsAndComment() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        rateTheModule();
        assertNotNull(app.dialog());
        ((RatingBar) app.view("rbRating")).setRating(4);
        app.type("etComments", "Easy to refer");
        app.tap("btnSubmit");
        assertEquals("Thank you for your feedback.", app.toast());
        JsonObject stored = app.server.findUser("GCI1002").getAsJsonObject("feedback").getAsJsonObject("ReferFriend");
        // The rating is stored as the text 4.0 under feedback.ReferFriend.
        assertEquals("4.0", stored.get("Rating").getAsString());
        assertEquals("Easy to refer", stored.get("Feedback").getAsString());
    }

    @Test
    public void rateWithNoStarsAsksForARatingAndSendsNothing() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        rateTheModule();
        app.type("etComments", "No stars");
        app.tap("btnSubmit");
        assertEquals(text(R.string.min_rating_alert), app.toast());
        assertNotNull(app.dialog());
        // With no stars the dialog stays open, and no feedback reaches the server, whether the key
        // is absent or empty.
        assertTrue(!app.server.findUser("GCI1002").has("feedback") || app.server.findUser("GCI1002").getAsJsonObject("feedback").size() == 0);
    }

    @Test
    public void backFromAStartedReferralAsksFirstAndFromAnEmptyOneLeaves() throws Exception {
        app = new AppDriver(null).signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        // A single typed field counts as a started referral: back asks to confirm, and the
        // negative button (button2) keeps the form open.
        app.type("et_refree_email", "ann.lee@mail.example");
        app.back();
        assertEquals(text(R.string.msg_confirm_exit_without_saving), app.text("message"));
        app.dialogButton("button2");
        assertTrue(app.current() instanceof ReferralLandingActivity);

        // With the field cleared again, back leaves without asking.
        app.type("et_refree_email", "");
        app.back();
        // current() may be null once the activity has finished.
        assertTrue(app.describe(), app.current() == null || !(app.current() instanceof ReferralLandingActivity));
    }

    /** The phone's contacts, as the contacts app would answer the form's queries. */
    public static class PhoneContacts extends android.content.ContentProvider {
        /**
         * Each row is contact id, display name, phone and email; the second contact has no email.
         */
        static final String[][] PEOPLE = {{"7", "Ravi Kumar", "+1 512-555-0199", "ravi.kumar@mail.example"}, {"8", "Mia Park", "(512) 555-0142", ""}};

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Serves two URI shapes: /contacts/<id> returns that contact's row, and any other path
            // is a data query whose selection ends in "= id". That query is answered from the
            // phone column when the path ends in /phones and from the email column otherwise.
            String path = uri.getPath();
            boolean contact = path.startsWith("/contacts/"), phones = path.endsWith("/phones");
            android.database.MatrixCursor c = new android.database.MatrixCursor(contact
                    ? new String[]{"_id", "display_name", "has_phone_number"} : new String[]{"contact_id", "data1"});
            for (String[] p : PEOPLE) {
                if (contact && uri.getLastPathSegment().equals(p[0])) c.addRow(new Object[]{p[0], p[1], "1"});
                // An empty value adds no row, so a contact without an email gives an empty email
                // cursor.
                if (!contact && selection.endsWith("= " + p[0]) && !p[phones ? 2 : 3].isEmpty()) c.addRow(new Object[]{p[0], p[phones ? 2 : 3]});
            }
            return c;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    private void pickContact(String id) {
        // The import icon sends the pick intent, and the contact URI is returned to it as the
        // result.
        app.tap("img_import_contacts");
        app.deliverResult(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/" + id)));
    }

    @Test
    public void pickingAContactFillsTheFormAndANumberWithOtherSignsIsRefused() throws Exception {
        // Registered under the contacts authority before launch, so the form's contact queries
        // reach PhoneContacts.
        org.robolectric.Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        app = new AppDriver(null).signedIn("GCI1002").launch(ReferralLandingActivity.class, null);
        app.tap("img_import_contacts");
        // The contacts permission is granted at the first prompt, so the picks below go straight
        // through.
        app.answerPermissions(true);
        pickContact("7");
        assertEquals(Intent.ACTION_PICK, app.outsideIntents.get(app.outsideIntents.size() - 1).getAction());
        // The full display name goes into the first-name field, and the phone is shown without its
        // country code in (512) 555-0199 form.
        assertEquals("Ravi Kumar", app.text("et_referee_first_name"));
        assertEquals("ravi.kumar@mail.example", app.text("et_refree_email"));
        assertEquals("(512) 555-0199", app.text("et_refree_phone_no"));

        pickContact("8");
        // The second contact's number is refused with the invalid-number toast: the name is still
        // filled, but the phone field is left empty.
        assertEquals(text(R.string.invalid_no), app.toast());
        assertEquals("Mia Park", app.text("et_referee_first_name"));
        assertEquals("", app.text("et_refree_phone_no"));
    }
}
