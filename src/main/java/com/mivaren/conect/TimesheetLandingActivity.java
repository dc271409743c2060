/*
 * Runs the timesheet screen by swapping fragments in one container when a tab-strip cell is
 * tapped, and tags each fragment with its class name so that Back can tell which tab is showing.
 * The static fields are shared with the fragments: they set the flag and the week ending, and this
 * activity reads both when Back or upload is pressed. onCreate must assign sToolbarUpload before
 * the first tab is shown, because showing a tab hides it. The FAQ icon loads questions over
 * Retrofit into a full-screen expandable dialog. Back asks for confirmation on tabs with unsaved
 * entries, and after a notification launch it restarts the home screen.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.HorizontalAdapter;
import com.mivaren.conect.adapters.TimesheetFAQAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.fragments.FloatingHolidayFragment;
import com.mivaren.conect.fragments.PayCalendarFragment;
import com.mivaren.conect.fragments.TimeOffFragment;
import com.mivaren.conect.fragments.TimesheetNewFragment;
import com.mivaren.conect.fragments.TimesheetNewFragment_CA;
import com.mivaren.conect.objects.AboutTimesheetFAQ;
import com.mivaren.conect.objects.TimesheetFAQItem;
import com.mivaren.conect.ws.GetFeedback;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetFAQs;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Timesheet host: a strip of four tabs (entry, time off, pay calendar, floating holiday) over a
 * container holding the tab's fragment, tagged with its simple class name. The entry tab is the
 * Canadian entry for a Canadian user, the multi-project (US) entry otherwise. The toolbar holds
 * the upload of an approved timesheet and the timesheet FAQ.
 */
public class TimesheetLandingActivity extends AppCompatActivity {
    private final String TAG = TimesheetLandingActivity.class.getSimpleName();

    /**
     * True while the tab on screen holds nothing unsaved, so Back leaves without asking. The
     * fragments set and clear it.
     */
    public static boolean sDoubleBackToExitPressedOnce;
    /**
     * The toolbar upload icon. The entry fragment shows it for an editable week.
     */
    public static View sToolbarUpload;
    /**
     * Week ending (MM-dd-yyyy) of the week on the entry tab, sent by the upload icon. Never null
     * here, so the entry fragment keeps it up to date.
     */
    public static String sWeekEnding;

    private CommonClass CC;
    private LoginPreference mLogin;
    /**
     * Stays -1 until a tab is shown. After re-creation it is restored from saved state, so a tap
     * on the tab already in the container does not rebuild that tab.
     */
    private int mCurrentTabPosition = -1;
    /**
     * Comes from the "fromWhichActivity" extra. It decides whether Back reopens the home screen as
     * a fresh task.
     */
    private boolean isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet_landing);
        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        // The static flag outlives earlier instances of this screen, so a stale true would let
        // Back skip the unsaved-changes prompt. Resetting it here prevents that.
        sDoubleBackToExitPressedOnce = false;
        isFromNotification = "fromNotification".equals(getIntent().getStringExtra("fromWhichActivity"));
        String extraWeekEnding = getIntent().getStringExtra("extraWeekEnding");
        // A missing extra becomes "" so the upload intent never carries a null week ending.
        sWeekEnding = extraWeekEnding != null ? extraWeekEnding : "";

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        // Routing the arrow through onBackPressed makes it show the same unsaved-changes prompt as
        // the system Back.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_activity_timesheet);

        // This must be assigned before setCurrentTabFragment runs, since that method calls
        // setVisibility on it unconditionally.
        sToolbarUpload = findViewById(R.id.ivToolbarUpload);
        sToolbarUpload.setVisibility(View.GONE);
        // sWeekEnding is read when the icon is tapped, not when the listener is made. The upload
        // screen therefore gets the week the entry fragment stored last.
        sToolbarUpload.setOnClickListener(v -> {
            Intent intent = new Intent(this, TimesheetUploadActivity.class);
            intent.putExtra("extraWeekEnding", sWeekEnding);
            startActivity(intent);
        });

        findViewById(R.id.ivToolbarFAQ).setOnClickListener(v -> {
            // The online check runs before the loader opens, so no request or spinner starts while
            // offline.
            if (CC.isOnline())
                wsGetFAQs(mLogin.getAccessToken());
            else
                CC.showToast(R.string.msg_no_internet);
        });

        // The history's week tabs build their days from this week's ending (ISO): Saturday, or
        // Sunday for the multi-project week.
        Date now = new Date();
        // The week end is computed from the current date and stored as text with no zone offset.
        mLogin.setTimesheetWeekendingDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(isCanada()
                ? DateTimeUtils.getEndDayOfCurrentWeek(now) : DateTimeUtils.getEndDayOfCurrentWeek_MW(now)));

        RecyclerView rvTabs = findViewById(R.id.rvTabs);
        // All four tabs share one row.
        rvTabs.setLayoutManager(new GridLayoutManager(this, 4));
        // Tab labels come from a string array, and their order must match the cases in
        // setCurrentTabFragment.
        rvTabs.setAdapter(new HorizontalAdapter(Arrays.asList(getResources().getStringArray(R.array.timesheet_tabs)), this));
        // The tab labels consume their own clicks, so a tap is read off the strip's touch events.
        final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only the up event of a single tap returns true. Drags, scrolls and long presses
                // therefore never switch tabs.
                return true;
            }
        });
        rvTabs.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A touch outside any cell gives null, and the event passes through untouched.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && tapDetector.onTouchEvent(e)) {
                    Utility.hideKeyboard(TimesheetLandingActivity.this);
                    // A position of RecyclerView.NO_POSITION (-1) reaches the default case and
                    // changes nothing. Returning true keeps the event from reaching the cell.
                    setCurrentTabFragment(rv.getChildAdapterPosition(child));
                    return true;
                }
                return false;
            }
        });

        // A week named by the caller (notification, history) opens on the entry tab.
        if (savedInstanceState == null)
            setCurrentTabFragment(0, extraWeekEnding != null ? DateTimeUtils.stringToDate(extraWeekEnding, "MM-dd-yyyy") : null);
        else
            mCurrentTabPosition = savedInstanceState.getInt("currentTabPosition", -1);

        // The tutorial overlay opens on top of this screen whenever the preference says it has not
        // been shown.
        if (!PreferencesUtils.IsTsTutorialShown(this))
            startActivity(new Intent(this, TimesheetTransparentTutorialActivity.class));
    }

    /**
     * Opens the entry tab on the week holding date (the pay calendar's tapped day).
     */
    public void navigatetothisWeek(Date date) {
        // Unlike the one-argument version, this always rebuilds the entry tab, even when it is
        // already showing. The new date therefore reaches a fresh fragment.
        setCurrentTabFragment(0, date);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the position is saved. The fragment itself is restored by the fragment manager.
        outState.putInt("currentTabPosition", mCurrentTabPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points at this instance's view. A newer instance
        // that has already replaced it keeps its own.
        if (sToolbarUpload == findViewById(R.id.ivToolbarUpload))
            sToolbarUpload = null;
    }

    private boolean isCanada() {
        // The comparison ignores case, and a null flag gives false, which selects the US week and
        // fragment.
        return "Canada".equalsIgnoreCase(mLogin.getCountryFlag());
    }

    /**
     * The timesheet FAQ (Timesheet/GetFAQ) in a dialog: each question expands to its answer, whose
     * link phrase opens the ticket list.
     */
    private void wsGetFAQs(String token) {
        // The loader cannot be cancelled. Both the response and the failure path dismiss it.
        final ProgressDialog loader = new ProgressDialog(this);
        loader.setMessage(getString(R.string.msg_loading));
        loader.setCancelable(false);
        loader.show();
        RestApi.createAPI(this).getFAQs(token).enqueue(new Callback<CallbackGetFAQs>() {
            @Override
            public void onResponse(Call<CallbackGetFAQs> call, Response<CallbackGetFAQs> response) {
                loader.dismiss();
                // A finishing activity has no window for a toast or dialog, so the result is
                // dropped.
                if (isFinishing())
                    return;
                if (!response.isSuccessful()) {
                    // These defaults apply when the error body is missing or not JSON: code 0 and
                    // a null message lead to the generic toast.
                    int code = 0;
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        code = jsonObject.optInt("errorCode");
                        message = jsonObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An errorCode of -1 is handled as an expired session; any other code shows
                    // the server message.
                    if (code == -1)
                        Utility.onSessionExpired(TimesheetLandingActivity.this);
                    else
                        CC.showToast(Validate.isNotNull(message) ? message : getString(R.string.msg_something_went_wrong));
                } else if (!response.body().isSuccess() || response.body().data == null || response.body().data.FileData == null) {
                    // Here HTTP succeeded but the body reports failure or carries no FAQ list. The
                    // server message is shown if present.
                    CC.showToast(Validate.isNotNull(response.body().getMessage()) ? response.body().getMessage() : getString(R.string.msg_something_went_wrong));
                } else {
                    List<TimesheetFAQItem> items = new ArrayList<>();
                    for (AboutTimesheetFAQ faq : response.body().data.FileData) {
                        // Link text is kept only when hasLink equals "true" in any case (for
                        // example "TRUE"); otherwise the item gets null.
                        TimesheetFAQItem item = new TimesheetFAQItem(faq.Question, "true".equalsIgnoreCase(faq.hasLink) ? faq.LinkText : null);
                        // Each question gets exactly one child, its answer.
                        item.children.add(faq.Answer);
                        items.add(item);
                    }
                    AppCompatDialog dialog = new AppCompatDialog(TimesheetLandingActivity.this);
                    dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_timesheet_faq);
                    // The layout is set after setContentView so the full-screen size applies to
                    // the inflated dialog window.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ExpandableListView list = dialog.findViewById(R.id.elvTimesheetFAQ);
                    // A null indicator removes the default expand arrow from each question row.
                    list.setGroupIndicator(null);
                    list.setAdapter(new TimesheetFAQAdapter(TimesheetLandingActivity.this, items));
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<CallbackGetFAQs> call, Throwable t) {
                loader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }

    /**
     * Repeated taps on the current tab are ignored here, so its fragment and any unsaved input
     * survive.
     */
    public void setCurrentTabFragment(int tabPosition) {
        if (tabPosition != mCurrentTabPosition)
            setCurrentTabFragment(tabPosition, null);
    }

    /**
     * Shows the tab's fragment; a non-null selectedDate goes to it as the "selectedDate" argument.
     */
    private void setCurrentTabFragment(int tabPosition, Date selectedDate) {
        Fragment fragment;
        switch (tabPosition) {
            case 0:
                // The country is read on each call, so the entry fragment follows the stored flag
                // at the moment of the tap.
                fragment = isCanada() ? TimesheetNewFragment_CA.newInstance() : TimesheetNewFragment.newInstance();
                break;
            case 1:
                fragment = new TimeOffFragment();
                break;
            case 2:
                fragment = PayCalendarFragment.newInstance();
                break;
            case 3:
                fragment = new FloatingHolidayFragment();
                break;
            default:
                // An unknown position returns before any state changes. The current tab, its flag
                // and the upload icon stay as they are.
                return;
        }
        // Fragments get no arguments bundle at all when no date is given.
        if (selectedDate != null) {
            Bundle args = new Bundle();
            args.putSerializable("selectedDate", selectedDate);
            fragment.setArguments(args);
        }
        // The position is recorded before the commit, which runs asynchronously.
        mCurrentTabPosition = tabPosition;
        // Only the entry tab shows it again, for an editable week.
        sToolbarUpload.setVisibility(View.GONE);
        // The tag is the simple class name, for example "TimeOffFragment", and onBackPressed
        // matches against it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * On the entry or time-off tab with unsaved changes, asks before leaving; confirming sets the
     * flag and runs Back again. Opened from a notification, Back returns to the home screen.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // With no fragment in the container the tag is "", no tab matches, and Back proceeds.
        String tag = currentFragment != null ? currentFragment.getTag() : "";
        if ((TimesheetNewFragment.class.getSimpleName().equals(tag) || TimesheetNewFragment_CA.class.getSimpleName().equals(tag)
                || TimeOffFragment.class.getSimpleName().equals(tag)) && !sDoubleBackToExitPressedOnce) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.msg_confirm_exit_without_saving)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        // Setting the flag makes the repeated call skip the prompt and take the
                        // leave branch.
                        sDoubleBackToExitPressedOnce = true;
                        onBackPressed();
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .create().show();
        } else {
            if (isFromNotification) {
                Intent intent = new Intent(this, LandingActivity.class);
                // These flags clear the current task, so the home screen becomes the only activity
                // before this one finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Feedback for the "TimeSheet" module, and the bell with the stored notification count.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clicks on action views do not reach onOptionsItemSelected, so listeners are attached
        // here each time the menu is prepared.
        menu.findItem(R.id.action_feedback).getActionView().setOnClickListener(v -> {
            GetFeedback getFeedback = new GetFeedback(this, "TimeSheet");
            // Both callbacks are left empty, so nothing more happens on this screen after the
            // feedback alert.
            getFeedback.setOnFeedbackCallListener(feedback -> CC.showFeedbackAlertwithWS(this, false, feedback, "TimeSheet", () -> {
            }, () -> {
            }));
            getFeedback.getFeedbackWsCall();
        });
        FrameLayout notify = (FrameLayout) menu.findItem(R.id.action_notification).getActionView();
        notify.setOnClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));
        TextView tvCount = notify.findViewById(R.id.tv_cnt_notification);
        String count = mLogin.getNotification_Count();
        tvCount.setText(count);
        // The badge shows only for a non-null count other than "0". For example, "3" is shown and
        // "0" is hidden.
        tvCount.setVisibility(Utility.isNotNull(count) && !count.equals("0") ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is handled like the toolbar's navigation click: the keyboard is hidden,
        // then the same Back logic runs.
        if (item.getItemId() == android.R.id.home) {
            Utility.hideKeyboard(this);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
