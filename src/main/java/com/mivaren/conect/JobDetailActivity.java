/*
 * Shows one job posting and lets the user apply for it. onCreate reads the posting id and the
 * notification flag from the intent, then loads the posting through wsGetJob, which fills the
 * views or shows an error text instead. The Apply button calls wsApplyForJob, which sets the
 * result and finishes when it succeeds. Both requests share one progress dialog and pass
 * unsuccessful HTTP responses to onError.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.JobListItem;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackApplyForJob;
import com.mivaren.conect.ws.callback.CallbackGetJobList;
import com.mivaren.conect.ws.requests.RequestApplyForJob;
import com.mivaren.conect.ws.requests.RequestGetJobList;

import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One job posting ("extraJobId") with an Apply button. An application returns RESULT_OK with the
 * new applied-jobs count ("applied_job_counts", a numeric String) and the list row it came from
 * ("JOB_Item_Pos", sent here as "extraJob_Item_Pos"). From a notification, Back opens the home.
 */
public class JobDetailActivity extends AppCompatActivity {

    private CommonClass CC;
    private LoginPreference mLogin;
    /**
     * One dialog serves both requests; each shows it only if it is not already showing and
     * dismisses it however the request ends.
     */
    private ProgressDialog mLoader;
    private TextView tv_title, tv_location, tv_experience, tv_skills, tv_description, tv_errorMessage;
    private View ll_jobDetail;
    private Button btn_apply;
    private long mJobId;
    private boolean isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        // Calling equals on the constant also gives false when the extra is absent.
        isFromNotification = "fromNotification".equals(getIntent().getStringExtra("fromWhichActivity"));
        // Defaults to 0 when the extra is missing, and that 0 is then sent as the posting id.
        mJobId = getIntent().getLongExtra("extraJobId", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        // Goes through onBackPressed so the notification case is handled here too.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ll_jobDetail = findViewById(R.id.llJobDetail);
        tv_title = findViewById(R.id.tvJobTitle);
        tv_location = findViewById(R.id.tvJobLocation);
        tv_experience = findViewById(R.id.tvJobExperience);
        tv_skills = findViewById(R.id.tvJobSkills);
        tv_description = findViewById(R.id.tvJobDescription);
        tv_errorMessage = findViewById(R.id.tvErrorMessage);
        btn_apply = findViewById(R.id.btnApply);
        // Connectivity is checked on every tap, not only at start.
        btn_apply.setOnClickListener(v -> {
            if (CC.isOnline()) {
                wsApplyForJob(mLogin.getAccessToken());
            } else {
                CC.showAlert(R.string.msg_no_internet);
            }
        });

        if (CC.isOnline()) {
            wsGetJob(mLogin.getAccessToken());
        } else {
            // When offline at start, the alert is handed onBackPressed, the same exit the back key
            // uses.
            CC.showAlert(R.string.msg_no_internet, this::onBackPressed);
        }
    }

    /**
     * Blank fields show "-"; the description falls back from Project_Description to ShortDesc to
     * "-", and the experience reads "2 - 5 Years" for MinExperience 2 and MaxExperience 5.
     */
    private void showJob(JobListItem job) {
        tv_title.setText(job.JobTitle);
        tv_location.setText(Validate.isNotNull(job.address()) ? job.address() : "-");
        tv_experience.setText(String.format(Locale.getDefault(), "%d - %d Years", job.MinExperience, job.MaxExperience));
        tv_skills.setText(Validate.isNotNull(job.Skill_Required) ? job.Skill_Required : "-");
        tv_description.setText(Validate.isNotNull(job.Project_Description) ? job.Project_Description
                : Validate.isNotNull(job.ShortDesc) ? job.ShortDesc : "-");
        ll_jobDetail.setVisibility(View.VISIBLE);
        tv_errorMessage.setVisibility(View.GONE);
    }

    /**
     * Takes a string resource id and hides the detail panel so only the message shows.
     */
    private void showError(int message) {
        ll_jobDetail.setVisibility(View.GONE);
        tv_errorMessage.setText(message);
        tv_errorMessage.setVisibility(View.VISIBLE);
    }

    /** The posting is read through the job list, narrowed to its id. */
    private void wsGetJob(String token) {
        // The isFinishing check keeps the dialog from opening over a screen that is closing.
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        RequestGetJobList request = new RequestGetJobList();
        // Asks for page 1 narrowed to the posting id, and takes the first row of the result as the
        // posting.
        request.pageNumber = 1;
        request.Job_PostingID = mJobId;
        RestApi.createAPI(this).GetJobList(token, request).enqueue(new Callback<CallbackGetJobList>() {
            @Override
            public void onResponse(Call<CallbackGetJobList> call, Response<CallbackGetJobList> response) {
                try {
                    if (response.isSuccessful()) {
                        // A false isSuccess and an empty list both lead to the no-job message.
                        if (response.body().isSuccess() && response.body().data.tPostingJobLists.size() > 0) {
                            showJob(response.body().data.tPostingJobLists.get(0));
                        } else {
                            showError(R.string.redeploy_me_msg_no_job);
                        }
                    } else {
                        onError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetJobList> call, Throwable t) {
                t.printStackTrace();
                if (mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // A transport failure also ends in the error view rather than a toast.
                showError(R.string.msg_something_went_wrong);
            }
        });
    }

    private void wsApplyForJob(String token) {
        if (!mLoader.isShowing() && !isFinishing()) {
            // The dialog keeps this "applying" message for any later show.
            mLoader.setMessage(getString(R.string.msg_applying));
            mLoader.show();
        }
        // The resume on file is used, as from the card stack.
        RequestApplyForJob request = new RequestApplyForJob();
        request.Job_Posting_ID = mJobId;
        request.GCI_Rec_ID = "0";
        request.isNewResume = false;
        RestApi.createAPI(this).ApplyForJob(token, request).enqueue(new Callback<CallbackApplyForJob>() {
            @Override
            public void onResponse(Call<CallbackApplyForJob> call, Response<CallbackApplyForJob> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            CC.showToast(Validate.isNotNull(response.body().getMessage()) ? response.body().getMessage() : getString(R.string.msg_applied_for_job));
                            // ResponseID is the new applied-jobs count; the callers parse it.
                            Intent data = new Intent();
                            data.putExtra("applied_job_counts", response.body().data.ResponseID);
                            // The row position is forwarded only when the caller sent one, so a
                            // caller that did not send it gets no JOB_Item_Pos.
                            if (getIntent().hasExtra("extraJob_Item_Pos")) {
                                data.putExtra("JOB_Item_Pos", getIntent().getIntExtra("extraJob_Item_Pos", 0));
                            }
                            setResult(RESULT_OK, data);
                            // finish comes after setResult, so the caller receives RESULT_OK
                            // together with the count and the position.
                            finish();
                        } else {
                            // A refused application stays on screen and shows the server's message
                            // or the generic one.
                            CC.showToast(Validate.isNotNull(response.body().getMessage()) ? response.body().getMessage() : getString(R.string.msg_something_went_wrong));
                        }
                    } else {
                        onError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackApplyForJob> call, Throwable t) {
                t.printStackTrace();
                if (mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // Failures here only show a toast; the posting stays visible so the user can tap
                // Apply again.
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }

    /** errorCode -1 in the error body ends the session; otherwise its message is shown. */
    private void onError(Response<?> response) {
        // A body that cannot be read or parsed leaves errorCode 0 and message null, which ends in
        // the generic toast; optInt also gives 0 when errorCode is absent.
        int errorCode = 0;
        String message = null;
        try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            errorCode = jsonObject.optInt("errorCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorCode == -1) {
            Utility.onSessionExpired(this);
        } else {
            CC.showToast(Validate.isNotNull(message) ? message : getString(R.string.msg_something_went_wrong));
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromNotification) {
            // Coming from a notification, the home screen starts in a new task that replaces the
            // old one, and then super finishes this screen.
            Intent intent = new Intent(this, LandingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
