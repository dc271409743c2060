/*
 * Hosts two tabs, each of which swaps a fresh fragment into landingContainer, and refreshes the
 * user's basic info through wsBasicInfo. The static sIsWSCalled and the field mProfileFresh
 * together decide whether a resume or a closed profile editor starts a load. onPause, showTab and
 * the fragment callback clear mProfileFresh, and every failed load resets sIsWSCalled. A
 * successful load saves the fields into LoginPreference, redraws the menu so the bell count
 * follows, and rebuilds the profile tab when it is shown.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.fragments.ProfileLandingFragment;
import com.mivaren.conect.fragments.SocialFeedsLandingFragment;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackBasicInfo;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: tab 0 the social feeds, tab 1 the profile. Loads the user's basic info once a
 * session (again after a profile edit resets sIsWSCalled, and whenever the user is back on the
 * profile tab from another screen, tab or editor) and keeps it in LoginPreference.
 */
public class LandingActivity extends AppCompatActivity {

    /** 1 once basic info is loaded or being loaded; 0 makes the next resume load it again. */
    public static int sIsWSCalled;
    /** The tab shown when Landing opens: 0 social feeds, 1 profile. */
    public static int LAST_SELECTED_TAB;

    private CommonClass CC;
    private ProgressDialog mLoader;
    /** True while a load is out or the profile tab shows what the last load gave; cleared when the user leaves it. */
    private boolean mProfileFresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        CC = new CommonClass(this);
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TabLayout tabs = findViewById(R.id.landingTabs);
        tabs.addTab(tabs.newTab().setText(R.string.landing_tab_feeds));
        tabs.addTab(tabs.newTab().setText(R.string.profile_title));
        // Selected before the listener is attached, so this selection does not call showTab, and
        // the explicit showTab below builds the first fragment; any value other than 1 opens the
        // feeds tab.
        tabs.getTabAt(LAST_SELECTED_TAB == 1 ? 1 : 0).select();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(LAST_SELECTED_TAB == 1 ? 1 : 0);
        // Closing the last profile editor uncovers the profile tab, which then shows what was saved.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (f.getParentFragment() instanceof ProfileLandingFragment && !isFinishing() && CC.isOnline()
                        && f.getParentFragment().getChildFragmentManager().getBackStackEntryCount() == 0) {
                    mProfileFresh = false;
                    wsBasicInfo(PreferencesUtils.getAccessTokenKey(LandingActivity.this), 1);
                }
            }
        }, true);
    }

    private void showTab(int tab) {
        // Kept in the static so that a re-created Landing reopens the same tab.
        LAST_SELECTED_TAB = tab;
        // A new fragment has not shown any load yet, so the next mode 1 call is not skipped.
        mProfileFresh = false;
        Fragment fragment = tab == 1 ? ProfileLandingFragment.newInstance() : SocialFeedsLandingFragment.newInstance();
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, as when a late network callback runs it.
        getSupportFragmentManager().beginTransaction().replace(R.id.landingContainer, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bell count may have changed on another screen.
        invalidateOptionsMenu();
        // On the feeds tab, only the session's first resume loads. On the profile tab every resume
        // asks, and wsBasicInfo skips the call while mProfileFresh holds. For example, returning
        // from another screen onto the profile tab reloads, because onPause has cleared the flag.
        if ((sIsWSCalled == 0 || LAST_SELECTED_TAB == 1) && CC.isOnline()) {
            wsBasicInfo(PreferencesUtils.getAccessTokenKey(this), 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen counts as leaving the profile tab, so the next resume onto it
        // reloads.
        mProfileFresh = false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed so the dialog is not left over a destroyed window.
        if (mLoader != null && mLoader.isShowing()) {
            mLoader.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        // The shared menu's feedback action is hidden on this screen.
        menu.findItem(R.id.action_feedback).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FrameLayout rootView = (FrameLayout) menu.findItem(R.id.action_notification).getActionView();
        // The bell is a custom action view, whose clicks do not reach onOptionsItemSelected, so it
        // gets its own listener.
        rootView.setOnClickListener(view -> startActivity(new Intent(LandingActivity.this, NotificationActivity.class)));
        TextView tvCount = rootView.findViewById(R.id.tv_cnt_notification);
        String count = new LoginPreference(this).getNotification_Count();
        tvCount.setText(count);
        // Rebuilt from the stored count on every invalidateOptionsMenu; the badge shows only for a
        // value that passes Utility.isNotNull and is not "0".
        tvCount.setVisibility(Utility.isNotNull(count) && !count.equals("0") ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * Loads api/me/BasicInfo into LoginPreference. Mode 1 (on resume) loads while sIsWSCalled is 0
     * or the profile tab is not what the last load built; mode 0 (after the profile picture
     * changed) always loads. The profile tab is rebuilt afterwards so it shows what was loaded.
     * The project location is asked for after the session's first load only.
     */
    public void wsBasicInfo(String token, int mode) {
        // For example, a resume on the profile tab right after a load finds sIsWSCalled 1 and
        // mProfileFresh true and returns here; once onPause has cleared the flag, the same call
        // loads. Mode 0 never returns here.
        if (mode == 1 && sIsWSCalled == 1 && mProfileFresh) return;
        // Taken before sIsWSCalled changes below; this snapshot is what the location check tests.
        final boolean firstLoad = sIsWSCalled == 0;
        // Both flags are set before the request, so a resume that arrives while it is in flight
        // skips; every failure path resets sIsWSCalled to 0 so a later resume tries again.
        sIsWSCalled = 1;
        mProfileFresh = true;
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(this).BasicInfo(token).enqueue(new Callback<CallbackBasicInfo>() {
            @Override
            public void onResponse(Call<CallbackBasicInfo> call, Response<CallbackBasicInfo> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        saveBasicInfo(response.body().data);
                        invalidateOptionsMenu();
                        // showTab clears mProfileFresh, so the flag is set again right after; the
                        // isDestroyed check keeps the transaction off a destroyed activity.
                        if (LAST_SELECTED_TAB == 1 && !isDestroyed()) showTab(1);
                        mProfileFresh = true;
                        // A project location waiting for confirmation is asked for at once.
                        if (firstLoad && Boolean.TRUE.equals(response.body().data.isProjectLocationUpdate)) {
                            startActivity(new Intent(LandingActivity.this, ProjectLocationUpdateActivity.class));
                        }
                    } else {
                        sIsWSCalled = 0;
                        CC.showToast(Validate.isNotNull(response.body().message) ? response.body().message : getString(R.string.msg_something_went_wrong));
                    }
                } else {
                    sIsWSCalled = 0;
                    String message = null;
                    int errorCode = 0;
                    try {
                        // A body that cannot be parsed leaves errorCode 0 and message null, which
                        // gives the generic toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        errorCode = jsonObject.optInt("errorCode");
                        message = jsonObject.optString("message");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (errorCode == -1) {
                        Utility.onSessionExpired(LandingActivity.this);
                    } else if (Validate.isNotNull(message)) {
                        CC.showToast(message);
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackBasicInfo> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                sIsWSCalled = 0;
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    private void saveBasicInfo(CallbackBasicInfo.data d) {
        LoginPreference login = new LoginPreference(this);
        login.setImageId(d.image_id);
        // ProflePercentage arrives as a decimal string and the cast truncates it, so "72.9" is
        // stored as 72; a blank value stores 0.
        login.setProflePercentage(Validate.isNotNull(d.ProflePercentage) ? (int) Double.parseDouble(d.ProflePercentage) : 0);
        login.setNotification_Count(d.Notification_Count);
        login.setPendingSurvey_Count(d.PendingSurvey_Count);
        login.setSurveyId(d.SurveyId);
        login.setCategory(d.Category);
        login.setIsRedeployVisible(d.isRedeployVisible);
        login.setIsReDepBanner(d.ReDepBanner);
        login.setRemainingDays(d.RemainingDays);
        login.setProj_start_date(d.start_date);
        login.setProj_end_date(d.end_date);
        login.setAddressline1(d.address1);
        login.setAddressline2(d.address2);
        login.setCity(d.city);
        login.setState(d.state);
        login.setZipcode(d.zip);
        login.setCountry(d.country);
        login.setER_Person(d.ER_Person);
        login.setMobileNo(d.mobile);
        login.setPreferredEmail(d.preferred_email);
        login.setProject_Name(d.Project_Name);
        login.setProject_location_state(d.project_location_state);
        login.setJobProfile(d.job_Profile);
        // A missing isProjectLocationUpdate is stored as false.
        login.setProjectLocationUpdate(Boolean.TRUE.equals(d.isProjectLocationUpdate));
    }
}
