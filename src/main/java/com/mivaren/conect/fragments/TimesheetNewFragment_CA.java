/*
 * Runs a weekly timesheet screen: a pager of week-ending dates running from the project start up
 * to the current period, a per-task hours list for the chosen week, running category totals, and a
 * submit flow. Choosing a week checks the date against the allowed range and fills the seven week
 * dates. It then fetches the week's settings and, when those include tasks, the week's rows, which
 * feed a new list adapter whose callbacks update the totals and an unsaved-changes flag.
 * Submitting goes through a summary dialog, sometimes a manager-details dialog, then a request
 * built from the rows; a success can open a rating dialog before the week reloads.
 */
package com.mivaren.conect.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaren.conect.R;
import com.mivaren.conect.TimesheetHistoryActivity;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.adapters.MultiProTimesheetAdapterNew_CA;
import com.mivaren.conect.adapters.TimesheetWeekAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.objects.TimesheetWeekly;
import com.mivaren.conect.ws.GetFeedback;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.callback.CallbackTimesheetSubmit;
import com.mivaren.conect.ws.callback.CallbackTimesheetWeekly;
import com.mivaren.conect.ws.requests.RequestAddFeedback;
import com.mivaren.conect.ws.requests.RequestMultiProTimesheetSubmit;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Weeks;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared mutable state links the asynchronous steps. basicData, dataPositions and the adapter are
 * replaced on each week load, and the dialogs and request builder read whatever the latest load
 * left, so every submit path depends on a week having fully loaded first.
 */
public class TimesheetNewFragment_CA extends Fragment {

    private static final String TAG = "TimesheetNewFragment_CA";

    /**
     * Per-category weekly totals on the main screen, written only from the adapter's
     * onWeeklyChange callback.
     */
    private TextView tvTotalST, tvTotalOT, tvTotalDT, tvTotalTimeOff, tvTotalSickOff, tvTotalHoliday, tvProjectName, tvErrorMessage;
    private Button btnSubmit;
    private ProgressDialog mLoader;
    private LoginPreference mLogin;
    private CommonClass CC;
    private MultiProTimesheetAdapterNew_CA mTimesheetAdapterNew_ca;
    private RecyclerView recyclerView;

    /**
     * Each total's row layout is switched to visible in wsTimeSheetWeekly when the loaded week has
     * a row of that task type; llMainLayout and llTimesheetTotal stay hidden until a load
     * succeeds.
     */
    private LinearLayout tvTotalSTLayout, tvTotalOTLayout, tvTotalDTLayout, tvTotalTimeOffLayout, tvTotalSickOffLayout,
            tvTotalHolidayLayout, llMainLayout, llTimesheetTotal;
    /**
     * Latest total the adapter reported for each category; showConfirmation copies these into its
     * summary rather than recounting the rows.
     */
    private float totalST, totalOT, totalDT, totalTO, totalSO, totalHO;
    /**
     * Maps a row index to that row's task ID, one map per category, rebuilt on every weekly load;
     * it routes totals to the right field and decides which summary rows the confirmation dialog
     * shows.
     */
    private TimesheetPosition dataPositions;
    /**
     * Server settings for the selected week; null until the first successful basic-data response,
     * and replaced on each reload.
     */
    private CallbackMultiProTimesheetBasicData.Data basicData;

    private NestedScrollView svMainLayout;
    private RadioGroup rgLastTimesheet;
    private RadioButton rbLastTimesheetYes, rbLastTimesheetNo;
    /**
     * True once the adapter reports any edit; a week change asks for confirmation while it is set,
     * and it is reset after each fresh weekly load.
     */
    private boolean isDataChanged = false;

    private ViewPager mWeekPager;
    private TimesheetWeekAdapter weekAdapter;
    /**
     * The seven consecutive dates of the loaded week, rebuilt by getWeekStartEndDate; the last
     * entry is the week-ending date sent to every request and reload.
     */
    private final ArrayList<Date> weekDays = new ArrayList<>();
    /**
     * One week-ending date per pager page, each 7 days after the previous one; the page index
     * doubles as an index into this list.
     */
    private final ArrayList<Date> weekEndingDays = new ArrayList<>();
    /**
     * Bounds for selectable weeks; both start as the fragment's creation time and keep that value
     * if the project dates fail to parse.
     */
    private Date minimumChangeDate = new Date(), maximumChangeDate = new Date();
    /**
     * Cleared after the first basic-data response; until then an out-of-range date replaces the
     * screen with an error, afterwards it only shows an alert.
     */
    private boolean isFirstTime = true;
    /**
     * Whether today falls inside weekDays; only then does the confirmation dialog show, and
     * require, the weekend question.
     */
    private boolean isCurrentWeek = false;
    private boolean isEditable = true;
    /**
     * Has three writers: the server value on each load, the weekend-hours count in
     * showConfirmation, and, for the current week only, the user's radio choice; the request sends
     * whichever ran last.
     */
    private boolean isWorkWeekend = true;
    /**
     * Starts at -1 so the first page selection always differs from it and triggers a load.
     */
    private int selectedWeekPos = -1;
    /**
     * Notes carried between opens of the confirmation dialog; seeded from the server on each load
     * and overwritten by the dialog's submit.
     */
    private String strNotes;
    /**
     * Drops trailing zeros and keeps at most two decimals: 8.0 shows as "8", 7.5 as "7.5", 7.333
     * as "7.33".
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##");

    /**
     * Creates the fragment with no arguments, so onCreateView falls back to today as the selected
     * date.
     */
    public static Fragment newInstance() {
        return new TimesheetNewFragment_CA();
    }

    /**
     * Wires the views and buttons, builds the list of week-ending dates between the project start
     * and the current period, and selects the page holding the requested date, which starts the
     * first load through showWeekendChangeConfirmation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_timesheet_new, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getContext());

        // One non-cancelable loader is shared by the basic-data, weekly and submit requests; each
        // caller shows it only if it is not already showing, and each response dismisses it.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        // Cleared here and set again once a week loads unchanged or read-only; edits clear it
        // through the adapter listener.
        TimesheetLandingActivity.sDoubleBackToExitPressedOnce = false;

        mWeekPager = v.findViewById(R.id.weekPager);

        svMainLayout = v.findViewById(R.id.svMainLayout);
        llTimesheetTotal = v.findViewById(R.id.llTimesheetTotal);
        // Totals and the main content stay hidden until a week's data arrives.
        llTimesheetTotal.setVisibility(View.GONE);

        llMainLayout = v.findViewById(R.id.llMainLayout);
        llMainLayout.setVisibility(View.GONE);
        tvProjectName = v.findViewById(R.id.tvProjectName);
        tvTotalSTLayout = v.findViewById(R.id.tvTotalSTLayout);
        tvTotalOTLayout = v.findViewById(R.id.tvTotalOTLayout);
        tvTotalDTLayout = v.findViewById(R.id.tvTotalDTLayout);
        tvTotalTimeOffLayout = v.findViewById(R.id.tvTotalTimeOffLayout);
        tvTotalSickOffLayout = v.findViewById(R.id.tvTotalSickOffLayout);
        tvTotalHolidayLayout = v.findViewById(R.id.tvTotalHolidayLayout);
        tvTotalST = v.findViewById(R.id.tvTotalST);
        tvTotalOT = v.findViewById(R.id.tvTotalOT);
        tvTotalDT = v.findViewById(R.id.tvTotalDT);
        tvTotalTimeOff = v.findViewById(R.id.tvTotalTimeOff);
        tvTotalSickOff = v.findViewById(R.id.tvTotalSickOff);
        tvTotalHoliday = v.findViewById(R.id.tvTotalHoliday);
        tvErrorMessage = v.findViewById(R.id.tvErrorMessage);
        rgLastTimesheet = v.findViewById(R.id.rgLastTimesheet);
        rbLastTimesheetYes = v.findViewById(R.id.rbLastTimesheetYes);
        rbLastTimesheetNo = v.findViewById(R.id.rbLastTimesheetNo);
        recyclerView = v.findViewById(R.id.rvTimesheet);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turning off the list's own nested scrolling lets the whole form scroll as one inside the
        // NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.scrollTo(0, 0);

        svMainLayout.setFillViewport(true);

        Button btnHistory = v.findViewById(R.id.btnHistory);
        btnHistory.setVisibility(View.VISIBLE);
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());

                // The history screen is opened only with a connection; offline it just shows a
                // toast.
                if (CC.isOnline()) {
                    Intent intentTimesheetHistory = new Intent(getActivity(), TimesheetHistoryActivity.class);
                    startActivity(intentTimesheetHistory);
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });

        btnSubmit = v.findViewById(R.id.btnSubmit);
        btnSubmit.setText(R.string.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());

                if (CC.isOnline()) {
                    // The adapter exists only after a weekly load succeeded, so its absence means
                    // no week is ready to submit.
                    if (mTimesheetAdapterNew_ca == null) {
                        CC.showToast(R.string.msg_something_went_wrong);
                    } else if (rbLastTimesheetYes.isChecked()) {
                        showConfirmation();
                    } else if (rbLastTimesheetNo.isChecked()) {
                        // A week that is not the last must hold more hours than the company
                        // holidays alone: with 8 holiday hours, a total of 8 is rejected and 16 is
                        // accepted. The dialog checks this again, skipping it for salaried staff.
                        if (mTimesheetAdapterNew_ca.getWeeklyTotal() > mTimesheetAdapterNew_ca.getCompanyHolidayHours()) {
                            Log.e(TAG, "isWorkWeekend=" + isWorkWeekend);
                            showConfirmation();
                        } else {
                            CC.showToast(R.string.timesheet_entry_msg_greater_than_0);
                        }
                    } else {
                        CC.showToast(R.string.timesheet_confirmation_last_timesheet);
                    }
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });

        ((ImageView) v.findViewById(R.id.btnBottomMenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(getActivity().getLayoutInflater(), getActivity(), 0);
            }
        });

        try {
            // Both project dates are parsed from the stored preference strings; only the start
            // date feeds the range, while the end date is parsed for logging.
            Date startForDate = DateTimeUtils.stringToDate(mLogin.getProj_start_date(), "yyyy-MM-dd'T'HH:mm:ss");
            Date endForDate = DateTimeUtils.stringToDate(mLogin.getProj_end_date(), "yyyy-MM-dd'T'HH:mm:ss");
            Log.e(TAG, "startDate=" + mLogin.getProj_start_date() + " <=> startForDate=" + startForDate);
            Log.e(TAG, "endDate=" + mLogin.getProj_end_date() + " <=> endForDate=" + endForDate);

            // The earliest selectable week comes from the project start; the latest comes from
            // today, so future weeks never appear in the pager.
            minimumChangeDate = DateTimeUtils.getTimesheetStartDate(startForDate);
            maximumChangeDate = DateTimeUtils.getTimesheetEndDate(new Date());
            Log.e(TAG, "minimumChangeDate=" + minimumChangeDate + "  maximumChangeDate=" + maximumChangeDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle args = getArguments();
        // The requested date, or today when the fragment has no arguments, rounded by the same
        // helper invalidate uses so the comparisons below line up.
        Date selDate = DateTimeUtils.getRoundFigureDate(args != null ? (Date) args.getSerializable("selectedDate") : new Date());

        // Joda counts only whole weeks between the bounds, so a 20-day gap gives 2 and the pager
        // gets weeksBetween + 1 pages.
        int weeksBetween = Weeks.weeksBetween(new DateTime(minimumChangeDate), new DateTime(maximumChangeDate)).getWeeks();

        Date effectiveDate = DateTimeUtils.getEndDayOfCurrentWeek(minimumChangeDate);

        // The calendar steps back 7 days to capture the week end before the first one, then
        // returns to effectiveDate, so each loop step lands exactly one week later.
        Calendar c = Calendar.getInstance();
        c.setTime(effectiveDate);
        c.add(Calendar.DATE, -7);
        Date d1 = new Date(c.getTimeInMillis());
        c.add(Calendar.DATE, 7);
        weekEndingDays.add(effectiveDate);
        int currentPos = -1;
        // A page matches when the previous week end is before the date and its own week end is on
        // or after it. With ends E, E+7 and E+14, a date of E+10 selects index 2; for index 0 the
        // previous end is d1.
        if (d1.before(selDate) && (weekEndingDays.get(0).after(selDate) || weekEndingDays.get(0).compareTo(selDate) == 0))
            currentPos = 0;
        for (int j = 1; j <= weeksBetween; j++) {
            c.add(Calendar.DATE, 7);
            weekEndingDays.add(c.getTime());
            if (weekEndingDays.get(j - 1).before(selDate) && (weekEndingDays.get(j).after(selDate) || weekEndingDays.get(j).compareTo(selDate) == 0))
                currentPos = j;
        }
        // The adapter receives the same list object, so page i always shows weekEndingDays.get(i).
        weekAdapter = new TimesheetWeekAdapter(getActivity(), getFragmentManager(), weekEndingDays);
        mWeekPager.setAdapter(weekAdapter);
        mWeekPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(final int i) {
                // Reselecting the already loaded page is ignored. This also absorbs the pager's
                // snap back after a declined week change, because that lands on selectedWeekPos.
                if (selectedWeekPos != i) {
                    final Date selDate1 = weekEndingDays.get(i);
                    showWeekendChangeConfirmation(selDate1, i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The listener is registered first, so setCurrentItem for a nonzero index fires
        // onPageSelected and starts the load.
        if (currentPos >= 0) {
            mWeekPager.setCurrentItem(currentPos);

            // The pager already sits on page 0, and ViewPager reports a selection only when the
            // index changes, so page 0 must start its load directly.
            if (currentPos == 0)
                showWeekendChangeConfirmation(weekEndingDays.get(0), 0);
        } else {
            tvErrorMessage.setText(R.string.timesheet_entry_msg_invalid_date);
            tvErrorMessage.setVisibility(View.VISIBLE);
            svMainLayout.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Loads a week only when its rounded date is strictly after minimumChangeDate and no later
     * than maximumChangeDate; a date equal to the minimum is rejected. A valid date fills weekDays
     * first, because the request is keyed by the last of those seven dates.
     */
    private void invalidate(Date selDate1) {
        Date selDate = DateTimeUtils.getRoundFigureDate(selDate1);

        Log.e(TAG, "selDate=" + selDate + "  selDate.getTime=" + selDate.getTime());
        Log.e(TAG, "minimumChangeDate=" + minimumChangeDate + "  maximumChangeDate=" + maximumChangeDate);
        if ((selDate.after(minimumChangeDate) && selDate.before(maximumChangeDate)) || selDate.compareTo(maximumChangeDate) == 0) {
            Utility.hideKeyboard(getActivity());
            tvErrorMessage.setVisibility(View.GONE);
            llMainLayout.setVisibility(View.VISIBLE);
            getWeekStartEndDate(selDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
            // The week-ending date is sent as MM-dd-yyyy, the same format used for the weekly
            // request and for submission.
            wsTimeSheetBasicData(mLogin.getAccessToken(), simpleDateFormat.format(weekDays.get(weekDays.size() - 1)));
        } else {
            // Before any load finishes the error takes over the screen; after that an alert keeps
            // the current week visible.
            if (isFirstTime) {
                tvErrorMessage.setText(R.string.timesheet_entry_msg_invalid_date);
                tvErrorMessage.setVisibility(View.VISIBLE);
                svMainLayout.setVisibility(View.GONE);
            } else {
                CC.showAlert(R.string.timesheet_entry_msg_invalid_date);
            }
        }
    }

    /**
     * Guards week changes: with a loaded adapter and unsaved edits the user must confirm before
     * the new week replaces them, otherwise the week loads at once. selectedWeekPos is updated
     * only when the load really goes ahead.
     */
    private void showWeekendChangeConfirmation(final Date selDate, final int position) {
        if (mTimesheetAdapterNew_ca != null && isDataChanged) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage(R.string.msg_confirm_weekend_change_without_saving);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectedWeekPos = position;
                    invalidate(selDate);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Declining moves the pager back to the loaded page; onPageSelected then sees
                    // the same index and does nothing.
                    mWeekPager.setCurrentItem(selectedWeekPos);
                    dialog.dismiss();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mWeekPager.setCurrentItem(selectedWeekPos);
                }
            });
            builder.create().show();
        } else {
            selectedWeekPos = position;
            invalidate(selDate);
        }
    }

    /**
     * Builds the summary dialog shown before submitting. It first infers weekend work from the
     * rows, then sets the weekend question from that and from the server's ConfirmSaturdayZero,
     * and its submit button routes to the manager dialog or directly to submission.
     */
    private void showConfirmation() {
        int totalWeekend = 0;
        // A row counts when it has hours in Day6 or Day7; one such row is enough to treat the week
        // as including weekend work.
        for (TimesheetWeekly timesheetWeekly : mTimesheetAdapterNew_ca.getTimesheetWeekly()) {
            if (timesheetWeekly.Day6 > 0 || timesheetWeekly.Day7 > 0)
                totalWeekend++;
        }


        Log.e(TAG, "totalWeekend=" + totalWeekend);
        isWorkWeekend = totalWeekend > 0;

        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_timesheet_confirmation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvDialogTitle = dialog.findViewById(R.id.tvDialogTitle);
        TextView tvWeekTitle = dialog.findViewById(R.id.tvWeekTitle);
        LinearLayout llTotalST = dialog.findViewById(R.id.tvTotalSTLayout);
        LinearLayout llTotalOT = dialog.findViewById(R.id.tvTotalOTLayout);
        LinearLayout llTotalDT = dialog.findViewById(R.id.tvTotalDTLayout);
        LinearLayout llTotalTimeOff = dialog.findViewById(R.id.tvTotalTimeOffLayout);
        LinearLayout llTotalSickOff = dialog.findViewById(R.id.tvTotalSickOffLayout);
        LinearLayout llTotalHoliday = dialog.findViewById(R.id.tvTotalHolidayLayout);
        TextView tvDialogTotalST = dialog.findViewById(R.id.tvTotalST);
        TextView tvDialogTotalOT = dialog.findViewById(R.id.tvTotalOT);
        TextView tvDialogTotalDT = dialog.findViewById(R.id.tvTotalDT);
        TextView tvDialogTotalTimeOff = dialog.findViewById(R.id.tvTotalTimeOff);
        TextView tvDialogTotalSickOff = dialog.findViewById(R.id.tvTotalSickOff);
        TextView tvDialogTotalHoliday = dialog.findViewById(R.id.tvTotalHoliday);

        final EditText etNotes = dialog.findViewById(R.id.etNotes);
        RelativeLayout relWorkingOnWeekend = dialog.findViewById(R.id.relWorkingOnWeekend);
        TextView tvWorkWeekend = dialog.findViewById(R.id.tvWorkWeekend);
        RadioGroup rgWorkWeekend = dialog.findViewById(R.id.rgWorkWeekend);
        final RadioButton rbWorkWeekendYes = dialog.findViewById(R.id.rbWorkWeekendYes);
        final RadioButton rbWorkWeekendNo = dialog.findViewById(R.id.rbWorkWeekendNo);

        // The weekend question is shown only for the current week; in other weeks isWorkWeekend
        // keeps the value inferred from the rows.
        tvWorkWeekend.setVisibility(isCurrentWeek ? View.VISIBLE : View.GONE);
        rgWorkWeekend.setVisibility(isCurrentWeek ? View.VISIBLE : View.GONE);

        // This layout stays hidden in every case.
        relWorkingOnWeekend.setVisibility(View.GONE);

        // This first pass is overridden by the block below, which sets the final checked and
        // enabled state.
        if (Utility.isNotNull(basicData.ConfirmSaturdayZero)) {
            if (isWorkWeekend) {
                rbWorkWeekendYes.setChecked(true);
            } else {
                rbWorkWeekendNo.setChecked(true);
            }
        } else {
            rgWorkWeekend.clearCheck();
        }
        Log.e(TAG, "isWorkWeekend=" + isWorkWeekend);
        Log.e(TAG, "basicData.ConfirmSaturdayZero=" + basicData.ConfirmSaturdayZero);
        // With a server value present, weekend hours force Yes and lock the radios; without
        // weekend hours the radios stay editable with No preselected.
        if (Validate.isNotNull(basicData.ConfirmSaturdayZero)) {
            rgWorkWeekend.setEnabled(!isWorkWeekend);
            rbWorkWeekendYes.setEnabled(!isWorkWeekend);
            rbWorkWeekendNo.setEnabled(!isWorkWeekend);
            if (isWorkWeekend) {
                rbWorkWeekendYes.setChecked(true);
            } else {
                rbWorkWeekendNo.setChecked(true);
            }
        } else {
            // With no server value nothing is preselected unless weekend hours exist, in which
            // case Yes is forced and locked; an unlocked, empty group must be answered before a
            // current-week submit.
            rgWorkWeekend.clearCheck();
            rgWorkWeekend.setEnabled(!isWorkWeekend);
            rbWorkWeekendYes.setEnabled(!isWorkWeekend);
            rbWorkWeekendNo.setEnabled(!isWorkWeekend);
            if (isWorkWeekend) {
                rbWorkWeekendYes.setChecked(true);
                rbWorkWeekendNo.setChecked(false);
            }
        }

        etNotes.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(etNotes);
        etNotes.setLines(3);
        // Restores the notes kept from the last open or from the server, and puts the cursor at
        // their end.
        etNotes.setText(Validate.isNotNull(strNotes) ? strNotes : "");
        etNotes.setSelection(Validate.isNotNull(strNotes) ? strNotes.length() : 0);

        ((Button) dialog.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utility.hideKeyboard(getActivity());
            }
        });
        ((Button) dialog.findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());

                // Only the current week shows the weekend question, so only then is an unanswered
                // group a blocking error.
                if (isCurrentWeek && !rbWorkWeekendYes.isChecked() && !rbWorkWeekendNo.isChecked()) {
                    CC.showToast(R.string.timesheet_confirmation_work_weekend_select);
                } else {
                    dialog.dismiss();
                    // Notes are saved before any branch, so they survive even if submission stops
                    // on a later check.
                    strNotes = etNotes.getText().toString().trim();
                    // The user's answer replaces the inferred weekend flag only when the question
                    // was shown.
                    if (isCurrentWeek)
                        isWorkWeekend = rbWorkWeekendYes.isChecked();

                    if (CC.isOnline()) {
                        // The last-timesheet choice is read again here because the main screen can
                        // change while the dialog is open. A final timesheet skips the hours
                        // check; if the project needs manager confirmation, the manager dialog
                        // sends the request, otherwise it is sent with empty manager fields.
                        if (rbLastTimesheetYes.isChecked()) {
                            if (basicData.isPMConfirmation()) {
                                showPMConfirmation();
                            }else {
                                List<TimesheetWeekly> weeksTaskList = mTimesheetAdapterNew_ca.getTimesheetWeekly();

                                RequestMultiProTimesheetSubmit timesheetSubmitRequest = generateTimesheetRequest(basicData, dataPositions, weeksTaskList,"","");
                                wsTimeSheetSubmit(mLogin.getAccessToken(), timesheetSubmitRequest);
                            }
                        }  else if (rbLastTimesheetNo.isChecked()) {
                            // Salaried staff may submit without hours beyond company holidays;
                            // everyone else must pass the same total check as the main submit
                            // button.
                            if (basicData.isSalaried()) {
                                if (basicData.isPMConfirmation()) {
                                    showPMConfirmation();
                                } else {
                                    List<TimesheetWeekly> weeksTaskList = mTimesheetAdapterNew_ca.getTimesheetWeekly();

                                    RequestMultiProTimesheetSubmit timesheetSubmitRequest = generateTimesheetRequest(basicData, dataPositions, weeksTaskList,"","");
                                    wsTimeSheetSubmit(mLogin.getAccessToken(), timesheetSubmitRequest);
                                }
                            } else {
                                if (mTimesheetAdapterNew_ca.getWeeklyTotal() > mTimesheetAdapterNew_ca.getCompanyHolidayHours()) {
                                    if (basicData.isPMConfirmation()) {
                                        showPMConfirmation();
                                    } else {
                                        List<TimesheetWeekly> weeksTaskList = mTimesheetAdapterNew_ca.getTimesheetWeekly();
                                        RequestMultiProTimesheetSubmit timesheetSubmitRequest = generateTimesheetRequest(basicData, dataPositions, weeksTaskList,"","");
                                        wsTimeSheetSubmit(mLogin.getAccessToken(), timesheetSubmitRequest);
                                    }
                                } else {
                                    CC.showToast(R.string.timesheet_entry_msg_greater_than_0);
                                }
                            }
                        } else {
                            CC.showToast(R.string.timesheet_confirmation_last_timesheet);
                        }
                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }

                }
            }
        });

        // Only categories the loaded week contains get a summary row, decided by dataPositions
        // from the last weekly load.
        llTotalST.setVisibility(dataPositions.isST() ? View.VISIBLE : View.GONE);
        llTotalOT.setVisibility(dataPositions.isOT() ? View.VISIBLE : View.GONE);
        llTotalDT.setVisibility(dataPositions.isDT() ? View.VISIBLE : View.GONE);
        llTotalTimeOff.setVisibility(dataPositions.isTimeOff() ? View.VISIBLE : View.GONE);
        llTotalSickOff.setVisibility(dataPositions.isSickOff() ? View.VISIBLE : View.GONE);
        llTotalHoliday.setVisibility(dataPositions.isHoliday() ? View.VISIBLE : View.GONE);

        // Totals come from the fields the adapter callback last set, formatted like the main
        // screen.
        tvDialogTotalST.setText(String.format("%s", dfValue.format(totalST)));
        tvDialogTotalOT.setText(String.format("%s", dfValue.format(totalOT)));
        tvDialogTotalDT.setText(String.format("%s", dfValue.format(totalDT)));
        tvDialogTotalTimeOff.setText(String.format("%s", dfValue.format(totalTO)));
        tvDialogTotalSickOff.setText(String.format("%s", dfValue.format(totalSO)));
        tvDialogTotalHoliday.setText(String.format("%s", dfValue.format(totalHO)));

        // The dialog is not shown if the host activity is already finishing.
        if (!getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Collects the manager's name and email before submission, prefilled from the week's settings.
     * The server description has its newlines turned into <br/> because Html.fromHtml treats plain
     * newlines as spaces.
     */
    private void showPMConfirmation() {

        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_timesheet_pm_confirmation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText(Validate.isNotNull(basicData.Popup_Title) ? basicData.Popup_Title : "");

        final EditText etProjectManagerName = dialog.findViewById(R.id.etProjectManagerName);
        Utility.setEditTextSingleLine(etProjectManagerName);
        etProjectManagerName.setText(Validate.isNotNull(basicData.manager_name)? basicData.manager_name : "");

        final EditText etProjectManagerEmail  = dialog.findViewById(R.id.etProjectManagerEmail);
        Utility.setEditTextSingleLine(etProjectManagerEmail);
        etProjectManagerEmail.setText(Validate.isNotNull(basicData.manager_email)? basicData.manager_email : "");


        ((TextView) dialog.findViewById(R.id.tvNotes)).setText(Validate.isNotNull(basicData.Popup_Description) ? Html.fromHtml(basicData.Popup_Description.replaceAll("\n", "<br/>")) : "");

        ((ImageView) dialog.findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utility.hideKeyboard(getActivity());
            }
        });

        ((Button) dialog.findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // Checks run in order: name present, email present, then email format, each with
                // its own toast, so only the first failure is reported.
                if(Validate.isNull(etProjectManagerName.getText().toString().trim())){
                    CC.showToast(R.string.timesheet_pm_confirmation_enter_name);
                }else if(Validate.isNull(etProjectManagerEmail.getText().toString().trim())){
                    CC.showToast(R.string.timesheet_pm_confirmation_enter_email);
                }else if(!Validate.checkEmail(etProjectManagerEmail.getText().toString().trim())){
                    CC.showToast(R.string.timesheet_pm_confirmation_valid_email);
                }else {
                    if (CC.isOnline()) {
                        dialog.dismiss();
                        String managerName = etProjectManagerName.getText().toString().trim();
                        String managerEmail = etProjectManagerEmail.getText().toString().trim();

                        // Rows are read from the adapter at submit time, so edits made while the
                        // dialog was open are included.
                        List<TimesheetWeekly> weeksTaskList = mTimesheetAdapterNew_ca.getTimesheetWeekly();
                        RequestMultiProTimesheetSubmit timesheetSubmitRequest = generateTimesheetRequest(basicData, dataPositions, weeksTaskList,managerName,managerEmail);
                        wsTimeSheetSubmit(mLogin.getAccessToken(), timesheetSubmitRequest);
                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }
                }
            }
        });

        if (!getActivity().isFinishing())
            dialog.show();
    }


    /**
     * Fetches the settings for the week ending on the given date. On success it updates
     * editability, notes, project name, pager status and the last-timesheet choice, then either
     * loads the week's rows or, when the server lists no tasks, offers to move to the next week.
     */
    private void wsTimeSheetBasicData(String token, String weekending) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).MultiProTimeSheetBasicData(token, weekending, "Android").enqueue(new Callback<CallbackMultiProTimesheetBasicData>() {
            @Override
            public void onResponse(Call<CallbackMultiProTimesheetBasicData> call, Response<CallbackMultiProTimesheetBasicData> response) {
                // The loader is dismissed first so every outcome below, including errors, leaves
                // the screen usable.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();

                llMainLayout.setVisibility(View.VISIBLE);

                // A 2xx response whose body reports failure shows the server message and hides the
                // totals and list.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        basicData = response.body().data;

                        // Editability drives the submit button, the last-timesheet radios and the
                        // toolbar upload control below, and is passed into the adapter by the
                        // weekly load.
                        isEditable = basicData.isEditable();

                        strNotes = Validate.isNotNull(basicData.User_Notes) ? basicData.User_Notes : "";
                        tvProjectName.setText(String.format("%s", Utility.isNotNull(basicData.Project_Name) ? basicData.Project_Name : ""));

                        // The pager page is told the week's status for the page being loaded, then
                        // redrawn.
                        weekAdapter.setCurrentPage(selectedWeekPos, basicData.Status);
                        weekAdapter.notifyDataSetChanged();

                        // The project state is stored only when the response's Project_Start is
                        // non-empty.
                        if (!response.body().data.Project_Start.isEmpty())
                            mLogin.setState(response.body().data.Project_State);

                        btnSubmit.setEnabled(isEditable);
                        btnSubmit.setVisibility(isEditable ? View.VISIBLE : View.GONE);

                        rgLastTimesheet.setEnabled(isEditable);
                        rbLastTimesheetYes.setEnabled(isEditable);
                        rbLastTimesheetNo.setEnabled(isEditable);

                        // The server's weekend flag is the starting value; showConfirmation may
                        // replace it later.
                        isWorkWeekend = basicData.isWorkOnWeekend();

                        // These static fields on the landing activity are shared screen state; the
                        // week-ending value is updated only if it was already set.
                        if (TimesheetLandingActivity.sToolbarUpload != null)
                            TimesheetLandingActivity.sToolbarUpload.setVisibility(isEditable ? View.VISIBLE : View.GONE);

                        if (TimesheetLandingActivity.sWeekEnding != null) {
                            TimesheetLandingActivity.sWeekEnding = weekending;
                        }

                        // A read-only week sets the landing activity's back-press flag straight
                        // away; an editable week sets it only after its rows load.
                        if (!isEditable) {
                            TimesheetLandingActivity.sDoubleBackToExitPressedOnce = true;
                        }

                        // With no server value both radios are cleared, so the user must pick one
                        // before submitting.
                        if (Validate.isNotNull(basicData.Last_Timesheet)) {
                            if (basicData.isLastTimesheet()) {
                                rbLastTimesheetYes.setChecked(true);
                            } else {
                                rbLastTimesheetNo.setChecked(true);
                            }
                        } else {
                            rgLastTimesheet.clearCheck();
                            rbLastTimesheetYes.setChecked(false);
                            rbLastTimesheetNo.setChecked(false);
                        }

                        // The week's rows are requested only when the settings include a task
                        // list, because the request builder later reads billable flags from that
                        // list by row index.
                        if (basicData.tTaskList != null) {
                            wsTimeSheetWeekly(mLogin.getAccessToken(), weekending);
                        } else {
                            // With no tasks for this week, OK moves the pager one page forward and
                            // also loads the next date from the week-ending string.
                            CC.showAlert(R.string.msg_no_more_timesheet, new MessageUtils.OnOkClickListener() {

                                @Override
                                public void onOkClick() {
                                    mWeekPager.setCurrentItem(selectedWeekPos + 1);
                                    invalidate(DateTimeUtils.dateAdd(weekending));
                                }
                            });
                        }
                    } else {
                        tvErrorMessage.setText(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong));
                        tvErrorMessage.setVisibility(View.VISIBLE);

                        llTimesheetTotal.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // For non-2xx replies the error body is parsed as JSON; if parsing fails, code
                    // stays 0 and the generic message is shown.
                    String message = null;
                    int code = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        code = jsonObject.optInt("errorCode");
                        message = jsonObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An errorCode of -1 is handled as an expired session instead of a screen
                    // error.
                    if (code == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else {
                        tvErrorMessage.setText(!Validate.isNotNull(message) ? getResources().getString(R.string.msg_something_went_wrong) : message);
                        tvErrorMessage.setVisibility(View.VISIBLE);

                        llTimesheetTotal.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // Set on every response, successful or not, but not in onFailure, so a network
                // failure leaves the full-screen error mode in place.
                isFirstTime = false;
            }

            @Override
            public void onFailure(Call<CallbackMultiProTimesheetBasicData> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
                tvErrorMessage.setText(R.string.msg_something_went_wrong);
                tvErrorMessage.setVisibility(View.VISIBLE);

                llTimesheetTotal.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Loads the week's task rows, records which row index belongs to which category, and installs
     * a new adapter over weekDays and those rows. The adapter's callbacks then keep the totals and
     * the unsaved flag current, and the flag is reset once loading finishes.
     */
    private void wsTimeSheetWeekly(String token, String weekending) {
        if (mLoader != null && !mLoader.isShowing() && getActivity() != null && !getActivity().isFinishing())
            mLoader.show();

        RestApi.createAPI(getActivity()).TimeSheetWeekly(token, weekending, basicData.Employee_Category, "", "Android").enqueue(new Callback<CallbackTimesheetWeekly>() {
            @Override
            public void onResponse(Call<CallbackTimesheetWeekly> call, Response<CallbackTimesheetWeekly> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        // Sets a static flag on NotificationFragment whenever a week's rows load
                        // successfully.
                        NotificationFragment.isSubmitedTimesheetFromNotification= true;
                        final List<TimesheetWeekly> timesheetWeekly = response.body().data.GetWeekTS_Details;

                        // Reads the permission from the first row only, so an empty row list fails
                        // here; it can only turn the stored flag on, never off.
                        if(response.body().data.GetWeekTS_Details.get(0).Is_DT_Allowed.equals("Yes")){
                            mLogin.setIsDTAllowed(true);
                        }

                        llTimesheetTotal.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // to maintain task positions
                        dataPositions = new TimesheetPosition();

                        // Each row index goes into the map for its task label; a label other than
                        // the six listed goes into no map and gets no total.
                        for (int i = 0; i < timesheetWeekly.size(); i++) {
                            if (timesheetWeekly.get(i).Task.equalsIgnoreCase("ST")) {
                                dataPositions.ST.put(i, timesheetWeekly.get(i).ID);
                                tvTotalSTLayout.setVisibility(View.VISIBLE);
                            } else if (timesheetWeekly.get(i).Task.equalsIgnoreCase("OT")) {
                                dataPositions.OT.put(i, timesheetWeekly.get(i).ID);
                                tvTotalOTLayout.setVisibility(View.VISIBLE);
                            } else if (timesheetWeekly.get(i).Task.equalsIgnoreCase("DT")) {
                                dataPositions.DT.put(i, timesheetWeekly.get(i).ID);
                                tvTotalDTLayout.setVisibility(View.VISIBLE);
                            } else if (timesheetWeekly.get(i).Task.equalsIgnoreCase("Time_Off")) {
                                dataPositions.TIME_OFF.put(i, timesheetWeekly.get(i).ID);
                                tvTotalTimeOffLayout.setVisibility(View.VISIBLE);
                            } else if (timesheetWeekly.get(i).Task.equalsIgnoreCase("Sick_Time")) {
                                dataPositions.SICK_OFF.put(i, timesheetWeekly.get(i).ID);
                                tvTotalSickOffLayout.setVisibility(View.VISIBLE);
                            } else if (timesheetWeekly.get(i).Task.equalsIgnoreCase("Holiday")) {
                                dataPositions.HOLIDAY.put(i, timesheetWeekly.get(i).ID);
                                tvTotalHolidayLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        // Focus is cleared before the adapter is replaced so an EditText from the
                        // previous week's rows does not keep focus and a visible cursor.
                        if (getActivity() != null) {
                            View focused = getActivity().getCurrentFocus();
                            if (focused != null) {
                                Log.e("focused1 ==", "" + getActivity().getCurrentFocus());
                                focused.clearFocus();

                                if (focused instanceof EditText)
                                    ((EditText) focused).setCursorVisible(false);
                                try {
                                    Log.e("focused1 ==", "" + getActivity().getCurrentFocus());
                                } catch (Exception e) {
                                    Log.e("focused1 ==", "" + e.toString());
                                }
                            }

                            // The adapter shares weekDays and dataPositions with this fragment
                            // rather than copying them, and it gets the editability and settings
                            // from the latest basic-data load.
                            mTimesheetAdapterNew_ca = new MultiProTimesheetAdapterNew_CA(recyclerView, getActivity(), weekDays, timesheetWeekly, dataPositions, isEditable, basicData);
                            mTimesheetAdapterNew_ca.setOnTimesheetDataChangeListener(new MultiProTimesheetAdapterNew_CA.OnTimesheetDataChangeListener() {
                                @Override
                                public void onChangeAnything() {
                                    // Any edit marks the week dirty and clears the landing
                                    // activity's back-press flag.
                                    isDataChanged = true;
                                    TimesheetLandingActivity.sDoubleBackToExitPressedOnce = false;
                                }

                                @Override
                                public void onWeeklyChange(int position, float total) {
                                    Log.e(TAG, "onWeeklyChange  position=" + position + "  total=" + total);

                                    // The row position picks the category, and the reported total
                                    // replaces that category's stored value. Weekly totals for
                                    // rows in no map are ignored.
                                    if (dataPositions.ST.containsKey(position)) {
                                        totalST = total;
                                        tvTotalST.setText(String.format("%s", dfValue.format(total)));
                                    } else if (dataPositions.OT.containsKey(position)) {
                                        totalOT = total;
                                        tvTotalOT.setText(String.format("%s", dfValue.format(total)));
                                    } else if (dataPositions.DT.containsKey(position)) {
                                        totalDT = total;
                                        tvTotalDT.setText(String.format("%s", dfValue.format(total)));
                                    } else if (dataPositions.TIME_OFF.containsKey(position)) {
                                        totalTO = total;
                                        tvTotalTimeOff.setText(String.format("%s", dfValue.format(total)));
                                    } else if (dataPositions.SICK_OFF.containsKey(position)) {
                                        totalSO = total;
                                        tvTotalSickOff.setText(String.format("%s", dfValue.format(total)));
                                    } else if (dataPositions.HOLIDAY.containsKey(position)) {
                                        totalHO = total;
                                        tvTotalHoliday.setText(String.format("%s", dfValue.format(total)));
                                    }
                                }
                            });
                            recyclerView.setAdapter(mTimesheetAdapterNew_ca);
                            // Reset after the adapter is installed, so a freshly loaded week
                            // counts as unchanged and switching weeks does not ask for
                            // confirmation.
                            isDataChanged = false;
                            TimesheetLandingActivity.sDoubleBackToExitPressedOnce = true;
                        }
                    } else {
                        tvErrorMessage.setText(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong));
                        tvErrorMessage.setVisibility(View.VISIBLE);

                        llTimesheetTotal.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    String message = null;
                    int code = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        code = jsonObject.optInt("errorCode");
                        message = jsonObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (code == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else {
                        tvErrorMessage.setText(!Validate.isNotNull(message) ? getResources().getString(R.string.msg_something_went_wrong) : message);
                        tvErrorMessage.setVisibility(View.VISIBLE);

                        llTimesheetTotal.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackTimesheetWeekly> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
                tvErrorMessage.setText(R.string.msg_something_went_wrong);
                tvErrorMessage.setVisibility(View.VISIBLE);

                llTimesheetTotal.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the built request. On success an alert's OK either starts the feedback prompt or bumps
     * the feedback counter and reloads the week, so the screen shows the server's view of what was
     * submitted.
     */
    private void wsTimeSheetSubmit(String token, RequestMultiProTimesheetSubmit obj) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).MultiProTimeSheetSubmit(token, obj).enqueue(new Callback<CallbackTimesheetSubmit>() {
            @Override
            public void onResponse(Call<CallbackTimesheetSubmit> call, Response<CallbackTimesheetSubmit> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        // The next step waits for the user to dismiss the server's success
                        // message.
                        CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                LoginPreference pref = new LoginPreference(getContext());
                                int count = pref.getFeedbackTrigger_count("TimeSheet");

                                // The prompt appears when the counter is 0 or a multiple of 10. It
                                // is not bumped here, so the feedback dialog's buttons move it on.
                                // Trace: 0 prompts and becomes 1; 1 to 9 each bump once per
                                // submit; at 10 it prompts again.
                                if (count == 0 || count%10 == 0) {
                                    GetFeedback getFeedback = new GetFeedback(getActivity(), "TimeSheet");
                                    getFeedback.setOnFeedbackCallListener(new GetFeedback.OnFeedbackCallListener() {
                                        @Override
                                        public void onGettingFeedback(CallbackGetFeedback.Data.Feedback data) {
                                            showFeedbackAlert(getContext(), true, data, "TimeSheet");
                                        }
                                    });
                                    getFeedback.getFeedbackWsCall();
                                } else {
                                    count++;
                                    pref.setFeedbackTrigger_count("TimeSheet", count);
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                                    // In the prompt branch this reload happens later, from the
                                    // feedback dialog's cancel button or from the feedback
                                    // response.
                                    wsTimeSheetBasicData(mLogin.getAccessToken(), simpleDateFormat.format(weekDays.get(weekDays.size() - 1)));
                                }
                            }
                        });

                    } else {
                        if (Validate.isNotNull(response.body().message)) {
                            CC.showAlert(response.body().message);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } else {
                    int code = 0;
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        code = jsonObject.optInt("errorCode");
                        message = jsonObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (code == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else {
                        CC.showToast(!Validate.isNotNull(message) ? getResources().getString(R.string.msg_something_went_wrong) : message);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackTimesheetSubmit> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }

    /**
     * Fills weekDays with the seven dates ending on the week end of the given date, by going back
     * 6 days and then stepping forward one day at a time, and sets isCurrentWeek. invalidate calls
     * it before any request that needs the week-ending date.
     */
    private void getWeekStartEndDate(Date selectedDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        String startDate = null, endDate = null;

        weekDays.clear();

        // The week end comes from the same helper onCreateView uses, so the loaded week lines up
        // with the pager pages.
        Date effectiveDate = DateTimeUtils.getEndDayOfCurrentWeek(selectedDate);

        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(effectiveDate);

        // for start date of week
        c.add(Calendar.DATE, -6);
        // The first of the seven dates, six days before the week end.
        startDate = dateFormat.format(c.getTime());
        weekDays.add(c.getTime());

        // remaining days up to the end date of week
        for (int j = 1; j <= 6; j++) {
            c.add(Calendar.DATE, 1);
            endDate = dateFormat.format(c.getTime());
            weekDays.add(c.getTime());
        }

        Date currentDate = new Date();
        // Today counts as current when it is neither before the first date nor after the seventh,
        // compared as full instants including time of day.
        isCurrentWeek = !(currentDate.before(weekDays.get(0)) || currentDate.after(weekDays.get(6)));

        Log.e(TAG, "Week-Start Date = " + startDate);
        Log.e(TAG, "Week-End Date = " + endDate);
        Log.e(TAG, "weekDays = " + weekDays);
    }

    /**
     * Copies each adapter row into a submission row in the same order and adds the week-ending
     * date, user and project details, notes, the weekend flag, the last-timesheet choice and the
     * manager fields. Empty strings are passed for the manager fields when no manager confirmation
     * was asked for.
     */
    private RequestMultiProTimesheetSubmit generateTimesheetRequest(CallbackMultiProTimesheetBasicData.Data basicData, TimesheetPosition dataPositions, List<TimesheetWeekly> weeksTaskList, String strManagerName, String strManagerEmail) {
        RequestMultiProTimesheetSubmit requestSubmit = new RequestMultiProTimesheetSubmit();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        // The week end sent is the last date in weekDays, the same value used to load the week.
        requestSubmit.PE_DATE = simpleDateFormat.format(weekDays.get(weekDays.size() - 1));

        requestSubmit.FirstName = mLogin.getFirstName();
        requestSubmit.LastName = mLogin.getLastName();
        requestSubmit.User_Note = strNotes + "";
        requestSubmit.Device_Type = "Android";

        requestSubmit.Client_Name = basicData.Client_Name;
        // Sends whatever isWorkWeekend holds now, after any change made by the confirmation
        // dialog.
        requestSubmit.ConfirmSaturdayZero = isWorkWeekend;
        requestSubmit.Project_State = basicData.Project_State + "";
        requestSubmit.Project_City = basicData.Project_City + "";
        // Read from the main screen's radio at build time.
        requestSubmit.isLastTimeSheet = rbLastTimesheetYes.isChecked();

        requestSubmit.Manager_Name = strManagerName;
        requestSubmit.Manager_Email = strManagerEmail;

        requestSubmit.Is_OAC = basicData.Is_OAC;

        ArrayList<RequestMultiProTimesheetSubmit.tConsultantTimesheet> timesheet = new ArrayList<>();

        for (int i = 0; i < weeksTaskList.size(); i++) {
            RequestMultiProTimesheetSubmit.tConsultantTimesheet tConsultantTimesheet = new RequestMultiProTimesheetSubmit.tConsultantTimesheet();

            TimesheetWeekly timesheetWeekTaskForm = weeksTaskList.get(i);

            tConsultantTimesheet.Day1 = timesheetWeekTaskForm.Day1;
            tConsultantTimesheet.Day2 = timesheetWeekTaskForm.Day2;
            tConsultantTimesheet.Day3 = timesheetWeekTaskForm.Day3;
            tConsultantTimesheet.Day4 = timesheetWeekTaskForm.Day4;
            tConsultantTimesheet.Day5 = timesheetWeekTaskForm.Day5;
            tConsultantTimesheet.Day6 = timesheetWeekTaskForm.Day6;
            tConsultantTimesheet.Day7 = timesheetWeekTaskForm.Day7;
            tConsultantTimesheet.TaskID = timesheetWeekTaskForm.ID;
            tConsultantTimesheet.TaskLabel = timesheetWeekTaskForm.Task;
            tConsultantTimesheet.Total = timesheetWeekTaskForm.Total;

            // ST and OT are always billable and Time_Off and Holiday never are; any other label
            // takes the flag from the settings' task list at the same index, which needs that list
            // to line up with the rows and be at least as long.
            if (timesheetWeekTaskForm.Task.equalsIgnoreCase("ST") || timesheetWeekTaskForm.Task.equalsIgnoreCase("OT")) {
                tConsultantTimesheet.isBillable = "true";
            } else if (timesheetWeekTaskForm.Task.equalsIgnoreCase("Time_Off") || timesheetWeekTaskForm.Task.equalsIgnoreCase("Holiday")) {
                tConsultantTimesheet.isBillable = "false";
            } else {
                tConsultantTimesheet.isBillable = basicData.tTaskList.get(i).isBillable;
            }

            timesheet.add(tConsultantTimesheet);

        }
        requestSubmit.tConsultantTimesheet = timesheet;


        return requestSubmit;
    }

    /**
     * Shows a rating and comment dialog prefilled from existing feedback. With flag_count set,
     * submit or cancel advances the module's prompt counter once. Cancel reloads the week
     * directly; submit leaves the reload to wsSubmitFeedback.
     */
    public void showFeedbackAlert(final Context context, final boolean flag_count, final CallbackGetFeedback.Data.Feedback feedback, final String strModule) {
        AppCompatDialog alertDialog;
        final LoginPreference pref = new LoginPreference(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View promptView = inflater.inflate(R.layout.dialog_rating_feedback, null, false);


        alertDialog = new AppCompatDialog(context, R.style.RatingBarDialogTheme);
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setContentView(promptView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);


        final TextView tvHeaderReview = promptView.findViewById(R.id.tvHeaderReview);
        final RatingBar rbRating = promptView.findViewById(R.id.rbRating);
        final EditText etComments = promptView.findViewById(R.id.etComments);
        final Button btnSubmitFeedback = promptView.findViewById(R.id.btnSubmit);
        final Button btnCancelFeedback = promptView.findViewById(R.id.btnCancel);

        // Prefills only non-empty comments and ratings above zero; the rating string is parsed as
        // a float, so a non-numeric value would throw here.
        if (feedback != null) {
            if (Utility.isNotNull(feedback.Feedback))
                etComments.setText(feedback.Feedback);

            if (Utility.isNotNull(feedback.Rating) && Float.parseFloat(feedback.Rating) > 0)
                rbRating.setRating(Float.parseFloat(feedback.Rating));
        }
        tvHeaderReview.setText(String.format(context.getString(R.string.str_title_feedback_dialog), strModule));

        // The bar cannot rest below one star: any lower value, including a cleared bar, snaps back
        // to 1.
        rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating < 1.0f) {
                    ratingBar.setRating(1);
                }
            }
        });
        btnSubmitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(context, etComments);

                // A rating of at least 1 is required; the clamp above normally guarantees it.
                if (rbRating.getRating() >= 1) {
                    int cnt = pref.getFeedbackTrigger_count(strModule);
                    // With flag_count true, the submit advances the count here, once.
                    cnt = (flag_count) ? ++cnt : cnt;
                    // The counter is stored before the request is sent, so it advances even if the
                    // submission later fails.
                    pref.setFeedbackTrigger_count(strModule, cnt);

                    RequestAddFeedback addFeedback = new RequestAddFeedback();

                    //If application level feedback is required
                    if (strModule.equals("CONECT"))
                        addFeedback.ModuleName = "ApplicationFeedback";
                    else
                        addFeedback.ModuleName = strModule;

                    // Rating and comment are sent as strings; the rating keeps its float form, for
                    // example "4.0".
                    addFeedback.Rating = rbRating.getRating() + "";
                    addFeedback.FeedbackText = etComments.getText().toString() + "";
                    // Device info joins the app name, version code, Android release and device
                    // name with underscores.
                    addFeedback.DeviceInfo = context.getResources().getString(R.string.app_name) + "_" + Utility.getAppVersionCode(context) + "_Android_" + Build.VERSION.RELEASE + "_" + Utility.getDeviceName();

                    Log.e("--1", "" + addFeedback);
                    Log.e("--2", "" + addFeedback.DeviceInfo);

                    // flag_count is passed as false so the response handler does not advance the
                    // counter a second time.
                    wsSubmitFeedback(context, pref.getAccessToken(), addFeedback, strModule, pref, false);
                    alertDialog.dismiss();
                } else {
                    new CommonClass(context).showToast(R.string.min_rating_alert);
                }
            }
        });
        btnCancelFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(context, promptView);
                // Cancelling also advances the counter, so the prompt waits another cycle and does
                // not reappear on the next submit.
                int cnt = pref.getFeedbackTrigger_count(strModule);
                cnt = (flag_count) ? ++cnt : cnt;
                pref.setFeedbackTrigger_count(strModule, cnt);

                // close dialog
                alertDialog.dismiss();

                // The week reloads right after cancelling, matching the reload the submit path
                // gets from the feedback response.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                wsTimeSheetBasicData(mLogin.getAccessToken(), simpleDateFormat.format(weekDays.get(weekDays.size() - 1)));
            }
        });
        alertDialog.show();
    }

    /**
     * Posts feedback behind its own progress dialog, then reloads the current week whatever the
     * server answered. Only a network failure skips the reload. The context must be an Activity
     * because it is cast for the finishing check and for hiding the keyboard.
     */
    private void wsSubmitFeedback(final Context context, String token, RequestAddFeedback req, final String strModule, final LoginPreference pref, final boolean flag_count) {
        final ProgressDialog pd;
        pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.msg_submitting_feedback));
        pd.setCancelable(false);
        final CommonClass CC = new CommonClass(context);

        // The progress dialog is shown only if the activity is not finishing.
        if (!pd.isShowing() && !((Activity) context).isFinishing()) {
            pd.setMessage(context.getString(R.string.msg_submitting_feedback));
            pd.show();
        }

        RestApi.createAPI(getActivity()).addFeedback(token, req).enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                try {
                    Utility.hideKeyboard((Activity) context);
                    if (response.isSuccessful()) {
                        // The counter bump here runs only when flag_count is true;
                        // showFeedbackAlert passes false.
                        if (response.body().isSuccess()) {
                            int cnt = pref.getFeedbackTrigger_count(strModule);
                            cnt = (flag_count) ? ++cnt : cnt;
                            pref.setFeedbackTrigger_count(strModule, cnt);

                            CC.showToast(response.body().getMessage());
                        } else {
                            if (Validate.isNotNull(response.body().getMessage())) {
                                CC.showToast(response.body().getMessage());
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    } else {
                        String message = null;
                        int code = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            code = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (code == -1) {
                            Utility.onSessionExpired(context);
                        } else {
                            if (Validate.isNotNull(message)) {
                                CC.showToast(message);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }

                    // The reload runs after success, server refusal and error bodies alike, so the
                    // screen returns to the week's current state.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                    wsTimeSheetBasicData(mLogin.getAccessToken(), simpleDateFormat.format(weekDays.get(weekDays.size() - 1)));

                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // The progress dialog is dismissed even if handling the response throws.
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                }
            }

            // A network failure shows a toast only; the week is not reloaded on this path.
            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

}
