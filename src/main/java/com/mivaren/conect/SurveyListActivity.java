/*
 * Shows the signed-in user's surveys fetched from a REST endpoint, or, when launched with a survey
 * id extra, opens that one survey directly through the survey SDK. onCreate picks one of those two
 * paths when the device is online. It then shows either a skip footer or the regular footer, based
 * on the stored skip-survey flag and the "extraLogin" extra. Tapping a row opens the detail screen
 * under request code 1019, and an OK result from it reloads the list. onBackPressed goes to the
 * landing screen when this screen was opened from a notification or from login, and the login path
 * also advances the skip flag.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.SurveyListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackSurveyList;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the view click listener for the bottom-menu and chat buttons and as the adapter's row
 * click listener.
 */
public class SurveyListActivity extends AppCompatActivity implements View.OnClickListener, SurveyListAdapter.OnItemClickListener {

    private final String TAG = SurveyListActivity.class.getSimpleName();

    private ImageView btn_bottomMenu;
    private TextView tv_chat, tv_skip, tv_title, tv_no_surveys_avail;
    private CommonClass commonClass;
    private ProgressDialog mLoader;
    private RecyclerView recycler_view;
    private View footer, footer_skip;
    /**
     * "1" marks a launch from the login flow; onCreate replaces a missing extra with "0" so later
     * equals checks never run on null.
     */
    private String from_login = "0";
    private boolean isFromNotification;
    private LoginPreference mLogin;
    private Typeface mTFmedium;

    private final String SM_APP_NAME = "CONECT";
    /**
     * getSurvey overwrites this with the parsed "extraSurveyMappingId" extra before both SDK calls
     * use it.
     */
    private int SM_REQ_CODE = 100;
    private final SurveyMonkey surveyMonkey = new SurveyMonkey();
    /**
     * Kept equal to the list handed to the adapter so onItemClick can map a row position back to
     * its survey; stays empty until a response returns at least one survey.
     */
    private ArrayList<CallbackSurveyList.Survey_Consultant> surveys = new ArrayList<>();
    /**
     * Separate from mLoader: it is rebuilt on each getSurvey call and closed in onPause.
     */
    private ProgressDialog mSurveyLoader;

    public static final String SM_ERROR = "smError";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);

        // Read once here; onBackPressed uses it to decide whether to start the landing screen in a
        // cleared task.
        isFromNotification = getIntent().hasExtra("fromWhichActivity") && getIntent().getStringExtra("fromWhichActivity").equals("fromNotification");
        commonClass = new CommonClass(this);
        mLogin = new LoginPreference(this);
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        mTFmedium = TypefaceUtils.RobotoMedium(SurveyListActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }

        // This local shadows the field of the same name; it is the toolbar title, while the field
        // assigned below is the list header.
        TextView tv_title = findViewById(R.id.toolbarTitle);
        tv_title.setText(R.string.title_activity_survey);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        tv_chat = findViewById(R.id.tv_chat);
        tv_skip = findViewById(R.id.tv_skip);
        this.tv_title = findViewById(R.id.tv_title);
        footer = findViewById(R.id.footer);
        footer_skip = findViewById(R.id.skip_footer);
        tv_no_surveys_avail = findViewById(R.id.tv_no_surveys_avail);

        tv_no_surveys_avail.setVisibility(View.GONE);

        tv_chat.setTypeface(mTFmedium);
        tv_skip.setTypeface(mTFmedium);
        this.tv_title.setTypeface(mTFmedium);
        tv_no_surveys_avail.setTypeface(mTFmedium);

        from_login = getIntent().getStringExtra("extraLogin");
        if (from_login == null) {
            from_login = "0";
        }

        btn_bottomMenu = findViewById(R.id.btnBottomMenu);
        recycler_view = findViewById(R.id.recycler_view);

        btn_bottomMenu.setOnClickListener(this);
        tv_chat.setOnClickListener(this);

        // When offline, nothing is fetched and the alert's callback runs the back logic.
        if (commonClass.isOnline()) {
            // A non-null survey id extra skips the list fetch entirely, so the list views keep
            // their layout state.
            if (getIntent().hasExtra("extraSurveyId") && Utility.isNotNull(getIntent().getStringExtra("extraSurveyId"))) {
                getSurvey(getIntent().getStringExtra("extraSurveyId"));
            } else {
                wsGetSurveyList(mLogin.getAccessToken());
            }
        } else {
            commonClass.showAlert(R.string.msg_no_internet, this::onBackPressed);
        }

        Log.e("survey ?", "" + mLogin.getSkipSurvey());
        // A skip flag of 1 or 2 combined with a login launch hides back navigation and shows the
        // skip footer. For example, flag 2 with extraLogin "1" shows the skip footer, while flag 2
        // without the extra leaves from_login at "0" and shows the regular footer.
        if ((mLogin.getSkipSurvey() == 1 || mLogin.getSkipSurvey() == 2) && from_login.equals("1")) {
            footer_skip.setVisibility(View.VISIBLE);
            footer.setVisibility(View.GONE);
            toolbar.setNavigationIcon(null);
        } else {
            footer.setVisibility(View.VISIBLE);
            footer_skip.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }

        // Skip reuses the back logic, so it also updates the skip flag and opens the landing
        // screen.
        tv_skip.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // There is no return after this start, so control still reaches the from_login check
        // below, and both of its branches finish this activity.
        if (isFromNotification) {
            Intent intent = new Intent(this, LandingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
        if (from_login.equals("1")) {
            // Skip flag steps on each login-path exit: 1 becomes 2, and any other value, including
            // 2, becomes 0.
            if (mLogin.getSkipSurvey() == 1) {
                mLogin.setSkipSurvey(2);
            } else {
                mLogin.setSkipSurvey(0);
            }
            startActivity(new Intent(SurveyListActivity.this, LandingActivity.class));
            finish();
        } else {
            finish();
        }
    }

    private void wsGetSurveyList(String accessToken) {
        // The loader is not shown again when it is already up or the activity is finishing, so a
        // reload after a detail result does not open a second dialog.
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(this).GetSurveyList(accessToken).enqueue(new Callback<CallbackSurveyList>() {
            @Override
            public void onResponse(Call<CallbackSurveyList> call, Response<CallbackSurveyList> response) {
                // Dismissed before any parsing so that every branch below leaves the dialog
                // closed.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // A null body or null data throws inside this block and reaches the catch at the
                // end, which shows the generic error text.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // A non-empty list installs a fresh adapter; an empty one hides the
                            // header and list and shows the no-surveys text instead.
                            if (response.body().data.Survey_Consultant.size() > 0) {
                                tv_title.setVisibility(View.VISIBLE);
                                recycler_view.setVisibility(View.VISIBLE);
                                tv_no_surveys_avail.setVisibility(View.GONE);
                                recycler_view.setLayoutManager(new LinearLayoutManager(SurveyListActivity.this));
                                recycler_view.setAdapter(new SurveyListAdapter(response.body().data.Survey_Consultant, SurveyListActivity.this));
                                // Cached so that onItemClick reads the same list the adapter
                                // displays.
                                surveys = (ArrayList<CallbackSurveyList.Survey_Consultant>) response.body().data.Survey_Consultant;
                            } else {
                                tv_title.setVisibility(View.GONE);
                                recycler_view.setVisibility(View.GONE);
                                tv_no_surveys_avail.setVisibility(View.VISIBLE);
                            }
                        } else if (Validate.isNotNull(response.body().message)) {
                            tv_title.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.GONE);
                            tv_no_surveys_avail.setText(response.body().message);
                            tv_no_surveys_avail.setVisibility(View.VISIBLE);
                        } else {
                            tv_title.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.GONE);
                            tv_no_surveys_avail.setVisibility(View.VISIBLE);
                            tv_no_surveys_avail.setText(getString(R.string.msg_no_response));
                        }
                    } else {
                        // The error body is read as JSON for errorCode and message. If parsing
                        // throws, errCode stays 0 and errMsg stays null, which leads to the
                        // generic toast.
                        String errMsg = null;
                        int errCode = 0;
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            errCode = jObjError.optInt("errorCode");
                            errMsg = jObjError.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The server's errorCode -1 is handed to the session-expiry handling.
                        if (errCode == -1) {
                            Utility.onSessionExpired(SurveyListActivity.this);
                        } else {
                            if (Validate.isNotNull(errMsg)) {
                                commonClass.showToast(errMsg);
                            } else {
                                commonClass.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_title.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    tv_no_surveys_avail.setVisibility(View.VISIBLE);
                    tv_no_surveys_avail.setText(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CallbackSurveyList> call, Throwable t) {
                t.printStackTrace();
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // Transport failure with no HTTP response shows the generic error text where the
                // list would be.
                recycler_view.setVisibility(View.GONE);
                tv_no_surveys_avail.setVisibility(View.VISIBLE);
                tv_no_surveys_avail.setText(getString(R.string.msg_something_went_wrong));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem notifItem = menu.findItem(R.id.action_notification);
        menu.findItem(R.id.action_feedback).setVisible(false);
        // Hidden under exactly the condition that shows the skip footer in onCreate; for example,
        // skip flag 1 with from_login "1" gives false || false, which hides it.
        notifItem.setVisible(!(mLogin.getSkipSurvey() == 1 || mLogin.getSkipSurvey() == 2) || !from_login.equals("1"));
        FrameLayout root = (FrameLayout) notifItem.getActionView();
        root.setOnClickListener(view -> startActivity(new Intent(SurveyListActivity.this, NotificationActivity.class)));
        TextView tvNotificationCount = root.findViewById(R.id.tv_cnt_notification);
        // The badge appears only when the stored count is non-null and not "0"; both cases hide
        // it.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            tvNotificationCount.setText(mLogin.getNotification_Count());
            tvNotificationCount.setVisibility(View.VISIBLE);
        } else {
            tvNotificationCount.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Utility.hideKeyboard(this);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the two views registered in onCreate.
        switch (v.getId()) {
            case R.id.btnBottomMenu:
                Utility.openBottomSheetMenu(this.getLayoutInflater(), this, -1);
                break;
            case R.id.tv_chat:
                Utility.Intercom(this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getName());
                break;
        }
    }

    @Override
    public void onItemClick(SurveyListAdapter.ItemHolder item, int position) {
        if (commonClass.isOnline()) {
            Intent intent = new Intent(getApplicationContext(), SurveyDetailActivity.class);
            // Assumes the row position indexes surveys in the same order as the adapter's data.
            intent.putExtra("extraSurveyId", surveys.get(position).Survey_ID);
            intent.putExtra("extraSurveyTitle", surveys.get(position).Title);
            intent.putExtra("extraSurveyConltantId", surveys.get(position).Id);
            intent.putExtra("extraSurveyIsMandatory", surveys.get(position).isMandatory);
            // 1019 is the code onActivityResult matches to trigger a reload.
            startActivityForResult(intent, 1019);
        } else {
            commonClass.showToast(getString(R.string.msg_no_internet));
        }
    }

    @Override
    protected void onPause() {
        // Closes the fetch dialog whenever the activity pauses, such as when the survey screen
        // opens over it, unless the activity is finishing.
        if (mSurveyLoader != null && mSurveyLoader.isShowing() && !isFinishing()) {
            mSurveyLoader.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1019 && resultCode == RESULT_OK && commonClass.isOnline()) {
            // The reload reads the token from PreferencesUtils, while onCreate reads it from
            // mLogin.
            wsGetSurveyList(PreferencesUtils.getAccessTokenKey(this));
        }
    }

    private void getSurvey(String extraSurveyId) {
        if (commonClass.isOnline()) {
            try {
                // Any earlier fetch dialog is closed before a new one replaces the reference, and
                // an exception from that is only logged.
                if (mSurveyLoader != null && mSurveyLoader.isShowing() && !isFinishing()) {
                    mSurveyLoader.dismiss();
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
            mSurveyLoader = new ProgressDialog(SurveyListActivity.this);
            mSurveyLoader.setMessage(getString(R.string.msg_fetching_survey));
            mSurveyLoader.setCancelable(false);
            mSurveyLoader.show();
            // The mapping id extra becomes the SDK request code; for example "42" gives 42.
            SM_REQ_CODE = Integer.parseInt(getIntent().getStringExtra("extraSurveyMappingId"));
            JSONObject metaDataJson = new JSONObject();
            // Metadata carries GCI_ID and EMail_ID; if a put throws, the error is logged and the
            // SDK receives whatever keys were added before it.
            try {
                metaDataJson.put("GCI_ID", mLogin.getGCIId());
                metaDataJson.put("EMail_ID", mLogin.getPreferredEmail());
            } catch (Exception e) {
                Log.e("Exeptin --> ", "" + e.toString());
            }
            // Both SDK calls get the same request code, survey id and metadata. onStart runs
            // first, then the feedback screen is launched for a result.
            surveyMonkey.onStart(SurveyListActivity.this, SM_APP_NAME, SM_REQ_CODE, extraSurveyId, metaDataJson);
            surveyMonkey.startSMFeedbackActivityForResult(SurveyListActivity.this, SM_REQ_CODE, extraSurveyId, metaDataJson);
        } else {
            commonClass.showToast(getString(R.string.msg_no_internet));
        }
    }

}
