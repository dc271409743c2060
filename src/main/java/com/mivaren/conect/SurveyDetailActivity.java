/*
 * Walks a user through one survey question at a time and then submits every answer in a single
 * request. Survey id, title, consultant id and mandatory flag come from intent extras, and the
 * questions come from the server. Each question is shown as a text field, a choice list or a star
 * rating, chosen by its control type. Before moving to another question, its answer is written
 * back into that question's Previous_Answer, and that field is what gets submitted. invalidateData
 * must have set up the current question's widgets and adapter before saveAnswer reads them. While
 * extraIsMandatory reads "true", the close icon is hidden and back presses do nothing.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.SurveyQuestionRadioCheckboxAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.CustomTypefaceSpan;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.RadioCheckboxItem;
import com.mivaren.conect.objects.Survey_Question;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.callback.CallbackSurveyDetail;
import com.mivaren.conect.ws.requests.RequestInsertSurveyAnswer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class SurveyDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = SurveyDetailActivity.class.getSimpleName();

    private CommonClass CC = null;

    private LoginPreference mLogin = null;

    private ProgressDialog mLoader;

    private ProgressBar mProgressBar;

    private View llMainLayout;

    private RecyclerView rvChoice;

    private Button btnBack;

    private View ivNext;

    private TextView tvQuestion, tvQuestionNo, tvNext, tvCommonMessage, toolbarTitle;

    private EditText etAnswer;

    private RatingBar rbRating;

    /**
     * Stays "0" when the extra is absent; sent with the detail fetch, with each submitted answer
     * and with the notification flag call.
     */
    private String extraSurveyId = "0";

    private String extraSurveyTitle = "";

    /**
     * Index into questionList of the question on screen; only next(), previous() and a fresh load
     * change it.
     */
    private int currentPosition = 0;

    /**
     * Replaced wholesale by the server's list on load; each element's Previous_Answer is the
     * answer buffer that wsUpdateSurvey later sends.
     */
    private List<Survey_Question> questionList = new ArrayList<>();

    /**
     * Holds the adapter of the radio or checkbox question on screen, so saveAnswer can ask it for
     * the selection; cleared for text and star questions.
     */
    private SurveyQuestionRadioCheckboxAdapter mAdapterRadioCheckbox = null;

    /**
     * Once true, a non-mandatory back press finishes at once instead of asking for confirmation;
     * set after the user confirms or when the activity starts offline.
     */
    private boolean doubleBackToExitPressedOnce = false;


    private String extraSurveyConsultantId = "";

    /**
     * Compared case-insensitively with "true"; the empty default counts as not mandatory. The
     * server response or a failure can change it later.
     */
    private String extraIsMandatory = "";
    private ImageView ivActionClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the survey full screen, hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_survey_detail);
        // A touch outside the window must not close a possibly mandatory survey.
        setFinishOnTouchOutside(false);

        CC = new CommonClass(SurveyDetailActivity.this);

        mLogin = new LoginPreference(SurveyDetailActivity.this);

        mProgressBar = (ProgressBar) findViewById(R.id.mLoader);
        mLoader = new ProgressDialog(SurveyDetailActivity.this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        if (getIntent().hasExtra("extraSurveyId")) {
            extraSurveyId = getIntent().getStringExtra("extraSurveyId");
        }
        if (getIntent().hasExtra("extraSurveyTitle")) {
            extraSurveyTitle = getIntent().getStringExtra("extraSurveyTitle");
        }
        // The extra key is matched exactly as written; a sender using any other key leaves the
        // consultant id empty.
        if (getIntent().hasExtra("extraSurveyConltantId")) {
            extraSurveyConsultantId = getIntent().getStringExtra("extraSurveyConltantId");
        }

        // Read before the category check below, because that check depends on it.
        if (getIntent().hasExtra("extraSurveyIsMandatory")) {
            extraIsMandatory = getIntent().getStringExtra("extraSurveyIsMandatory");
        }
        if (getIntent().hasExtra("extraCategory")) {
            String extraCategory = getIntent().getStringExtra("extraCategory");
            String onboardMessage;
            // For "Instant" or "Quater" surveys that are not mandatory, the notification flag is
            // updated as soon as the survey opens; mandatory ones update it only after a
            // successful submit. Any other category instead shows a welcome alert with the user's
            // full name and passes this activity as its click listener.
            if (extraCategory.equalsIgnoreCase("Instant") || extraCategory.equalsIgnoreCase("Quater")) {
                if (extraIsMandatory.equalsIgnoreCase("false")) {
                    wsUpdateNotificationFlag(mLogin.getAccessToken());
                }
            } else {
                onboardMessage = String.format(getString(R.string.str_onboard_category_welcome_msg), mLogin.getFirstName() + " " + mLogin.getLastName());
                MessageUtils.showCustomAlert(SurveyDetailActivity.this, 0, false, onboardMessage, this);
            }
        }

        ivActionClose = (ImageView) findViewById(R.id.iv_action_close);
        ivActionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon takes the same path as the back key, so the confirmation and
                // mandatory rules apply to it too.
                onBackPressed();
            }
        });
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.title_activity_survey_detail);
        // A non-empty title extra replaces the default title; the server's title can replace it
        // again once loaded.
        if (Validate.isNotNull(extraSurveyTitle)) {
            toolbarTitle.setText(extraSurveyTitle);
        }
        tvCommonMessage = (TextView) findViewById(R.id.tv_common_message);
        llMainLayout = findViewById(R.id.llMainLayout);
        // Hiding the close icon leaves submitting as the only way out of a mandatory survey.
        if (extraIsMandatory.equalsIgnoreCase("True")) {
            ivActionClose.setVisibility(View.GONE);
        } else {
            ivActionClose.setVisibility(View.VISIBLE);
        }
        tvQuestionNo = (TextView) findViewById(R.id.tv_question_no);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        rbRating = (RatingBar) findViewById(R.id.rbRating);
        rvChoice = (RecyclerView) findViewById(R.id.rv_choice);

        btnBack = (Button) findViewById(R.id.btnBack);
        View llNext = findViewById(R.id.llNext);
        ivNext = findViewById(R.id.ivNext);
        tvNext = (TextView) findViewById(R.id.tvNext);

        // Back saves with checkMandatory false, so a user can step back from an unanswered
        // required question without being blocked.
        btnBack.setOnClickListener(v -> {
            Utility.hideKeyboard(SurveyDetailActivity.this);
            if (saveAnswer(false)) {
                Log.e("SURVEYLOG", questionList.get(currentPosition).Previous_Answer);
                previous();
            }
        });
        // Next enforces the mandatory rule; if saveAnswer refuses, the position and the screen
        // stay as they are.
        llNext.setOnClickListener(v -> {
            Utility.hideKeyboard(SurveyDetailActivity.this);
            if (saveAnswer(true)) {
                Log.e("SURVEYLOG", questionList.get(currentPosition).Previous_Answer);
                next();
            }
        });

        // When offline, the activity is made freely dismissable: with doubleBackToExitPressedOnce
        // true and extraIsMandatory "false", the onBackPressed run after the alert finishes
        // directly, without a dialog.
        if (CC.isOnline()) {
            wsGetSurveyDetail(extraSurveyId, mLogin.getAccessToken(), extraSurveyConsultantId);
        } else {
            doubleBackToExitPressedOnce = true;
            extraIsMandatory = "false";
            ivActionClose.setVisibility(View.VISIBLE);
            CC.showAlert(R.string.msg_no_internet, () -> onBackPressed());
        }
    }

    private void next() {
        // Advances while a later question exists; on the last one, Next submits instead. For
        // example, with 5 questions, index 4 submits.
        if (currentPosition < questionList.size() - 1) {
            // The pre-increment updates currentPosition before rendering, which matters because
            // invalidateData builds its header from currentPosition, not from its argument.
            invalidateData(++currentPosition);
        } else {
            if (CC.isOnline()) {
                wsUpdateSurvey();
            } else {
                CC.showToast(R.string.msg_no_internet);
            }
        }
    }

    private void previous() {
        // At the first question there is nowhere to go back to, so only a log line is written.
        if (currentPosition > 0) {
            invalidateData(--currentPosition);
        } else {
            Log.e(TAG, "This is FIRST");
        }
    }

    /**
     * Rebuilds the whole screen for one question, so callers must pass currentPosition for the
     * header and content to agree.
     */
    private void invalidateData(int position) {
        Survey_Question item = questionList.get(position);

        Typeface boldFont = TypefaceUtils.RobotoMedium(SurveyDetailActivity.this);
        Typeface normalFont = TypefaceUtils.RobotoLight(SurveyDetailActivity.this);


        // For example, a mandatory third question of 7 gives "Question : 3* " followed by "(out of
        // 7)"; the first part gets a bold font and solid colour, the rest a light font and a
        // partly transparent version of that colour.
        String s1 = "Question : " + (currentPosition + 1) + " ";
        String s2 = "(out of " + questionList.size() + ")";

        if (item.Que_Mandatory) {
            s1 = "Question : " + (currentPosition + 1) + "* ";
            tvQuestion.setText(item.Que_Title);
        } else {
            tvQuestion.setText(item.Que_Title);
        }
        SpannableStringBuilder spanRange = new SpannableStringBuilder(s1 + s2);
        spanRange.setSpan(new CustomTypefaceSpan("", boldFont), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanRange.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC702")), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanRange.setSpan(new CustomTypefaceSpan("", normalFont), s1.length(), spanRange.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanRange.setSpan(new ForegroundColorSpan(Color.parseColor("#B3FFC702")), s1.length(), spanRange.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvQuestionNo.setText(spanRange);

        // Both inputs are cleared before branching, so a value left from the previous question
        // cannot show on a reused widget.
        etAnswer.setText("");
        rbRating.setRating(0);

        // The control type string picks the widget; a type matching none of the four leaves widget
        // visibility and the adapter as they were.
        if (item.Que_Control.equalsIgnoreCase("text")) {
            etAnswer.setVisibility(View.VISIBLE);
            rvChoice.setVisibility(View.GONE);
            rbRating.setVisibility(View.GONE);
            etAnswer.setText(item.Previous_Answer);
            mAdapterRadioCheckbox = null;
        } else if (item.Que_Control.equalsIgnoreCase("radio")) {
            etAnswer.setVisibility(View.GONE);
            rvChoice.setVisibility(View.VISIBLE);
            rbRating.setVisibility(View.GONE);

            // Each option's id is its index as a string, and it is preselected when that index
            // equals the stored answer, e.g. Previous_Answer "2" checks the third option. The
            // adapter is built with false here and true for checkboxes.
            List<RadioCheckboxItem> itemList = new ArrayList<>();
            RadioCheckboxItem ansItem = null;
            Log.e(TAG, "text=**********************************");
            for (int i = 0; i < item.Choice.size(); i++) {
                String ansText = item.Choice.get(i);

                Log.e("SURVEYLOGGG", i + " -> " + ansText);
                ansItem = new RadioCheckboxItem(ansText, String.valueOf(i), String.valueOf(i).equalsIgnoreCase(item.Previous_Answer));

                itemList.add(ansItem);
            }
            mAdapterRadioCheckbox = new SurveyQuestionRadioCheckboxAdapter(itemList, false);
            rvChoice.setAdapter(mAdapterRadioCheckbox);
        } else if (item.Que_Control.equalsIgnoreCase("checkbox")) {
            etAnswer.setVisibility(View.GONE);
            rvChoice.setVisibility(View.VISIBLE);
            rbRating.setVisibility(View.GONE);

            List<RadioCheckboxItem> itemList = new ArrayList<>();
            RadioCheckboxItem ansItem = null;

            // previously chosen option indexes are stored comma separated
            List<String> previousAnsSelected = new ArrayList<>();
            if (Validate.isNotNull(item.Previous_Answer)) {
                previousAnsSelected.addAll(Arrays.asList(item.Previous_Answer.split(",")));
            }
            // contains compares whole strings, so a stored "10" does not select option "1"; e.g.
            // "0,3" selects the first and fourth options.
            for (int i = 0; i < item.Choice.size(); i++) {
                String ansText = item.Choice.get(i);

                Log.e("SURVEYLOGGG", i + " -> " + ansText);
                ansItem = new RadioCheckboxItem(ansText, String.valueOf(i), previousAnsSelected.contains(String.valueOf(i)));

                itemList.add(ansItem);
            }
            mAdapterRadioCheckbox = new SurveyQuestionRadioCheckboxAdapter(itemList, true);
            rvChoice.setAdapter(mAdapterRadioCheckbox);
        } else if (item.Que_Control.equalsIgnoreCase("star")) {
            etAnswer.setVisibility(View.GONE);
            rvChoice.setVisibility(View.GONE);
            rbRating.setVisibility(View.VISIBLE);

            // The cast drops any fraction of Total_Star; ratings move in half-star steps.
            rbRating.setNumStars((int) item.Total_Star);
            rbRating.setStepSize(0.5f);

            float rating = 0f;
            // An unparseable stored answer is only logged, and the rating stays 0.
            if (Validate.isNotNull(item.Previous_Answer)) {
                try {
                    rating = Float.parseFloat(item.Previous_Answer);
                    Log.e(TAG, "rating=" + rating);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                rbRating.setRating(rating);
            }
            mAdapterRadioCheckbox = null;
        }

        // hiding previous and next button
        if (position == questionList.size() - 1) {
            btnBack.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.GONE);
            tvNext.setText(R.string.btn_submit);
        } else if (position == 0) {
            btnBack.setVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
            tvNext.setText(R.string.btn_next);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            tvNext.setText(R.string.btn_next);
        }
    }

    /**
     * Reads the answer from whichever widget invalidateData set up, rejects it only when
     * checkMandatory is true, the question is mandatory and the answer is empty, and otherwise
     * stores it in Previous_Answer. An unknown control type returns false, which blocks both Back
     * and Next.
     */
    private boolean saveAnswer(boolean checkMandatory) {
        Survey_Question item = questionList.get(currentPosition);


        if (item.Que_Control.equalsIgnoreCase("text")) {
            String ans = etAnswer.getText().toString().trim();
            if (checkMandatory && item.Que_Mandatory && Validate.isNull(ans)) {
                CC.showToast("This question is mandatory. Please give answer.");
                etAnswer.requestFocus();
                return false;
            }
            // The trimmed text is stored, so whitespace alone counts as no answer.
            questionList.get(currentPosition).Previous_Answer = "" + ans;
            return true;
        } else if (item.Que_Control.equalsIgnoreCase("radio")) {
            String ans = "";
            if (mAdapterRadioCheckbox != null) {
                // The selection string is kept as is; invalidateData later reads it back as option
                // indexes, split on commas for checkboxes.
                ans = mAdapterRadioCheckbox.getSelectedItem();
            } else {
                ans = "";
            }
            if (checkMandatory && item.Que_Mandatory && Validate.isNull(ans)) {
                CC.showToast("This question is mandatory. Please select at-least one option.");
                etAnswer.requestFocus();
                return false;
            }
            questionList.get(currentPosition).Previous_Answer = "" + ans;
            return true;
        } else if (item.Que_Control.equalsIgnoreCase("checkbox")) {
            String ans = "";
            if (mAdapterRadioCheckbox != null) {
                ans = mAdapterRadioCheckbox.getSelectedItem();
            } else {
                ans = "";
            }
            if (checkMandatory && item.Que_Mandatory && Validate.isNull(ans)) {
                CC.showToast("This question is mandatory. Please select at-least one option.");
                etAnswer.requestFocus();
                return false;
            }
            questionList.get(currentPosition).Previous_Answer = "" + ans;
            return true;
        } else if (item.Que_Control.equalsIgnoreCase("star")) {
            // The rating is stored as float text, e.g. 3.5 becomes "3.5" and no rating becomes
            // "0.0". Since that text is never empty, the rating-above-zero test is what catches an
            // unrated mandatory question.
            String ans = "" + rbRating.getRating();
            if (checkMandatory && item.Que_Mandatory && (Validate.isNull(ans) || rbRating.getRating() <= 0)) {
                CC.showToast("This question is mandatory. Please rate this.");
                etAnswer.requestFocus();
                return false;
            }
            questionList.get(currentPosition).Previous_Answer = "" + ans;
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem actionNotificationItem = menu.findItem(R.id.action_notification);
        MenuItem itemFeedback = menu.findItem(R.id.action_feedback);
        itemFeedback.setVisible(false);
        // The notification item shows only when getSkipSurvey is neither 1 nor 2; the feedback
        // item is always hidden. Tapping the item's action view opens NotificationActivity.
        actionNotificationItem.setVisible((mLogin.getSkipSurvey() != 1 && mLogin.getSkipSurvey() != 2));

        FrameLayout mFrameNotification = (FrameLayout) actionNotificationItem.getActionView();
        mFrameNotification.setOnClickListener(v ->
                startActivity(new Intent(SurveyDetailActivity.this, NotificationActivity.class)));
        TextView mTvNotification = (TextView) mFrameNotification.findViewById(R.id.tv_cnt_notification);

        // The badge appears only for a non-empty count other than "0".
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            mTvNotification.setText(mLogin.getNotification_Count());
            mTvNotification.setVisibility(View.VISIBLE);
        } else {
            mTvNotification.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from views that were given this activity as their listener: one id opens
        // the bottom sheet menu with -1, the other opens chat with the user's id, email and name.
        switch (v.getId()) {
            case R.id.btnBottomMenu:
                Utility.openBottomSheetMenu(getLayoutInflater(), this, -1);
                break;
            case R.id.tv_chat:
                Utility.Intercom(this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getName());
                break;
        }
    }

    /**
     * Shows the inline progress bar while the questions load; on success, the first question is
     * drawn and the main layout is revealed.
     */
    private void wsGetSurveyDetail(String extraSurveyId, String accessToken, String id) {
        mProgressBar.setVisibility(View.VISIBLE);
        Call<CallbackSurveyDetail> callback = RestApi.createAPI(SurveyDetailActivity.this).GetSurveyDetail(extraSurveyId, accessToken, id);
        callback.enqueue(new Callback<CallbackSurveyDetail>() {
            @Override
            public void onResponse(Call<CallbackSurveyDetail> call, Response<CallbackSurveyDetail> response) {
                mProgressBar.setVisibility(View.GONE);
                int errorCode = 0;
                String errorMessage = null;

                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            CallbackSurveyDetail.Data data = response.body().data;
                            // The server's title replaces the one from the intent.
                            extraSurveyTitle = data.Survey_Title;
                            if (Validate.isNotNull(extraSurveyTitle)) {
                                toolbarTitle.setText(extraSurveyTitle);
                            }
                            // With no questions, the main layout is hidden and tvCommonMessage is
                            // shown with whatever text it already holds.
                            if (data.survey_Detail.size() > 0) {
                                // The list is replaced and the position reset, so every later
                                // index refers to the new list.
                                questionList = data.getSurveyDetail();
                                currentPosition = 0;

                                // save isMandatory value locally and check on back press
                                if (Validate.isNotNull(data.IsMandatory) && data.IsMandatory.equalsIgnoreCase("True")) {
                                    extraIsMandatory = "true";
                                    ivActionClose.setVisibility(View.GONE);
                                }

                                if (Validate.isNotNull(data.PopUpDesc)) {
                                    // The regex turns each literal backslash-n sequence in the
                                    // popup text into a real line break. The first question is
                                    // drawn only when OK is pressed, so the popup always comes
                                    // first.
                                    MessageUtils.showAlert(SurveyDetailActivity.this, data.PopUpDesc.replaceAll("\\\\n", "\n"), new MessageUtils.OnOkClickListener() {
                                        @Override
                                        public void onOkClick() {
                                            invalidateData(currentPosition);
                                        }
                                    });
                                } else {
                                    invalidateData(currentPosition);
                                }

                                llMainLayout.setVisibility(View.VISIBLE);
                                tvCommonMessage.setVisibility(View.GONE);
                            } else {
                                llMainLayout.setVisibility(View.GONE);
                                tvCommonMessage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (Validate.isNotNull(response.body().message)) {
                                // A declined request with a message also clears the mandatory
                                // lock, so the user is not trapped on an empty screen.
                                llMainLayout.setVisibility(View.GONE);
                                tvCommonMessage.setText(response.body().message);
                                tvCommonMessage.setVisibility(View.VISIBLE);
                                ivActionClose.setVisibility(View.VISIBLE);
                                extraIsMandatory = "false";
                            } else {
                                llMainLayout.setVisibility(View.GONE);
                                tvCommonMessage.setVisibility(View.VISIBLE);
                                tvCommonMessage.setText(R.string.msg_no_response);
                            }
                        }
                    } else {
                        try {
                            // The error body is parsed as JSON for errorCode and message; if
                            // parsing fails they stay 0 and null, which ends in the generic toast.
                            JSONObject result = new JSONObject(response.errorBody().string());
                            errorCode = result.optInt("errorCode");
                            errorMessage = result.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (errorCode == -1) {
                            // session expired
                            Utility.onSessionExpired(SurveyDetailActivity.this);
                        } else if (Validate.isNotNull(errorMessage)) {
                            CC.showToast(errorMessage);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the response replaces the survey with
                    // the generic error message.
                    e.printStackTrace();
                    llMainLayout.setVisibility(View.GONE);
                    tvCommonMessage.setVisibility(View.VISIBLE);
                    tvCommonMessage.setText(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CallbackSurveyDetail> call, Throwable t) {
                // On a network failure, the error message is shown and the lock is released, so
                // the user can leave.
                t.printStackTrace();
                mProgressBar.setVisibility(View.GONE);
                llMainLayout.setVisibility(View.GONE);
                tvCommonMessage.setVisibility(View.VISIBLE);
                tvCommonMessage.setText(getString(R.string.msg_something_went_wrong));
                ivActionClose.setVisibility(View.VISIBLE);
                extraIsMandatory = "false";
            }
        });
    }

    /**
     * Sends one answer item for every question in questionList, visited or not, each with its
     * current Previous_Answer, in a single request.
     */
    private void wsUpdateSurvey() {

        // The loader is shown only if it is not already up and the activity is not finishing.
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }

        List<RequestInsertSurveyAnswer> requestParam = new ArrayList<>();
        RequestInsertSurveyAnswer item;
        for (Survey_Question answeredItem : questionList) {
            item = new RequestInsertSurveyAnswer(mLogin.getGCIId(), extraSurveyConsultantId, extraSurveyId, answeredItem.Que_ID, answeredItem.Previous_Answer);
            requestParam.add(item);
        }

        Call<CallbackSimple> callback = RestApi.createAPI(SurveyDetailActivity.this).UpdateSurvey(mLogin.getAccessToken(), requestParam);
        callback.enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();

                int errorCode = 0;
                String errorMessage = null;

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        //update_notification_flag
                        if (extraIsMandatory.equalsIgnoreCase("True")) {
                            wsUpdateNotificationFlag(mLogin.getAccessToken());
                        }
                        CC.showAlert(R.string.msg_success_survey_thanks, () -> {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        });
                    } else {
                        // On a declined submit the activity stays on the last question, so Submit
                        // can be pressed again.
                        if (Validate.isNotNull(response.body().message)) {
                            CC.showToast(response.body().message);
                        } else {
                            CC.showToast(R.string.msg_no_response);
                        }
                    }
                } else {
                    try {
                        JSONObject result = new JSONObject(response.errorBody().string());
                        errorCode = result.optInt("errorCode");
                        errorMessage = result.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The same error-body handling as the detail fetch: -1 ends the session,
                    // otherwise the server message or a generic toast is shown.
                    if (errorCode == -1) {
                        // session expired
                        Utility.onSessionExpired(SurveyDetailActivity.this);
                    } else if (Validate.isNotNull(errorMessage)) {
                        CC.showToast(errorMessage);
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Fire-and-forget: a response is ignored and a failure is only logged, so the survey flow
     * never waits on this call.
     */
    private void wsUpdateNotificationFlag(String accesstoken) {

        Call<CallbackSimple> callback = RestApi.createAPI(SurveyDetailActivity.this).UpdateNotifiFlag(accesstoken, extraSurveyId, extraSurveyConsultantId);
        callback.enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Utility.hideKeyboard(SurveyDetailActivity.this);

        if (!extraIsMandatory.equalsIgnoreCase("True")) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(SurveyDetailActivity.this);

                builder.setMessage(R.string.msg_confirm_exit_without_submitting_survey);
                builder.setPositiveButton(android.R.string.ok, (dialog12, which) -> {
                    dialog12.dismiss();
                    doubleBackToExitPressedOnce = true;
                    onBackPressed();
                });
                builder.setNeutralButton(android.R.string.cancel, (dialog1, which) -> {
                    dialog1.dismiss();
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loader still showing when the activity is destroyed mid-request, so its
        // dialog does not outlive the activity's window.
        if (mLoader != null && mLoader.isShowing())
            mLoader.dismiss();
        super.onDestroy();
    }
}
