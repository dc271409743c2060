/*
 * The project's first week to the current week are laid out as week-ending Sundays in a pager.
 * Choosing a page, with a prompt first when unsaved edits would be lost, goes through invalidate.
 * invalidate fills the seven weekDays and loads the week's header data into basicData, then the
 * rows into a MultiProTimesheetAdapterNew. The adapter reports each row's weekly total back, and
 * dataPositions maps that row to one of the six category totals shown. Submit passes a summary
 * dialog and, when the project asks for it, a project-manager dialog before
 * generateTimesheetRequest builds the body from the adapter rows. A successful submit reloads the
 * week. basicData, dataPositions and mTimesheetAdapter are all set only by the two loads, which
 * must both have finished before any submit step runs.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.mivaren.conect.adapters.MW_TimesheetWeekAdapter;
import com.mivaren.conect.adapters.MultiProTimesheetAdapterNew;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.ws.GetFeedback;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;
import com.mivaren.conect.ws.callback.CallbackMWTimesheetWeekly;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;
import com.mivaren.conect.ws.callback.CallbackTimesheetSubmit;
import com.mivaren.conect.ws.requests.RequestMultiProTimesheetSubmit;

import org.joda.time.DateTime;
import org.joda.time.Weeks;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Weekly timesheet entry for a non-Canadian user: the multi-project (MW) week, which ends on
 * Sunday, with rows of several projects and the US rule set of MultiProTimesheetAdapterNew. Same
 * layout, "selectedDate" argument and TimesheetLandingActivity flags as TimesheetNewFragment_CA.
 */
public class TimesheetNewFragment extends Fragment {

    private static final String TAG = "TimesheetNewFragment";

    private TextView tvTotalST, tvTotalOT, tvTotalDT, tvTotalTimeOff, tvTotalSickOff, tvTotalHoliday, tvProjectName, tvErrorMessage;
    private LinearLayout tvTotalSTLayout, tvTotalOTLayout, tvTotalDTLayout, tvTotalTimeOffLayout, tvTotalSickOffLayout, tvTotalHolidayLayout, llMainLayout, llTimesheetTotal;
    private Button btnSubmit;
    private ProgressDialog mLoader;
    private LoginPreference mLogin;
    private CommonClass CC;
    private MultiProTimesheetAdapterNew mTimesheetAdapter;
    private RecyclerView recyclerView;
    private NestedScrollView svMainLayout;
    private RadioGroup rgLastTimesheet;
    private RadioButton rbLastTimesheetYes, rbLastTimesheetNo;
    private ViewPager mWeekPager;
    private MW_TimesheetWeekAdapter weekAdapter;

    /**
     * Latest weekly total per category, set only by onWeeklyChange and shown in the confirmation
     * dialog.
     */
    private float totalST, totalOT, totalDT, totalTO, totalSO, totalHO;
    /**
     * Row index to task ID for each category, rebuilt on every rows load; onWeeklyChange uses it
     * to decide which total a row feeds.
     */
    private TimesheetPosition dataPositions;
    /**
     * Header data of the shown week; null until the first successful header load. The dialogs and
     * generateTimesheetRequest read it.
     */
    private CallbackMultiProTimesheetBasicData.Data basicData;
    /**
     * isDataChanged is set by adapter edits and cleared when rows load, and it decides whether
     * leaving a week prompts first. isFirstTime chooses an in-place error over an alert.
     * isWorkWeekend ends up as ConfirmSaturdayZero.
     */
    private boolean isDataChanged = false, isFirstTime = true, isCurrentWeek = false, isEditable = true, isWorkWeekend = true;
    /**
     * Monday to Sunday of the shown week; its last element is the week ending that weekEnding
     * formats.
     */
    private final ArrayList<Date> weekDays = new ArrayList<>();
    /**
     * The same seven days as MM/dd/yyyy strings, the form the adapter matches client holidays in.
     */
    private final ArrayList<String> weekDaysFormatted = new ArrayList<>();
    /**
     * One Sunday per pager page, oldest first; page i shows weekEndingDays.get(i).
     */
    private final ArrayList<Date> weekEndingDays = new ArrayList<>();
    /**
     * Editable range. Both bounds stay at the creation time when the project start date cannot be
     * parsed.
     */
    private Date minimumChangeDate = new Date(), maximumChangeDate = new Date();
    /**
     * Page of the week being shown, -1 before the first load; cancelling a week change returns the
     * pager to it.
     */
    private int selectedWeekPos = -1;
    private String strNotes;
    /**
     * At most two decimals and no trailing zeros, e.g. 8.0 prints "8", 7.5 prints "7.5" and 7.333
     * prints "7.33".
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##");

    public static Fragment newInstance() {
        return new TimesheetNewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timesheet_new, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getContext());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        // Cleared while the view is built. A rows load or a read-only week sets it true, and any
        // edit sets it back to false.
        TimesheetLandingActivity.sDoubleBackToExitPressedOnce = false;

        mWeekPager = v.findViewById(R.id.weekPager);
        svMainLayout = v.findViewById(R.id.svMainLayout);
        llTimesheetTotal = v.findViewById(R.id.llTimesheetTotal);
        // Totals and main area stay hidden until a week has loaded.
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
        // The list sits inside a NestedScrollView, so its own scrolling is off and the outer view
        // scrolls the rows.
        recyclerView.setNestedScrollingEnabled(false);
        svMainLayout.setFillViewport(true);

        Button btnHistory = v.findViewById(R.id.btnHistory);
        btnHistory.setVisibility(View.VISIBLE);
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                if (CC.isOnline())
                    startActivity(new Intent(getActivity(), TimesheetHistoryActivity.class));
                else
                    CC.showToast(R.string.msg_no_internet);
            }
        });

        btnSubmit = v.findViewById(R.id.btnSubmit);
        btnSubmit.setText(R.string.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                // Connectivity is checked first, then the last-timesheet answer; with neither
                // radio checked, the user is asked to answer it.
                if (!CC.isOnline()) {
                    CC.showToast(R.string.msg_no_internet);
                } else if (rbLastTimesheetYes.isChecked()) {
                    showConfirmation();
                } else if (rbLastTimesheetNo.isChecked()) {
                    // A week that is not the last must hold more than the company holiday hours.
                    if (mTimesheetAdapter.getWeeklyTotal() > mTimesheetAdapter.getCompanyHolidayHours())
                        showConfirmation();
                    else
                        CC.showToast(R.string.timesheet_entry_msg_greater_than_0);
                } else {
                    CC.showToast(R.string.timesheet_confirmation_last_timesheet);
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
            // Project start is parsed as yyyy-MM-dd'T'HH:mm:ss. A parse failure is only logged,
            // leaving both bounds at the creation time.
            Date startForDate = DateTimeUtils.stringToDate(mLogin.getProj_start_date(), "yyyy-MM-dd'T'HH:mm:ss");
            minimumChangeDate = DateTimeUtils.getTimesheetStartDate(startForDate);
            // The MW week ends on Sunday, so the last editable week ends on this week's Sunday.
            maximumChangeDate = DateTimeUtils.getEndDayOfCurrentWeek_MW(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle args = getArguments();
        // Without arguments the selected day is today; the date is rounded before it is compared
        // with the page Sundays.
        Date selDate = DateTimeUtils.getRoundFigureDate(args != null ? (Date) args.getSerializable("selectedDate") : new Date());

        // Week-ending Sundays from the project's first week up to this week; currentPos is the
        // week holding selDate.
        int weeksBetween = Weeks.weeksBetween(new DateTime(minimumChangeDate), new DateTime(maximumChangeDate)).getWeeks();
        Calendar c = Calendar.getInstance();
        c.setTime(DateTimeUtils.getEndDayOfCurrentWeek_MW(minimumChangeDate));
        int currentPos = -1;
        // Each pass adds Sunday S, steps back to the previous Sunday to test whether selDate lies
        // in (S-7, S], then jumps 14 days to the next Sunday. E.g. a Wednesday selDate matches
        // only the page whose Sunday is 4 days later, and a Sunday selDate matches its own page.
        // When no page matches, currentPos stays -1.
        for (int j = 0; j <= weeksBetween; j++) {
            weekEndingDays.add(c.getTime());
            c.add(Calendar.DATE, -7);
            if (c.getTime().before(selDate) && !weekEndingDays.get(j).before(selDate))
                currentPos = j;
            c.add(Calendar.DATE, 14);
        }
        weekAdapter = new MW_TimesheetWeekAdapter(getActivity(), getChildFragmentManager(), weekEndingDays);
        mWeekPager.setAdapter(weekAdapter);
        mWeekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The cancel path moves the pager back to selectedWeekPos, which fires this
                // listener again; the equality check stops it from prompting twice.
                if (selectedWeekPos != i)
                    showWeekendChangeConfirmation(weekEndingDays.get(i), i);
            }
        });

        if (currentPos >= 0) {
            // Moving to a different page fires onPageSelected, which does the load.
            mWeekPager.setCurrentItem(currentPos);
            // Page 0 is already current, so no page change fires for it.
            if (currentPos == 0)
                showWeekendChangeConfirmation(weekEndingDays.get(0), 0);
        } else {
            // selDate falls after the last page or before the first, so no week is shown at all.
            tvErrorMessage.setText(R.string.timesheet_entry_msg_invalid_date);
            tvErrorMessage.setVisibility(View.VISIBLE);
            svMainLayout.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Loads the week holding selDate when it lies in the editable range, else reports an invalid
     * date (in place on the first load, by an alert later).
     */
    private void invalidate(Date selDate1) {
        // Accepted only when strictly after minimumChangeDate and no later than maximumChangeDate,
        // so a day equal to the minimum is rejected.
        Date selDate = DateTimeUtils.getRoundFigureDate(selDate1);
        if ((selDate.after(minimumChangeDate) && selDate.before(maximumChangeDate)) || selDate.compareTo(maximumChangeDate) == 0) {
            Utility.hideKeyboard(getActivity());
            tvErrorMessage.setVisibility(View.GONE);
            llMainLayout.setVisibility(View.VISIBLE);
            // Must come before the load, because weekEnding reads the weekDays this call fills.
            getWeekStartEndDate(selDate);
            wsTimeSheetBasicData(mLogin.getAccessToken(), weekEnding());
        } else if (isFirstTime) {
            tvErrorMessage.setText(R.string.timesheet_entry_msg_invalid_date);
            tvErrorMessage.setVisibility(View.VISIBLE);
            svMainLayout.setVisibility(View.GONE);
        } else {
            CC.showAlert(R.string.timesheet_entry_msg_invalid_date);
        }
    }

    /** The loaded week's ending day as the MM-dd-yyyy key the endpoints take. */
    private String weekEnding() {
        // Formats the last weekDays element, the Sunday, so any weekDays fill gives the same key
        // for the whole week.
        return new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(weekDays.get(weekDays.size() - 1));
    }

    private void showWeekendChangeConfirmation(final Date selDate, final int position) {
        // Prompts only when a rows load has happened and an edit was made after it; otherwise the
        // change happens at once.
        if (mTimesheetAdapter != null && isDataChanged) {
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
                    // Puts the pager back on the week still shown; selectedWeekPos is unchanged,
                    // so no load follows.
                    mWeekPager.setCurrentItem(selectedWeekPos);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            selectedWeekPos = position;
            invalidate(selDate);
        }
    }

    /**
     * Pre-submit summary: weekly totals per category, notes and the weekend-work answer, then the
     * PM confirmation when the project asks for it, else the submit.
     */
    private void showConfirmation() {
        // Recomputed from the adapter rows on every opening, so weekend hours entered after the
        // last load are counted.
        isWorkWeekend = false;
        // The MW week runs Monday to Sunday, so Day6 and Day7 are the weekend.
        for (MW_TimesheetWeekly weekly : mTimesheetAdapter.getTimesheetWeekly()) {
            if (weekly.Day6.hours > 0 || weekly.Day7.hours > 0)
                isWorkWeekend = true;
        }

        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_timesheet_confirmation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etNotes = dialog.findViewById(R.id.etNotes);
        dialog.findViewById(R.id.relWorkingOnWeekend).setVisibility(View.GONE);
        TextView tvWorkWeekend = dialog.findViewById(R.id.tvWorkWeekend);
        RadioGroup rgWorkWeekend = dialog.findViewById(R.id.rgWorkWeekend);
        final RadioButton rbWorkWeekendYes = dialog.findViewById(R.id.rbWorkWeekendYes);
        RadioButton rbWorkWeekendNo = dialog.findViewById(R.id.rbWorkWeekendNo);

        // The weekend question is asked only for the current week, and is locked to Yes when the
        // week already holds weekend hours.
        tvWorkWeekend.setVisibility(isCurrentWeek ? View.VISIBLE : View.GONE);
        rgWorkWeekend.setVisibility(isCurrentWeek ? View.VISIBLE : View.GONE);
        rgWorkWeekend.clearCheck();
        // With weekend hours present the answer is forced to Yes and all three controls are
        // disabled. Otherwise a non-empty ConfirmSaturdayZero preselects No.
        rgWorkWeekend.setEnabled(!isWorkWeekend);
        rbWorkWeekendYes.setEnabled(!isWorkWeekend);
        rbWorkWeekendNo.setEnabled(!isWorkWeekend);
        if (isWorkWeekend)
            rbWorkWeekendYes.setChecked(true);
        else if (Validate.isNotNull(basicData.ConfirmSaturdayZero))
            rbWorkWeekendNo.setChecked(true);

        etNotes.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(etNotes);
        etNotes.setLines(3);
        // Prefills the notes with the last saved or typed notes and puts the cursor at their end.
        etNotes.setText(Validate.isNotNull(strNotes) ? strNotes : "");
        etNotes.setSelection(etNotes.getText().length());

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utility.hideKeyboard(getActivity());
            }
        });
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                dialog.dismiss();
                strNotes = etNotes.getText().toString().trim();
                // The answer is read only when the question was shown; otherwise isWorkWeekend
                // keeps the value computed above.
                if (isCurrentWeek)
                    isWorkWeekend = rbWorkWeekendYes.isChecked();
                if (!CC.isOnline())
                    CC.showToast(R.string.msg_no_internet);
                else if (basicData.isPMConfirmation())
                    showPMConfirmation();
                else
                    wsTimeSheetSubmit(mLogin.getAccessToken(), generateTimesheetRequest("", ""));
            }
        });

        // The summary shows only the categories that exist in this week's rows, as mapped in
        // dataPositions.
        dialog.findViewById(R.id.tvTotalSTLayout).setVisibility(dataPositions.isST() ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.tvTotalOTLayout).setVisibility(dataPositions.isOT() ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.tvTotalDTLayout).setVisibility(dataPositions.isDT() ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.tvTotalTimeOffLayout).setVisibility(dataPositions.isTimeOff() ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.tvTotalSickOffLayout).setVisibility(dataPositions.isSickOff() ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.tvTotalHolidayLayout).setVisibility(dataPositions.isHoliday() ? View.VISIBLE : View.GONE);
        ((TextView) dialog.findViewById(R.id.tvTotalST)).setText(dfValue.format(totalST));
        ((TextView) dialog.findViewById(R.id.tvTotalOT)).setText(dfValue.format(totalOT));
        ((TextView) dialog.findViewById(R.id.tvTotalDT)).setText(dfValue.format(totalDT));
        ((TextView) dialog.findViewById(R.id.tvTotalTimeOff)).setText(dfValue.format(totalTO));
        ((TextView) dialog.findViewById(R.id.tvTotalSickOff)).setText(dfValue.format(totalSO));
        ((TextView) dialog.findViewById(R.id.tvTotalHoliday)).setText(dfValue.format(totalHO));

        // Showing a dialog on a finishing activity is skipped.
        if (!getActivity().isFinishing())
            dialog.show();
    }

    /**
     * Asks for the project manager's name and email (prefilled from the server) before submitting;
     * each must be given and the email well formed.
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
        final EditText etName = dialog.findViewById(R.id.etProjectManagerName);
        Utility.setEditTextSingleLine(etName);
        etName.setText(Validate.isNotNull(basicData.manager_name) ? basicData.manager_name : "");
        final EditText etEmail = dialog.findViewById(R.id.etProjectManagerEmail);
        Utility.setEditTextSingleLine(etEmail);
        // Name and email come prefilled from the header data and can be edited before submit.
        etEmail.setText(Validate.isNotNull(basicData.manager_email) ? basicData.manager_email : "");
        ((TextView) dialog.findViewById(R.id.tvNotes)).setText(Validate.isNotNull(basicData.Popup_Description) ? Html.fromHtml(basicData.Popup_Description.replaceAll("\n", "<br/>")) : "");

        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utility.hideKeyboard(getActivity());
            }
        });
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                String name = etName.getText().toString().trim(), email = etEmail.getText().toString().trim();
                // Checked in order: name, email present, email format, then connectivity. Each
                // failure shows a toast and keeps the dialog open.
                if (Validate.isNull(name)) {
                    CC.showToast(R.string.timesheet_pm_confirmation_enter_name);
                } else if (Validate.isNull(email)) {
                    CC.showToast(R.string.timesheet_pm_confirmation_enter_email);
                } else if (!Validate.checkEmail(email)) {
                    CC.showToast(R.string.timesheet_pm_confirmation_valid_email);
                } else if (CC.isOnline()) {
                    dialog.dismiss();
                    wsTimeSheetSubmit(mLogin.getAccessToken(), generateTimesheetRequest(name, email));
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });

        if (!getActivity().isFinishing())
            dialog.show();
    }

    /** Shows an error body's message, or ends the session when its errorCode is -1. */
    private void onErrorBody(Response<?> response, boolean inPlace) {
        String message = null;
        int code = 0;
        try {
            // The error body is read as one string. If it is missing or not JSON, code stays 0 and
            // message stays null.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            code = jsonObject.optInt("errorCode");
            message = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // inPlace is true for the two loads, where the message replaces the week area. Submit
        // passes false and gets a toast.
        if (code == -1)
            Utility.onSessionExpired(getActivity());
        else if (inPlace)
            showError(message);
        else
            CC.showToast(Validate.isNotNull(message) ? message : getString(R.string.msg_something_went_wrong));
    }

    private void showError(String message) {
        // A null or blank message falls back to the generic text; the totals and rows are hidden
        // while the error shows.
        tvErrorMessage.setText(Validate.isNotNull(message) ? message : getString(R.string.msg_something_went_wrong));
        tvErrorMessage.setVisibility(View.VISIBLE);
        llTimesheetTotal.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Loads the week's header data (MM-dd-yyyy week ending), sets editability, notes and the
     * last-timesheet answer, then loads the rows when the week has tasks.
     */
    private void wsTimeSheetBasicData(String token, final String weekending) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).MW_MultiProTimeSheetBasicData(token, weekending, "Android").enqueue(new Callback<CallbackMultiProTimesheetBasicData>() {
            @Override
            public void onResponse(Call<CallbackMultiProTimesheetBasicData> call, Response<CallbackMultiProTimesheetBasicData> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                // The loader is dismissed first; when the fragment is detached, no view is touched
                // after that.
                if (getActivity() == null)
                    return;
                llMainLayout.setVisibility(View.VISIBLE);
                if (!response.isSuccessful()) {
                    onErrorBody(response, true);
                } else if (!response.body().isSuccess()) {
                    showError(response.body().message);
                } else {
                    basicData = response.body().data;
                    // Editability from the server decides the submit button, the last-timesheet
                    // radios, the upload icon and the back-press flag below.
                    isEditable = basicData.isEditable();
                    strNotes = Validate.isNotNull(basicData.User_Notes) ? basicData.User_Notes : "";
                    tvProjectName.setText(Utility.isNotNull(basicData.Project_Name) ? basicData.Project_Name : "");

                    // The pager page of the shown week is given the week's status.
                    weekAdapter.setCurrentPage(selectedWeekPos, basicData.Status);
                    weekAdapter.notifyDataSetChanged();

                    if (Validate.isNotNull(basicData.Project_Start))
                        mLogin.setState(basicData.Project_State);

                    btnSubmit.setEnabled(isEditable);
                    btnSubmit.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                    rgLastTimesheet.setEnabled(isEditable);
                    rbLastTimesheetYes.setEnabled(isEditable);
                    rbLastTimesheetNo.setEnabled(isEditable);
                    // Server value for weekend work; showConfirmation recomputes it from the rows
                    // before it is used.
                    isWorkWeekend = basicData.isWorkOnWeekend();

                    if (TimesheetLandingActivity.sToolbarUpload != null)
                        TimesheetLandingActivity.sToolbarUpload.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                    // Updated only when the landing activity's field already holds a value.
                    if (TimesheetLandingActivity.sWeekEnding != null)
                        TimesheetLandingActivity.sWeekEnding = weekending;
                    if (!isEditable)
                        TimesheetLandingActivity.sDoubleBackToExitPressedOnce = true;

                    rgLastTimesheet.clearCheck();
                    // An empty Last_Timesheet leaves both radios unchecked, so Submit asks for an
                    // answer first.
                    if (Validate.isNotNull(basicData.Last_Timesheet))
                        (basicData.isLastTimesheet() ? rbLastTimesheetYes : rbLastTimesheetNo).setChecked(true);

                    // A null task list means no rows for this week; otherwise the rows load with
                    // the same week ending.
                    if (basicData.tTaskList != null) {
                        wsTimeSheetWeekly(mLogin.getAccessToken(), weekending);
                    } else {
                        // No tasks this week: move on to the next one.
                        CC.showAlert(R.string.msg_no_more_timesheet, new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                // After the alert, the pager moves one page on and the date from
                                // DateTimeUtils.dateAdd(weekending) is loaded.
                                mWeekPager.setCurrentItem(selectedWeekPos + 1);
                                invalidate(DateTimeUtils.dateAdd(weekending));
                            }
                        });
                    }
                }
                // Set after the first header response of any outcome, so later invalid dates show
                // an alert instead of an in-place error.
                isFirstTime = false;
            }

            @Override
            public void onFailure(Call<CallbackMultiProTimesheetBasicData> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
                if (getActivity() != null)
                    showError(null);
            }
        });
    }

    /**
     * Loads the week's rows (every project's tasks), maps each row to its category and builds the
     * MultiPro adapter over them.
     */
    private void wsTimeSheetWeekly(String token, String weekending) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        // Uses the employee category and cut-off date from basicData, so this call needs the
        // header load to have finished.
        RestApi.createAPI(getActivity()).MW_TimeSheetWeekly(token, weekending, basicData.Employee_Category, basicData.MultiWeekendCutOffDate, "Android").enqueue(new Callback<CallbackMWTimesheetWeekly>() {
            @Override
            public void onResponse(Call<CallbackMWTimesheetWeekly> call, Response<CallbackMWTimesheetWeekly> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                if (getActivity() == null)
                    return;
                if (!response.isSuccessful()) {
                    onErrorBody(response, true);
                    return;
                } else if (!response.body().isSuccess()) {
                    showError(response.body().message);
                    return;
                }
                NotificationFragment.isSubmitedTimesheetFromNotification = true;
                List<MW_TimesheetWeekly> timesheetWeekly = response.body().data.GetWeekTS_Details;
                // Only the first row's Is_DT_Allowed is read, and this code only ever stores true.
                if (timesheetWeekly.size() > 0 && "Yes".equals(timesheetWeekly.get(0).Is_DT_Allowed))
                    mLogin.setIsDTAllowed(true);

                llTimesheetTotal.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);

                // Rows whose Task matches none of the six keys go into no category and feed no
                // total. Category layouts are only turned visible here.
                dataPositions = new TimesheetPosition();
                for (int i = 0; i < timesheetWeekly.size(); i++) {
                    String task = timesheetWeekly.get(i).Task, id = timesheetWeekly.get(i).ID;
                    if (task.equalsIgnoreCase(TimesheetPosition.KEY_ST)) {
                        dataPositions.ST.put(i, id);
                        tvTotalSTLayout.setVisibility(View.VISIBLE);
                    } else if (task.equalsIgnoreCase(TimesheetPosition.KEY_OT)) {
                        dataPositions.OT.put(i, id);
                        tvTotalOTLayout.setVisibility(View.VISIBLE);
                    } else if (task.equalsIgnoreCase(TimesheetPosition.KEY_DT)) {
                        dataPositions.DT.put(i, id);
                        tvTotalDTLayout.setVisibility(View.VISIBLE);
                    } else if (task.equalsIgnoreCase(TimesheetPosition.KEY_TO)) {
                        dataPositions.TIME_OFF.put(i, id);
                        tvTotalTimeOffLayout.setVisibility(View.VISIBLE);
                    } else if (task.equalsIgnoreCase(TimesheetPosition.KEY_SO)) {
                        dataPositions.SICK_OFF.put(i, id);
                        tvTotalSickOffLayout.setVisibility(View.VISIBLE);
                    } else if (task.equalsIgnoreCase(TimesheetPosition.KEY_HO)) {
                        dataPositions.HOLIDAY.put(i, id);
                        tvTotalHolidayLayout.setVisibility(View.VISIBLE);
                    }
                }

                View focused = getActivity().getCurrentFocus();
                if (focused != null)
                    focused.clearFocus();

                // Compares the category case-insensitively; a blank category counts as not exempt.
                boolean isExempt = Validate.isNotNull(basicData.Employee_Category) && basicData.Employee_Category.equalsIgnoreCase("Exempt");
                mTimesheetAdapter = new MultiProTimesheetAdapterNew(recyclerView, getActivity(), weekDays, timesheetWeekly, dataPositions, isEditable,
                        basicData.isCityCalifornia(), isExempt, basicData, weekDaysFormatted);
                mTimesheetAdapter.setOnTimesheetDataChangeListener(new MultiProTimesheetAdapterNew.OnTimesheetDataChangeListener() {
                    @Override
                    public void onChangeAnything() {
                        isDataChanged = true;
                        TimesheetLandingActivity.sDoubleBackToExitPressedOnce = false;
                    }

                    @Override
                    public void onWeeklyChange(int position, float total) {
                        Log.e(TAG, "onWeeklyChange  position=" + position + "  total=" + total);
                        String text = dfValue.format(total);
                        // A row's total goes to the category holding that row index; e.g. if row 2
                        // is in OT, onWeeklyChange(2, 12.5) sets totalOT and shows "12.5". A row
                        // in no category changes nothing.
                        if (dataPositions.ST.containsKey(position)) {
                            totalST = total;
                            tvTotalST.setText(text);
                        } else if (dataPositions.OT.containsKey(position)) {
                            totalOT = total;
                            tvTotalOT.setText(text);
                        } else if (dataPositions.DT.containsKey(position)) {
                            totalDT = total;
                            tvTotalDT.setText(text);
                        } else if (dataPositions.TIME_OFF.containsKey(position)) {
                            totalTO = total;
                            tvTotalTimeOff.setText(text);
                        } else if (dataPositions.SICK_OFF.containsKey(position)) {
                            totalSO = total;
                            tvTotalSickOff.setText(text);
                        } else if (dataPositions.HOLIDAY.containsKey(position)) {
                            totalHO = total;
                            tvTotalHoliday.setText(text);
                        }
                    }
                });
                // isDataChanged is reset after the adapter is set, so it ends up false even if the
                // adapter reported a change while being built.
                recyclerView.setAdapter(mTimesheetAdapter);
                // A freshly loaded week counts as unchanged.
                isDataChanged = false;
                TimesheetLandingActivity.sDoubleBackToExitPressedOnce = true;
            }

            @Override
            public void onFailure(Call<CallbackMWTimesheetWeekly> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
                if (getActivity() != null)
                    showError(null);
            }
        });
    }

    /**
     * Submits the week. After the server's message: every tenth submit asks for feedback, and the
     * week is reloaded to show its new status.
     */
    private void wsTimeSheetSubmit(String token, RequestMultiProTimesheetSubmit obj) {
        // The loader shows unless it is already showing or the activity is finishing.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).MultiProTimeSheetSubmit(token, obj).enqueue(new Callback<CallbackTimesheetSubmit>() {
            @Override
            public void onResponse(Call<CallbackTimesheetSubmit> call, Response<CallbackTimesheetSubmit> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                if (getActivity() == null)
                    return;
                if (!response.isSuccessful()) {
                    onErrorBody(response, false);
                } else if (!response.body().isSuccess()) {
                    if (Validate.isNotNull(response.body().message))
                        CC.showAlert(response.body().message);
                    else
                        CC.showToast(R.string.msg_something_went_wrong);
                } else {
                    CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                        @Override
                        public void onOkClick() {
                            // Counts 1 to 9 are incremented and the week reloaded. At 0 or a
                            // multiple of 10 feedback is asked instead, and this path leaves the
                            // count as it is.
                            int count = mLogin.getFeedbackTrigger_count("TimeSheet");
                            if (count == 0 || count % 10 == 0) {
                                GetFeedback getFeedback = new GetFeedback(getActivity(), "TimeSheet");
                                getFeedback.setOnFeedbackCallListener(new GetFeedback.OnFeedbackCallListener() {
                                    @Override
                                    public void onGettingFeedback(CallbackGetFeedback.Data.Feedback data) {
                                        // Both outcomes of the feedback alert reload the week,
                                        // like the no-feedback path.
                                        CC.showFeedbackAlertwithWS(getActivity(), true, data, "TimeSheet",
                                                () -> wsTimeSheetBasicData(mLogin.getAccessToken(), weekEnding()),
                                                () -> wsTimeSheetBasicData(mLogin.getAccessToken(), weekEnding()));
                                    }
                                });
                                getFeedback.getFeedbackWsCall();
                            } else {
                                mLogin.setFeedbackTrigger_count("TimeSheet", count + 1);
                                wsTimeSheetBasicData(mLogin.getAccessToken(), weekEnding());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<CallbackTimesheetSubmit> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
                // A network failure only toasts; the dialogs are already closed and the entries
                // stay in the adapter.
                CC.showToast(R.string.msg_something_went_wrong);
            }
        });
    }

    /**
     * Fills weekDays with the Monday-to-Sunday week holding selectedDate (and weekDaysFormatted
     * with the same days as MM/dd/yyyy), and sets isCurrentWeek.
     */
    private void getWeekStartEndDate(Date selectedDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        weekDays.clear();
        weekDaysFormatted.clear();
        Calendar c = Calendar.getInstance();
        // The Sunday ending the week, minus six days, gives the Monday the seven-day loop starts
        // from.
        c.setTime(DateTimeUtils.getEndDayOfCurrentWeek_MW(selectedDate));
        c.add(Calendar.DATE, -6);
        for (int j = 0; j < 7; j++) {
            weekDays.add(c.getTime());
            weekDaysFormatted.add(dateFormat.format(c.getTime()));
            c.add(Calendar.DATE, 1);
        }
        Date currentDate = new Date();
        // After the loop, c is the Monday after the week, so the current week runs from weekDays'
        // Monday up to that next Monday, inclusive.
        isCurrentWeek = !(currentDate.before(weekDays.get(0)) || currentDate.after(c.getTime()));
        Log.e(TAG, "weekDays = " + weekDaysFormatted);
    }

    /**
     * The submit body: PE_DATE is the week ending (MM-dd-yyyy), one entry per row in row order.
     * ST, OT and DT hours are billable, sick time as its row says, the rest not.
     */
    private RequestMultiProTimesheetSubmit generateTimesheetRequest(String strManagerName, String strManagerEmail) {
        RequestMultiProTimesheetSubmit requestSubmit = new RequestMultiProTimesheetSubmit();
        requestSubmit.PE_DATE = weekEnding();
        requestSubmit.FirstName = mLogin.getFirstName();
        requestSubmit.LastName = mLogin.getLastName();
        requestSubmit.User_Note = strNotes + "";
        requestSubmit.Device_Type = "Android";
        requestSubmit.Client_Name = basicData.Client_Name;
        // The weekend-work answer goes into ConfirmSaturdayZero.
        requestSubmit.ConfirmSaturdayZero = isWorkWeekend;
        requestSubmit.Project_State = basicData.Project_State + "";
        requestSubmit.Project_City = basicData.Project_City + "";
        // True only when the Yes radio is checked; No and no answer both send false.
        requestSubmit.isLastTimeSheet = rbLastTimesheetYes.isChecked();
        requestSubmit.Last_Working_Date = basicData.Last_Working_Date;
        requestSubmit.Manager_Name = strManagerName;
        requestSubmit.Manager_Email = strManagerEmail;
        requestSubmit.Is_OAC = basicData.Is_OAC;
        requestSubmit.tConsultantTimesheet = new ArrayList<>();
        for (MW_TimesheetWeekly row : mTimesheetAdapter.getTimesheetWeekly()) {
            RequestMultiProTimesheetSubmit.tConsultantTimesheet entry = new RequestMultiProTimesheetSubmit.tConsultantTimesheet();
            entry.Day1 = row.Day1.hours;
            entry.Day2 = row.Day2.hours;
            entry.Day3 = row.Day3.hours;
            entry.Day4 = row.Day4.hours;
            entry.Day5 = row.Day5.hours;
            entry.Day6 = row.Day6.hours;
            entry.Day7 = row.Day7.hours;
            entry.TaskID = row.ID;
            entry.TaskLabel = row.Task;
            entry.Total = row.Total;
            // ST, OT and DT rows are always "true". A sick-time row is "true" only when its
            // isSickOffBillable is, and every other row is "false"; e.g. a holiday row sends
            // "false".
            if (row.Task.equalsIgnoreCase(TimesheetPosition.KEY_ST) || row.Task.equalsIgnoreCase(TimesheetPosition.KEY_OT) || row.Task.equalsIgnoreCase(TimesheetPosition.KEY_DT))
                entry.isBillable = "true";
            else
                entry.isBillable = String.valueOf(row.Task.equalsIgnoreCase(TimesheetPosition.KEY_SO) && row.isSickOffBillable());
            requestSubmit.tConsultantTimesheet.add(entry);
        }
        return requestSubmit;
    }
}
