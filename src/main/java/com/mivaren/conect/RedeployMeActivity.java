/*
 * Hosts the redeploy jobs screen as three tabs over two views: R.id.container for the job
 * fragments, and a RecyclerView for applied jobs. Selecting a tab runs showTab, which swaps the
 * two views, reloads applied jobs from the server, or opens the support chat and puts the earlier
 * tab back. The job fragments call setTab1Value and setTab2Value to put counts on the tab titles.
 * After a search returns, onActivityResult rebuilds the job fragment in whichever layout
 * sIsCardLayout records.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mivaren.conect.adapters.AppliedJobsAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.fragments.RedeployMeJobsCardFragment;
import com.mivaren.conect.fragments.RedeployMeJobsListFragment;
import com.mivaren.conect.objects.AppliedJobItem;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAppliedJob;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redeploy jobs: tab Jobs [count] holds the card stack (or the list) in R.id.container, tab
 * Applied [count] lists the applications, tab Chats opens the support chat. The job fragments
 * keep the counts current through setTab1Value / setTab2Value.
 */
public class RedeployMeActivity extends AppCompatActivity {

    /** True while the card fragment is in the container, false for the list fragment. */
    public static boolean sIsCardLayout = true;

    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;
    private TabLayout tbl_tabs;
    private TextView tv_tabJobs, tv_tabApplied;
    private View v_container;
    private RecyclerView rv_appliedJobs;
    private TextView tv_appliedErrorMessage;
    /**
     * Owned by this activity and shared with the adapter: it is cleared and refilled in place,
     * then the adapter is notified.
     */
    private final List<AppliedJobItem> mAppliedJobs = new ArrayList<>();
    private AppliedJobsAdapter mAppliedJobsAdapter;
    /**
     * The last counts the fragments reported, read back through the getters; setTab2Value widens
     * its int into the long field.
     */
    private long mTab1Value, mTab2Value;
    /**
     * Only ever 0 or 1. It is used to select the earlier tab again after Chats, and to decide
     * whether the empty message belongs on screen.
     */
    private int mSelectedTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeploy_me);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        v_container = findViewById(R.id.container);
        tv_appliedErrorMessage = findViewById(R.id.tvAppliedErrorMessage);
        rv_appliedJobs = findViewById(R.id.rvAppliedJobs);
        rv_appliedJobs.setLayoutManager(new LinearLayoutManager(this));
        mAppliedJobsAdapter = new AppliedJobsAdapter(mAppliedJobs);
        rv_appliedJobs.setAdapter(mAppliedJobsAdapter);

        tbl_tabs = findViewById(R.id.tabs);
        // The order in which tabs are added fixes the positions showTab relies on: 0 Jobs, 1
        // Applied, 2 Chats.
        tv_tabJobs = addTab(R.string.redeploy_me_title_jobs);
        tv_tabApplied = addTab(R.string.redeploy_me_title_applied);
        addTab(R.string.redeploy_me_title_chats);
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // tab added does not call showTab.
        tbl_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected does nothing, so tapping Applied again does
            // not reload the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Only on first creation; the from_search extra defaults to 0 when the intent has none.
        if (savedInstanceState == null) {
            showJobs(new RedeployMeJobsCardFragment(), getIntent().getIntExtra("from_search", 0));
        }
    }

    private TextView addTab(int title) {
        // Each tab's TextView is returned so that the count setters can rewrite its title later.
        TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_redeploy_me_tab, null, false);
        tabView.setText(title);
        tabView.setTypeface(TypefaceUtils.RobotoMedium(this));
        tbl_tabs.addTab(tbl_tabs.newTab().setCustomView(tabView));
        return tabView;
    }

    private void showTab(int position) {
        if (position == 2) {
            // Chats is not a page of its own: it opens the support chat and the tab shown stays.
            Utility.Intercom(this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getName());
            // The post defers the reselection until the current callback has returned. Selecting
            // the earlier tab runs showTab again for it, so returning to Applied loads the list
            // again.
            tbl_tabs.post(() -> tbl_tabs.selectTab(tbl_tabs.getTabAt(mSelectedTab)));
            return;
        }
        mSelectedTab = position;
        // Jobs shows the fragment container and Applied shows the list; only one of them is
        // visible at a time.
        v_container.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        rv_appliedJobs.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // Hidden while loading; the response handler shows it again if the list comes back empty.
        tv_appliedErrorMessage.setVisibility(View.GONE);
        if (position == 1) {
            if (CC.isOnline()) {
                // Each switch to Applied loads the list afresh from the server.
                wsGetAppliedJobs(mLogin.getAccessToken());
            } else {
                CC.showToast(R.string.msg_no_internet);
            }
        }
    }

    /** Puts the card or list fragment into the container, which loads the jobs afresh. */
    private void showJobs(Fragment fragment, int fromSearch) {
        Bundle args = new Bundle();
        // from_search is 1 after a search and 0 otherwise; the fragment reads it from its
        // arguments.
        args.putInt("from_search", fromSearch);
        fragment.setArguments(args);
        // Replace drops whatever fragment the container held, so the new one starts empty and
        // loads the jobs itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setTab1Value(long value) {
        mTab1Value = value;
        // For example, 12 gives "Jobs [12]", while 0 or less leaves only the title.
        tv_tabJobs.setText(value > 0 ? getString(R.string.redeploy_me_title_jobs) + " [" + value + "]" : getString(R.string.redeploy_me_title_jobs));
    }

    public long getTab1Value() {
        return mTab1Value;
    }

    public void setTab2Value(int value) {
        mTab2Value = value;
        tv_tabApplied.setText(value > 0 ? getString(R.string.redeploy_me_title_applied) + " [" + value + "]" : getString(R.string.redeploy_me_title_applied));
    }

    public long getTab2Value() {
        return mTab2Value;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchJobsActivity answers 2 after a search; the fragments then read its request.
        if (requestCode == 1015 && resultCode == 2) {
            // Selecting tab 0 makes the container visible through the tab listener before the new
            // fragment goes in.
            tbl_tabs.selectTab(tbl_tabs.getTabAt(0));
            // Keeps the card or list layout the user had, and marks the load as coming from a
            // search.
            showJobs(sIsCardLayout ? new RedeployMeJobsCardFragment() : new RedeployMeJobsListFragment(), 1);
        }
    }

    private void wsGetAppliedJobs(String token) {
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(this).GetAppliedJobs(token).enqueue(new Callback<CallbackAppliedJob>() {
            @Override
            public void onResponse(Call<CallbackAppliedJob> call, Response<CallbackAppliedJob> response) {
                try {
                    // Cleared before the response is checked, so any error leaves the list empty.
                    mAppliedJobs.clear();
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess() && response.body().data.AppliedJobList != null) {
                            mAppliedJobs.addAll(response.body().data.AppliedJobList);
                        }
                    } else {
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // optInt returns 0 when the key is missing, so only an explicit -1
                            // ends the session.
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errorCode == -1) {
                            Utility.onSessionExpired(RedeployMeActivity.this);
                        } else {
                            CC.showToast(Validate.isNotNull(message) ? message : getString(R.string.msg_something_went_wrong));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                    mAppliedJobsAdapter.notifyDataSetChanged();
                    // The empty message appears only if Applied is still the selected tab, since
                    // the user may have switched tabs during the load.
                    if (mSelectedTab == 1 && mAppliedJobs.isEmpty()) {
                        tv_appliedErrorMessage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackAppliedJob> call, Throwable t) {
                t.printStackTrace();
                if (mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }
}
