/*
 * Covers two kinds of survey through the UI: the app's own question-by-question survey for
 * GCI1003, and SurveyMonkey surveys for GCI1001. It also covers the survey list that interrupts
 * login. assignment() and smSurvey() read answers and statuses back from the server's user
 * records, so tests check what was stored as well as what was shown. s() turns resource ids into
 * text, so assertions follow the string resources.
 */
package com.mivaren.conect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In-app surveys (list, questions, mandatory rules), SurveyMonkey surveys and the post-login survey gate. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    /**
     * Title of GCI1003's pending in-app survey, tapped to open it.
     */
    private static final String SURVEY = "Quarterly assignment check-in";
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Resource text for an id, so expected messages track the app's strings.
     */
    private static String s(int id) {
        return AppDriver.app().getString(id);
    }

    /** The stored assignment of GCI1003's pending survey. */
    private JsonObject assignment() {
        // Takes the first entry of GCI1003's surveyAssignments. An empty array makes get(0) throw
        // rather than return null.
        return app.server.findUser("GCI1003").getAsJsonArray("surveyAssignments").get(0).getAsJsonObject();
    }

    @Test
    public void aSurveyTakenFromTheMenuIsStoredAndLeavesThePendingList() throws Exception {
        app = new AppDriver(null).signedIn("GCI1003").launch();
        app.tap("iv_bottom_menu");
        app.tapText(s(R.string.title_activity_survey));
        app.tapText(SURVEY);
        assertTrue(app.describe(), app.current() instanceof SurveyDetailActivity);
        // The survey's four questions come in order: free text, single choice, checkboxes, rating.
        // llNext moves on after each.
        app.type("et_answer", "A helpful team");
        app.tap("llNext");
        app.tapText("Public transit");
        app.tap("llNext");
        app.tapText("Flexible hours");
        app.tapText("Team events");
        app.tap("llNext");
        ((RatingBar) app.view("rbRating")).setRating(4);
        app.tap("llNext");
        assertEquals(s(R.string.msg_success_survey_thanks), app.text("message"));
        // button1 is the dialog's positive button.
        app.dialogButton("button1");

        assertTrue(app.current() instanceof SurveyListActivity);
        assertEquals(s(R.string.survey_none_pending), app.text("tv_no_surveys_avail"));
        // Answers are keyed by question id. Choices are stored as option numbers: "Public transit"
        // as "1", the two checkboxes as "1,2", and the rating of 4 as the float text "4.0".
        JsonObject answers = assignment().getAsJsonObject("answers");
        assertEquals("A helpful team", answers.get("3011").getAsString());
        assertEquals("1", answers.get("3012").getAsString());
        assertEquals("1,2", answers.get("3013").getAsString());
        assertEquals("4.0", answers.get("3014").getAsString());
    }

    @Test
    public void aMandatoryQuestionLeftEmptyShowsItsMessageAndAnOptionalOneMayBeSkipped() throws Exception {
        app = new AppDriver(null).signedIn("GCI1003").launch(SurveyListActivity.class,
                new Intent().putExtra("extraLogin", "0"));
        app.tapText(SURVEY);
        String first = app.text("tv_question");
        // Next with the text answer empty.
        app.tap("llNext");
        assertEquals("This question is mandatory. Please give answer.", app.toast());
        // The question text is unchanged, so the survey did not advance.
        assertEquals(first, app.text("tv_question"));

        app.type("et_answer", "Fine");
        app.tap("llNext");
        // Next on the single-choice question with nothing chosen.
        app.tap("llNext");
        assertEquals("This question is mandatory. Please select at-least one option.", app.toast());
        app.tapText("Drive");
        app.tap("llNext");
        app.tap("llNext"); // the checkbox question is optional
        // On the last question the Next button reads Submit.
        assertEquals(s(R.string.btn_submit), app.text("tvNext"));
        app.tap("llNext");
        assertEquals("This question is mandatory. Please rate this.", app.toast());
        // Nothing was submitted, so the stored status is still Pending.
        assertEquals("Pending", assignment().get("Status").getAsString());
    }

    /**
     * GCI1003 has a pending survey, so this login leads to the survey list, not to Landing.
     */
    private void logIn() {
        app.type("etGciId", "GCI1003");
        app.type("etPassword", "Pass@789");
        app.tap("btnLogin");
    }

    @Test
    public void loginWithAPendingSurveyShowsTheSurveysFirstAndSkipLeadsToLanding() throws Exception {
        app = new AppDriver(null).launch(LoginActivity.class, null);
        logIn();
        assertTrue(app.describe(), app.current() instanceof SurveyListActivity);
        assertEquals(s(R.string.survey_list_heading), app.text("tv_title"));
        // The footer is reached through the root view of skip_footer, and it is hidden on the
        // post-login list.
        assertFalse(app.view("skip_footer").getRootView().findViewById(R.id.footer).isShown());
        app.tap("tv_skip");
        assertTrue(app.describe(), app.current() instanceof LandingActivity);
    }

    @Test
    public void theGateComesBackAfterTheFirstSkipAndNotAfterTheSecond() throws Exception {
        app = new AppDriver(null).launch(LoginActivity.class, null);
        logIn();
        app.tap("tv_skip");
        app.tap("iv_bottom_menu");
        app.tapText(s(R.string.menu_logout));
        // After one skip the list still appears on the next login.
        logIn();
        assertTrue(app.describe(), app.current() instanceof SurveyListActivity);
        app.tap("tv_skip");
        app.tap("iv_bottom_menu");
        app.tapText(s(R.string.menu_logout));
        // After the second skip the next login goes straight to Landing.
        logIn();
        assertTrue(app.describe(), app.current() instanceof LandingActivity);
    }

    /** GCI1001's SurveyMonkey assignment with that mapping id. */
    private JsonObject smSurvey(String mappingId) {
        // Linear scan over GCI1001's smSurveys. A missing id throws an AssertionError carrying
        // that id, instead of returning null.
        for (JsonElement e : app.server.findUser("GCI1001").getAsJsonArray("smSurveys")) {
            if (e.getAsJsonObject().get("Mapping_ID").getAsString().equals(mappingId)) return e.getAsJsonObject();
        }
        throw new AssertionError(mappingId);
    }

    @Test
    public void aSurveyMonkeySurveyLeftWithBackReportsTheErrorAndStaysPending() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch();
        app.tap("iv_bottom_menu");
        app.tapText(s(R.string.menu_sm_surveys));
        assertTrue(app.describe(), app.current() instanceof SM_SurveyListActivity);
        app.tapText("Onboarding feedback");
        assertTrue(app.describe(), app.current() instanceof SMFeedbackActivity);
        // Leaves the SurveyMonkey screen with Back, without answering.
        app.back();
        assertEquals(s(R.string.error_prompt), app.toast());
        // Back on the list with no dialog left open.
        assertTrue(app.describe(), app.current() instanceof SM_SurveyListActivity && app.dialog() == null);
        // A survey closed with no error sent back (no data) is reported the same way.
        app.tapText("Onboarding feedback");
        assertTrue(app.describe(), app.current() instanceof SMFeedbackActivity);
        // A cancelled result with no data, finished by hand. settle() lets the list receive it.
        app.current().setResult(android.app.Activity.RESULT_CANCELED, null);
        app.current().finish();
        app.settle();
        assertEquals(s(R.string.error_prompt), app.toast());
        assertTrue(app.describe(), app.current() instanceof SM_SurveyListActivity);
        // Mapping 502, the survey tapped above, stays Pending after both exits.
        assertEquals("Pending", smSurvey("502").get("Status").getAsString());
    }

    @Test
    public void aSurveyMonkeySurveyAnsweredAndSentIsReportedAndLeavesTheList() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(SM_SurveyListActivity.class,
                new Intent().putExtra("extraLogin", "0"));
        app.tapText("Quarterly satisfaction survey");
        assertEquals("Quarterly satisfaction survey", app.text("title"));
        app.tapText("Satisfied");
        app.tapText("Maybe");
        // Done sends the answers. The checks below read the stored status, the list and the
        // recorded response.
        app.tapText("Done");
        assertEquals(s(R.string.msg_success_survey_submit), app.toast());
        assertEquals("Completed", smSurvey("501").get("Status").getAsString());
        // The completed survey has left the list, so only one row remains.
        assertEquals(1, ((RecyclerView) app.view("recycler_view")).getAdapter().getItemCount());
        JsonObject response = app.server.data().getAsJsonObject("surveyMonkey").getAsJsonArray("responses").get(0).getAsJsonObject();
        assertEquals("QSAT2024Q2", response.get("survey_hash").getAsString());
        assertEquals("GCI1001", response.getAsJsonObject("custom_variables").get("GCI_ID").getAsString());
        // Answer index 1 is the second question, answered "Maybe".
        assertEquals("Maybe", response.getAsJsonArray("answers").get(1).getAsJsonObject().get("choice").getAsString());
    }

    @Test
    public void aSurveyNotificationOpensItsSurveyMonkeySurvey() throws Exception {
        app = new AppDriver(null).signedIn("GCI1001").launch(NotificationActivity.class, null);
        ((RecyclerView) app.view("rv_notification")).scrollToPosition(4);
        app.settle();
        app.tapText("Go to Survey");
        // The survey list opens straight into SurveyMonkey with the notification's survey.
        assertTrue(app.describe(), app.current() instanceof SMFeedbackActivity);
        assertEquals("Quarterly satisfaction survey", app.text("title"));
    }
}
