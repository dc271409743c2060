/*
 * Lists the user's pending surveys from the backend and opens a chosen one in the SurveyMonkey
 * SDK, then reports it as completed. onCreate does one of two things: with a survey id extra it
 * opens that survey at once through getSurvey, otherwise it fetches the list through
 * wsGetSurveyList, whose rows lead to onItemClick. Both launch paths store the survey's numeric
 * mapping id in SM_REQ_CODE before starting the SDK screen. onActivityResult reads that field to
 * mark the survey completed through wsUpdateSurvey, which reloads the list on success. A
 * skip-survey counter kept in LoginPreference, together with the from_login extra, decides the
 * footer, the back arrow, the notification icon and where back navigation goes.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.SM_SurveyListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackSMSurveyList;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the bottom-menu and chat views and as the adapter's row
 * listener, so onClick and onItemClick are its entry points from the UI.
 */
public class SM_SurveyListActivity extends AppCompatActivity implements View.OnClickListener, SM_SurveyListAdapter.OnItemClickListener {

    private final String TAG = SM_SurveyListActivity.class.getSimpleName();

    private Context mContext;
    private LoginPreference mLogin;
    private CommonClass CC;
    private ProgressDialog mLoader, mSurveyLoader;

    private TextView tv_skip, tv_chat, tv_title,tv_no_surveys_avail;
    private ImageView btn_bottomMenu;
    private View footer,footer_skip;
    Menu menu;

    RecyclerView recycler_view;
    /**
     * Holds the same list that was given to the adapter, so a row position from onItemClick
     * indexes the matching survey; it stays null until a non-empty list has loaded.
     */
    ArrayList<CallbackSMSurveyList.Survey_Monkey> surveys;

    private boolean isFromNotification;

    /**
     * Launch mode from the "extraLogin" extra. "1" means opened right after login, with the skip
     * footer, and back goes to LandingActivity. "-1" means the activity finishes once a survey
     * result arrives. Any other value, default "0", gives a plain screen that back simply closes.
     */
    String from_login = "0";

    String SM_APP_NAME = "CONECT";

    // It is used to fetch the error message.
    public static final String SM_ERROR = "smError";
    public static final String SM_RESPONDENT = "smRespondent";

    /**
     * Request code for the SDK screen. It starts at 100 but is overwritten with the survey's
     * mapping id before each launch, and onActivityResult reads this field, not its requestCode
     * argument, to know which mapping to mark completed.
     */
    int SM_REQ_CODE = 100;

    /**
     * One SDK instance, shared by both launch paths for the activity's lifetime.
     */
    private final SurveyMonkey s = new SurveyMonkey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);

        isFromNotification = getIntent().hasExtra("fromWhichActivity") && getIntent().getStringExtra("fromWhichActivity").equals("fromNotification");

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        /*--------- Set Header ------------*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM
                    | android.app.ActionBar.DISPLAY_HOME_AS_UP
                    | android.app.ActionBar.DISPLAY_SHOW_HOME);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }

        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_activity_survey);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_chat      = (TextView) findViewById(R.id.tv_chat);
        tv_skip      = (TextView) findViewById(R.id.tv_skip);
        tv_title      = (TextView) findViewById(R.id.tv_title);
        footer       =findViewById(R.id.footer);
        footer_skip    =findViewById(R.id.skip_footer);
        tv_no_surveys_avail = (TextView) findViewById(R.id.tv_no_surveys_avail);
        tv_no_surveys_avail.setVisibility(View.GONE);

        // A missing extra falls back to "0", so later equals checks on from_login never meet null.
        from_login=getIntent().getStringExtra("extraLogin") != null ? getIntent().getStringExtra("extraLogin") : "0";

        /*Bottom Menu*/
        btn_bottomMenu = (ImageView) findViewById(R.id.btnBottomMenu);

        /*setting recyclerview*/
        recycler_view = findViewById(R.id.recycler_view);

        btn_bottomMenu.setOnClickListener(this);
        tv_chat.setOnClickListener(this);

        // A survey id in the intent skips the list and opens that survey directly; getSurvey then
        // also reads the "extraSurveyMappingId" extra for its request code.
        if (CC.isOnline()) {
            if(getIntent().hasExtra("extraSurveyId") && Utility.isNotNull(getIntent().getStringExtra("extraSurveyId"))) {
                getSurvey(getIntent().getStringExtra("extraSurveyId"));
            } else {
                wsGetSurveyList(mLogin.getAccessToken());
            }
        } else {
            // Offline, nothing is loaded; pressing OK on the alert leaves through onBackPressed,
            // so the login skip-state update still runs.
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    onBackPressed();
                }
            });
        }

        Log.e("survey ?",""+mLogin.getSkipSurvey());

        /*render view based on skip state*/
        if ((mLogin.getSkipSurvey()==1 || mLogin.getSkipSurvey()==2) && from_login.equals("1")) {
           // Skip states 1 and 2 matter only when coming from login. For example, state 1 with
           // extraLogin "1" shows the skip footer and removes the toolbar arrow, while the same
           // state with "0" shows the normal footer and the back arrow.
           footer_skip.setVisibility(View.VISIBLE);
            footer.setVisibility(View.GONE);
            // remove back button as from login
            toolbar.setNavigationIcon(null);
        }else {
            footer.setVisibility(View.VISIBLE);
            footer_skip.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }


        tv_skip.setOnClickListener(view -> {
            onBackPressed();
        });

    }


    /**
     * From login, leaving moves the skip counter on: 1 becomes 2, while 2 or 0 becomes 0. For
     * example, a user who skipped once is stored as 2, and skipping again resets to 0. The user is
     * then sent to LandingActivity; otherwise the activity just finishes.
     */
    @Override
    public void onBackPressed() {

        if(from_login.equals("1")) {
            if(mLogin.getSkipSurvey()==1){
                mLogin.setSkipSurvey(2);
            }else{
                mLogin.setSkipSurvey(0);
            }
            startActivity(new Intent(this, LandingActivity.class));
            finish();
        } else {
            finish();

        }

    }

    private void wsGetSurveyList(String token) {
        // This local dialog shadows the mLoader field, so each request owns its own loader and
        // dismisses it in both callbacks.
        final ProgressDialog mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        if (!mLoader.isShowing() && !isFinishing())
            mLoader.show();

        RestApi.createAPI(this).GetSMSurveyList(token).enqueue(new Callback<CallbackSMSurveyList>() {
            @Override
            public void onResponse(Call<CallbackSMSurveyList> call, Response<CallbackSMSurveyList> response) {
                // Four outcomes share the empty-state text view. A non-empty list fills the
                // recycler; an empty list shows the view's existing text; a reported failure shows
                // the server's message; an HTTP error shows the no-response string.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if(response.body().data.Survey_Monkey.size() >0) {
                            tv_title.setVisibility(View.VISIBLE);
                            recycler_view.setVisibility(View.VISIBLE);
                            tv_no_surveys_avail.setVisibility(View.GONE);
                            recycler_view.setLayoutManager(new LinearLayoutManager(SM_SurveyListActivity.this));
                            recycler_view.setAdapter(new SM_SurveyListAdapter(response.body().data.Survey_Monkey, SM_SurveyListActivity.this));
                            // Stored after the adapter is set; the same list object backs both,
                            // which keeps positions aligned for onItemClick.
                            surveys = (ArrayList<CallbackSMSurveyList.Survey_Monkey>) response.body().data.Survey_Monkey;
                        } else {
                            tv_title.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.GONE);
                            tv_no_surveys_avail.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_title.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                        tv_no_surveys_avail.setText(response.body().message);
                        tv_no_surveys_avail.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_title.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    tv_no_surveys_avail.setVisibility(View.VISIBLE);
                    tv_no_surveys_avail.setText(getString(R.string.msg_no_response));
                }

                mLoader.dismiss();
            }

            @Override
            public void onFailure(Call<CallbackSMSurveyList> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.action_notification);
        menu.findItem(R.id.action_feedback).setVisible(false);
        // Hidden under the same condition that shows the skip footer, so the login flow offers no
        // way into notifications from here.
        menuItem.setVisible((mLogin.getSkipSurvey()==1|| mLogin.getSkipSurvey()==2) && from_login.equals("1") ? false:true);

        // The item uses a custom action view, so its click is wired on that view rather than
        // handled in onOptionsItemSelected.
        FrameLayout view = (FrameLayout) menuItem.getActionView();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent n = new Intent(SM_SurveyListActivity.this, NotificationActivity.class);
                startActivity(n);
            }
        });

        TextView tv_cnt_notification = (TextView)view.findViewById(R.id.tv_cnt_notification);

        // The badge shows only a non-null count other than "0"; for example "3" is shown, while
        // "0" or null hides it.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            tv_cnt_notification.setText(mLogin.getNotification_Count());
            tv_cnt_notification.setVisibility(View.VISIBLE);
        } else
            tv_cnt_notification.setVisibility(View.GONE);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Utility.hideKeyboard(this);
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBottomMenu:

                Utility.openBottomSheetMenu(getLayoutInflater(), this, -1);
                break;

            case R.id.tv_chat:
                Utility.Intercom(this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getName());
                break;

        }
    }

    @Override
    public void onItemClick(SM_SurveyListAdapter.ItemHolder item, int position) {

        if (CC.isOnline()) {

            try {
                // A loader left from an earlier tap is closed before a new one replaces the
                // reference, so it cannot stay on screen with nothing pointing to it; errors while
                // dismissing are only logged.
                if (mSurveyLoader != null && mSurveyLoader.isShowing() && !isFinishing()) {
                    mSurveyLoader.dismiss();
                }
            }
            catch (Exception e){Log.e("Exception",""+e.toString());}

            mSurveyLoader = new ProgressDialog(this);
            mSurveyLoader.setMessage(getString(R.string.msg_fetching_survey));
            mSurveyLoader.setCancelable(false);
            // This loader is normally closed by onPause once the survey screen covers this
            // activity, or in the catch below if the launch throws.
            mSurveyLoader.show();

            // The row's Mapping_ID must hold a decimal integer. For example, "57" sets SM_REQ_CODE
            // to 57, which onActivityResult later sends back as "57".
            SM_REQ_CODE = Integer.parseInt(surveys.get(position).Mapping_ID);

            // Passes the GCI_ID and EMail_ID values from LoginPreference to the survey. A put that
            // throws is only logged, and the survey still starts with whatever was added.
            JSONObject mCustomVariables = new JSONObject();
            try {
                mCustomVariables.put("GCI_ID", mLogin.getGCIId());
                mCustomVariables.put("EMail_ID", mLogin.getPreferredEmail());
            } catch (Exception e) {
                Log.e("Exeptin --> ", "" + e.toString());
            }

            try {

                // Pass the custom variables as JSON
                s.onStart(SM_SurveyListActivity.this, SM_APP_NAME, SM_REQ_CODE, surveys.get(position).HashKey, mCustomVariables);
                // Start the survey to be displayed
                s.startSMFeedbackActivityForResult(SM_SurveyListActivity.this, SM_REQ_CODE, surveys.get(position).HashKey, mCustomVariables);
            } catch (Exception e) {
                Log.e("ERRRRRRRRRRRR", "ERRRRRRRRRRRR");
                e.printStackTrace();
                if (mSurveyLoader != null && mSurveyLoader.isShowing())
                    mSurveyLoader.dismiss();
            }
        }
        else CC.showToast(getString(R.string.msg_no_internet));
    }

    @Override
    protected void onPause() {
        // The survey screen pauses this activity, so its loading dialog is closed here; this is
        // skipped while the activity is finishing.
        if (mSurveyLoader != null && mSurveyLoader.isShowing() && !isFinishing())
            mSurveyLoader.dismiss();
        super.onPause();
    }

    // Callback method is invoked when Survey is finished
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK reports completion, using the mapping id in SM_REQ_CODE from whichever
        // launch path ran last. Offline, nothing is sent, and the alert's OK only shows the error
        // prompt.
        if (resultCode == RESULT_OK) {
            // Handle success.
            if (CC.isOnline())
                wsUpdateSurvey(mLogin.getAccessToken(), SM_REQ_CODE + "");
            else {
                CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        Toast.makeText(SM_SurveyListActivity.this, getString(R.string.error_prompt), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // When opened with extraLogin "-1", the screen closes after any result, whether OK or
            // not.
            if(from_login.equals("-1"))
                finish();

        } else {
            Toast.makeText(SM_SurveyListActivity.this, getString(R.string.error_prompt), Toast.LENGTH_LONG).show();
            // On a non-OK result, the SDK's error, when it sends one, is read from the "smError"
            // extra.
            SMError error = data == null ? null : (SMError)data.getSerializableExtra(SM_ERROR);
            if (error != null)
                Log.d("SM-ERROR",error.getDescription());
            if(from_login.equals("-1"))
                finish();
        }
    }

    /**
     * Posts the status "Completed" for one mapping id. On success it reloads the list, confirms
     * with a toast and resets the skip counter to 0, so a later back from login also stores 0.
     */
    private void wsUpdateSurvey(String token, String surveyMapId) {
        final ProgressDialog mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        if (!mLoader.isShowing() && !isFinishing())
            mLoader.show();

        RestApi.createAPI(this).SM_UpdateSurvey(token, "Completed", surveyMapId).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        wsGetSurveyList(mLogin.getAccessToken());
                        Toast.makeText(SM_SurveyListActivity.this, getString(R.string.msg_success_survey_submit), Toast.LENGTH_LONG).show();
                        mLogin.setSkipSurvey(0);
                    } else
                        CC.showToast(response.body().message);
                } else {
                    CC.showToast(R.string.msg_no_response);
                }

                mLoader.dismiss();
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
     * Same launch as onItemClick, but for a survey passed in the intent. The hash key comes from
     * the caller, and the request code comes from the "extraSurveyMappingId" extra, which must
     * hold a decimal integer.
     */
    private void getSurvey(String surveyHashKey) {
        if (CC.isOnline()) {

            try {
                if (mSurveyLoader != null && mSurveyLoader.isShowing() && !isFinishing()) {
                    mSurveyLoader.dismiss();
                }
            }
            catch (Exception e){Log.e("Exception",""+e.toString());}

            mSurveyLoader = new ProgressDialog(this);
            mSurveyLoader.setMessage(getString(R.string.msg_fetching_survey));
            mSurveyLoader.setCancelable(false);
            mSurveyLoader.show();

            SM_REQ_CODE = Integer.parseInt(getIntent().getStringExtra("extraSurveyMappingId"));

            JSONObject mCustomVariables = new JSONObject();
            try {
                mCustomVariables.put("GCI_ID", mLogin.getGCIId());
                mCustomVariables.put("EMail_ID", mLogin.getPreferredEmail());
            } catch (Exception e) {
                Log.e("Exeptin --> ", "" + e.toString());
            }

            s.onStart(SM_SurveyListActivity.this, SM_APP_NAME, SM_REQ_CODE, surveyHashKey, mCustomVariables);
            s.startSMFeedbackActivityForResult(SM_SurveyListActivity.this, SM_REQ_CODE, surveyHashKey, mCustomVariables);
        }
        else CC.showToast(getString(R.string.msg_no_internet));
    }

}
