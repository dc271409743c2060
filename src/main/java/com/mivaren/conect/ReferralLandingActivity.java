/*
 * Hosts the referral area as a three-tab screen (refer a friend, referral jobs, my referrals) and
 * swaps one fragment into the container per tab. Tab clicks go through setCurrentTabFragment and
 * replaceFragment, which record the chosen tab in the position and mCurrentTabPosition fields.
 * onBackPressed branches on position and on static back-press flags that the tab fragments expose.
 * Where those flags allow, it asks a statically registered OnBackPressListener to handle back, or
 * shows a discard-changes confirmation before leaving. The toolbar menu opens notifications, shows
 * the stored notification count and fetches feedback through GetFeedback.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.fragments.MyReferralFragment;
import com.mivaren.conect.fragments.ReferAFriendFragment;
import com.mivaren.conect.fragments.ReferralJobsFragment;
import com.mivaren.conect.fragments.TimeOffFragment;
import com.mivaren.conect.fragments.TimesheetNewFragment;
import com.mivaren.conect.ws.GetFeedback;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class ReferralLandingActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = ReferralLandingActivity.class.getSimpleName();

    private Typeface mTFbook, mTFmedium;

    /**
     * Cleared in onCreate and set once the user confirms leaving; while true, the tab listener and
     * the position 1 and 2 back branches skip their confirmation checks.
     */
    public static boolean sDoubleBackToExitPressedOnce;
    /**
     * Points at the live instance; onDestroy clears it only when it still refers to that instance.
     */
    static ReferralLandingActivity sActivity;

    private TabLayout tbl_tabs;

    /**
     * Set from the launching intent's "from" extra; 1 opens the jobs tab, and any other value,
     * including a missing extra (0), opens the friends tab.
     */
    public static int from;

    private CommonClass CC;
    private ProgressDialog mLoader;

    /**
     * Index of the tab whose fragment was last loaded; replaceFragment updates it, and the tab
     * listener compares against it to avoid reloading the shown tab.
     */
    private int mCurrentTabPosition = 0;
    private TextView tv_toolbarTitle;
    private LoginPreference mLogin;
    private CoordinatorLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_landing);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        // Resets the shared static state for each new instance, since statics outlive earlier
        // instances of this screen.
        sDoubleBackToExitPressedOnce = false;
        sActivity = this;

        from = getIntent().getIntExtra("from", 0);

        mTFbook = TypefaceUtils.RobotoMedium(this);
        mTFmedium = TypefaceUtils.RobotoMedium(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // DISPLAY_SHOW_CUSTOM lets the toolbarTitle view show in the bar, and
            // DISPLAY_HOME_AS_UP shows the navigation icon set on the next line.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        tv_toolbarTitle = findViewById(R.id.toolbarTitle);
        tv_toolbarTitle.setText(R.string.title_activity_referrals);
        setTitle(R.string.title_activity_referrals);
        // The navigation icon routes through onBackPressed, so it gets the same per-tab
        // confirmation and listener handling as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layout = (CoordinatorLayout) findViewById(R.id.main_layout);
        tbl_tabs = (TabLayout) findViewById(R.id.tabs);
  // The order the tabs are added fixes their positions (friends 0, jobs 1, my referral 2);
  // setCurrentTabFragment and onBackPressed both rely on these numbers.
  tbl_tabs.addTab(tbl_tabs.newTab().setText(R.string.referral_tab_friends));
        tbl_tabs.addTab(tbl_tabs.newTab().setText(R.string.referral_tab_jobs));
        tbl_tabs.addTab(tbl_tabs.newTab().setText(R.string.referral_tab_my_referral));

        final TabLayout.Tab firstTab = tbl_tabs.getTabAt(0);
        final TabLayout.Tab secondTab = tbl_tabs.getTabAt(1);
        final TabLayout.Tab thirdTab = tbl_tabs.getTabAt(2);

          // Each tab gets its own inflated TextView so the typeface can be applied; the view is
          // inflated with no parent, and setCustomView attaches it.
          TextView txt1 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_referral, null);
        txt1.setText(R.string.referral_tab_friends);
        txt1.setTypeface(mTFbook);
        firstTab.setCustomView(txt1);

          TextView txt2 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_referral, null);
        txt2.setText(R.string.referral_tab_jobs);
        txt2.setTypeface(mTFbook);
        secondTab.setCustomView(txt2);

          TextView txt3 = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_referral, null);
        txt3.setText(R.string.referral_tab_my_referral);
        txt3.setTypeface(mTFbook);
        thirdTab.setCustomView(txt3);

        tbl_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Utility.hideKeyboard(ReferralLandingActivity.this);
                Log.e(TAG, "onTabSelected=" + tab.getPosition());
                Log.e(TAG, "mCurrentTabPosition=" + mCurrentTabPosition);

                // Skips reloading when the selected tab already matches the loaded fragment, for
                // example when a tab is selected programmatically after its fragment was set.
                if (tab.getPosition() != mCurrentTabPosition) {
                    final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

                    // Both branches load the fragment for the selected tab. Because
                    // replaceFragment has just set mCurrentTabPosition to that tab, the follow-up
                    // select() in the first branch targets the tab that was just chosen.
                    if ((currentFragment.getTag().equalsIgnoreCase(ReferralLandingActivity.class.getSimpleName()) || currentFragment.getTag().equalsIgnoreCase(ReferralJobsFragment.class.getSimpleName()))
                            && !sDoubleBackToExitPressedOnce) {

                        setCurrentTabFragment(tab.getPosition());
                        if (mCurrentTabPosition == 0) {
                            firstTab.select();
                        } else if (mCurrentTabPosition == 1) {
                            secondTab.select();
                        } else if (mCurrentTabPosition == 2) {
                            thirdTab.select();
                        }

                    } else {
                        setCurrentTabFragment(tab.getPosition());
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e(TAG, "onTabUnselected=" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e(TAG, "onTabReselected=" + tab.getPosition());
            }
        });

        // mCurrentTabPosition is set before select() so the listener's guard sees no change and
        // does not look up the container, which holds no fragment yet. The explicit
        // setCurrentTabFragment call then does the first load. With from equal to 1, the jobs tab
        // and ReferralJobsFragment are shown.
        if (from == 1) {
            mCurrentTabPosition = 1;
            secondTab.select();
            setCurrentTabFragment(1);

        } else {
            firstTab.select();
            setCurrentTabFragment(0);
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        // setTitle may be called before onCreate has found tv_toolbarTitle; such calls only reach
        // the framework title.
        if (tv_toolbarTitle != null)
            tv_toolbarTitle.setText(title);
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (tv_toolbarTitle != null)
            tv_toolbarTitle.setText(titleId);
        super.setTitle(titleId);
    }

    /**
     * Tab index that onBackPressed branches on; it is set only for the positions 0 to 2 that
     * setCurrentTabFragment handles.
     */
    public int position;
    /**
     * Maps a tab index to a fresh fragment instance and applies the same background colour for
     * each tab; any index other than 0, 1 or 2 changes nothing.
     */
    public void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                position = tabPosition;
                replaceFragment(tabPosition, ReferAFriendFragment.newInstance());
                layout.setBackgroundColor(Color.parseColor("#004A97"));
                break;
            case 1:
                position = tabPosition;
                replaceFragment(tabPosition, ReferralJobsFragment.newInstance());
                layout.setBackgroundColor(Color.parseColor("#004A97"));
                break;
            case 2:
                position = tabPosition;
                replaceFragment(tabPosition, MyReferralFragment.newInstance());
                layout.setBackgroundColor(Color.parseColor("#004A97"));
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Also records position as the current tab, so every tab switch must go through here to keep
     * the listener's check in step. The fragment is tagged with its simple class name, which the
     * tab listener and onBackPressed compare against. It goes through this instance's manager
     * and is not added to the back stack.
     */
    public void replaceFragment(int position, Fragment fragment) {

        mCurrentTabPosition = position;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container,
                fragment,
                fragment.getClass().getSimpleName());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // Each tab fragment exposes its own static back-press flag. While a flag is non-zero, or
        // true for MyReferralFragment, back goes to mOnBackPressListener instead of leaving. Those
        // branches require a listener to have been registered through setOnDomainClickListener.
        Log.e("DEBUG==BACK:", ReferralJobsFragment.backPressed + "---" + MyReferralFragment.backPressed);
        // A position outside 0 to 2 matches no branch, so back does nothing.
        if(position == 0) {

            if (ReferAFriendFragment.backPressed == 0 ) {

                final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                // Called before isDataChanged is read, so the listener can update that flag first.
                // When something was entered (isDataChanged true) a confirmation is shown. Otherwise
                // the default back handling runs.
                mOnBackPressListener.onBack();
                if (ReferAFriendFragment.isDataChanged){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReferralLandingActivity.this);
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming closes the screen directly with finish(), not by calling
                            // onBackPressed again.
                            dialog.dismiss();
                            sDoubleBackToExitPressedOnce = true;
                            finish();

                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else {
                    Log.e(TAG, "TimesheetNewFragment else");
                    super.onBackPressed();
                }
            } else {
                mOnBackPressListener.onBack();
            }

        }

        else if(position == 1) {

            // For the jobs tab, the confirmation is shown only when the container holds a
            // TimesheetNewFragment or TimeOffFragment and the user has not already confirmed.
            if (ReferralJobsFragment.backPressed == 0 ) {

                final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

                if (((currentFragment.getTag().equalsIgnoreCase(TimesheetNewFragment.class.getSimpleName())) ||
                        (currentFragment.getTag().equalsIgnoreCase(TimeOffFragment.class.getSimpleName()))) && !sDoubleBackToExitPressedOnce) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReferralLandingActivity.this);
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sDoubleBackToExitPressedOnce = true;
                            // Re-enters onBackPressed with the flag now true. The tag check then
                            // fails, so the second pass reaches super.onBackPressed. For example:
                            // first back shows the dialog, OK sets the flag, and the re-entry
                            // leaves the screen.
                            onBackPressed();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    Log.e(TAG, "TimesheetNewFragment else");
                    super.onBackPressed();
                }
            } else {
                mOnBackPressListener.onBack();
            }

        }
        else if(position == 2) {

            // Same flow as the jobs tab, except that MyReferralFragment's flag is a boolean rather
            // than a counter.
            if (MyReferralFragment.backPressed == false ) {

                final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

                if (((currentFragment.getTag().equalsIgnoreCase(TimesheetNewFragment.class.getSimpleName())) ||
                        (currentFragment.getTag().equalsIgnoreCase(TimeOffFragment.class.getSimpleName()))) && !sDoubleBackToExitPressedOnce) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReferralLandingActivity.this);
                    builder.setMessage(R.string.msg_confirm_exit_without_saving);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sDoubleBackToExitPressedOnce = true;
                            // As on the jobs tab, the re-entry with the flag set skips the dialog
                            // and falls through to the default back handling.
                            onBackPressed();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    Log.e(TAG, "TimesheetNewFragment else");
                    super.onBackPressed();
                }
            } else {
                mOnBackPressListener.onBack();
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that supplies the action_notification and action_feedback items read
        // in onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_notification);
        MenuItem feedback = menu.findItem(R.id.action_feedback);

        // The feedback item uses a custom action view, so clicks are attached to that view rather
        // than handled in onOptionsItemSelected.
        feedback.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Requests the feedback form for the "ReferFriend" key. When the call delivers a
               // result, CC shows it with the "Refer A Friend" label and two empty callbacks.
               GetFeedback getFeedback = new GetFeedback(ReferralLandingActivity.this, "ReferFriend");
               getFeedback.setOnFeedbackCallListener(new GetFeedback.OnFeedbackCallListener() {
                   @Override
                   public void onGettingFeedback(CallbackGetFeedback.Data.Feedback feedback) {
                       CC.showFeedbackAlertwithWS(ReferralLandingActivity.this, false, feedback, "Refer A Friend", () -> {

                       }, () -> {

                       });
                   }
               });
               getFeedback.getFeedbackWsCall();
            }
        });

        // The notification item's action view is a FrameLayout holding the count badge looked up
        // below.
        FrameLayout notify = (FrameLayout) item.getActionView();
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReferralLandingActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        TextView tvCount = (TextView) notify.findViewById(R.id.tv_cnt_notification);
        // The badge shows the stored count unless it is null-like or exactly "0"; for example, "3"
        // is shown and "0" hides the badge. The count is re-read every time the menu is prepared.
        if (Utility.isNotNull(mLogin.getNotification_Count())) {
            if (!mLogin.getNotification_Count().equals("0")) {
                tvCount.setText(mLogin.getNotification_Count());
                tvCount.setVisibility(View.VISIBLE);
            } else
                tvCount.setVisibility(View.GONE);
        } else
            tvCount.setVisibility(View.GONE);

        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home/up item follows the same back path as the navigation icon, after hiding the
            // keyboard.
            case android.R.id.home:
                Utility.hideKeyboard(this);
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        Utility.hideKeyboard(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Leaves sActivity alone if a newer instance has already replaced it, so destroying an
        // older instance cannot clear the current one.
        if (sActivity == this) {
            sActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Static so a fragment can register without holding this activity. Only one listener is kept,
     * and each registration replaces the previous one.
     */
    public static OnBackPressListener mOnBackPressListener;

    public interface OnBackPressListener {
        public void onBack();
    }

    /**
     * Stores the listener that onBackPressed calls for all three tabs, despite the method's name.
     */
    public static void setOnDomainClickListener(OnBackPressListener onBackPressListener) {
        mOnBackPressListener = onBackPressListener;
    }



}
