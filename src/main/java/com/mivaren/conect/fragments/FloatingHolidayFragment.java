/*
 * Shows the floating holiday recorded for the week that contains a chosen date. onCreateView first
 * builds the seven days of that week into mWeekDays, then sends the last of those days, formatted
 * as MM-dd-yyyy, together with the stored access token to the timesheet basic-data service. The
 * reply fills tv_floatingDate, and a progress dialog covers the call while it runs. The remaining
 * buttons open the timesheet history screen when online or a bottom sheet menu.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaren.conect.R;
import com.mivaren.conect.TimesheetHistoryActivity;
import com.mivaren.conect.TimesheetLandingActivity;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.objects.TimesheetBasicData;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackTimesheetBasicData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FloatingHolidayFragment extends Fragment {
    private final String TAG = FloatingHolidayFragment.class.getSimpleName();
    private ProgressDialog mLoader;
    private CommonClass CC;
    private ImageView iv_bottomMenu;
    private Button btn_submit;
    private TimesheetBasicData mBasicData;
    private TextView tv_floatingDate;

    /**
     * Holds seven consecutive days, oldest first, filled by getWeekStartEndDate; onCreateView
     * reads only the last entry.
     */
    private final ArrayList<Date> mWeekDays = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_floating_holiday, container, false);
        CC = new CommonClass(getActivity());
        LoginPreference mPref = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        //region Reference ids
        iv_bottomMenu = view.findViewById(R.id.btnBottomMenu);
        tv_floatingDate = view.findViewById(R.id.tv_floating_date);
        tv_floatingDate.setTypeface(TypefaceUtils.RobotoBlack(getContext()));
        TextView tv_floating = view.findViewById(R.id.tv_floating);
        tv_floating.setTypeface(TypefaceUtils.RobotoBlack(getContext()));
        //endregion

        //region Get received arguments
        Bundle mBundle = getArguments();
        // When arguments are present, their "selectedDate" value chooses the week; without
        // arguments, the week of the current date is used.
        if (mBundle != null) {
            invalidate((Date) mBundle.getSerializable("selectedDate"));
        } else {
            invalidate(new Date());
        }
        //endregion

        //region History button
        final Button btn_history = view.findViewById(R.id.btnHistory);
        btn_history.setVisibility(View.VISIBLE);
        btn_history.setTypeface(TypefaceUtils.RobotoMedium(getContext()));
        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(getActivity());
                // History opens only if CC reports the device online; otherwise a toast shows the
                // no-internet message and nothing else happens.
                if (CC.isOnline()) {
                    Intent mIntent = new Intent(getActivity(), TimesheetHistoryActivity.class);
                    startActivity(mIntent);
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });
        //endregion

        //region Bottom menu
        btn_submit = view.findViewById(R.id.btnSubmit);
        btn_submit.setVisibility(View.GONE);

        iv_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openBottomSheetMenu(inflater, getActivity(), 0);
            }
        });
        //endregion

        DateFormat df = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        // This must run after invalidate has filled mWeekDays, because the request is keyed by the
        // week's final day and an empty list would make the index -1.
        wsTimeSheetBasicData(mPref.getAccessToken(), df.format(mWeekDays.get(mWeekDays.size() - 1)));

        return view;
    }

    /**
     * The loader is shown only if it is not already visible and the host activity is not
     * finishing; both callbacks dismiss it first.
     */
    private void wsTimeSheetBasicData(String ssAccessToken, String paramDay) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        Call<CallbackTimesheetBasicData> timesheetBasicDataCall = RestApi.createAPI(getActivity()).TimeSheetBasicData(ssAccessToken, paramDay, "Android");
        timesheetBasicDataCall.enqueue(new Callback<CallbackTimesheetBasicData>() {
            @Override
            public void onResponse(Call<CallbackTimesheetBasicData> call, Response<CallbackTimesheetBasicData> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                if (response.isSuccessful()) {
                    // A successful HTTP reply whose body reports no success leaves the screen
                    // unchanged, with no message.
                    if (response.body().isSuccess()) {
                        mBasicData = response.body().data.basicData();
                        // A null or empty holiday list shows a fixed text instead of leaving the
                        // label blank.
                        if (mBasicData.FloatingHolidayList != null && !mBasicData.FloatingHolidayList.equals("")) {
                            tv_floatingDate.setText(mBasicData.FloatingHolidayList);
                        }
                        else {
                            tv_floatingDate.setText("Holiday not taken yet.");
                        }
                    }
                } else {
                    // For an HTTP error, the error body is parsed as JSON and its "message" is
                    // shown if non-empty, otherwise a generic message; a body that cannot be
                    // parsed only prints a stack trace.
                    try {
                        JSONObject jsonObjectError = new JSONObject(response.errorBody().string());
                        int errorCode = jsonObjectError.optInt("errorCode");
                        String error = jsonObjectError.optString("message");
                        if (!error.isEmpty()) {
                            CC.showToast(error);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<CallbackTimesheetBasicData> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
                // On a network failure the alert's OK action sets sDoubleBackToExitPressedOnce on
                // TimesheetLandingActivity and then triggers a back press on the host activity.
                CC.showAlert(R.string.msg_something_went_wrong, new MessageUtils.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        TimesheetLandingActivity.sDoubleBackToExitPressedOnce = true;
                        getActivity().onBackPressed();
                    }
                });
            }
        });
    }

    //region Calculation

    /**
     * @param paramDate :: Date whose week is calculated
     */
    private void invalidate(Date paramDate) {
        // The date is first normalised through DateTimeUtils.getRoundFigureDate, so every day
        // added later carries the same time of day.
        Date mCurrentDate = DateTimeUtils.getRoundFigureDate(paramDate);
        getWeekStartEndDate(mCurrentDate);
    }

    /**
     * @param mCurrentDate :: Current Date
     */
    private void getWeekStartEndDate(Date mCurrentDate) {
        SimpleDateFormat mSDF = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        // Clearing first keeps the list at exactly seven entries when this runs more than once.
        mWeekDays.clear();

        Date mEndDayOfWeek = DateTimeUtils.getEndDayOfCurrentWeek(mCurrentDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(mEndDayOfWeek);
        // The start day is six days before the end day returned by DateTimeUtils, and the loop
        // then adds one day six times, so an end day on the 14th gives the 8th through the 14th;
        // Calendar.add rolls across month and year boundaries, so an end day on the 3rd starts in
        // the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -6); // <<<-- Start Date of week
        mWeekDays.add(calendar.getTime());

        for (int i = 1; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            mWeekDays.add(calendar.getTime());
        }
    }

    //endregion
}
