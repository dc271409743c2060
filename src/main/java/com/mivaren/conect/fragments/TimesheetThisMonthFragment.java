/*
 * Shows a timesheet history screen with two tabs: a month calendar marked with pay and deadline
 * dates, and a column chart of total hours per entry, plus a list of history entries below. On
 * creation it builds the views, selects the graph tab, requests the history for PERIOD, and either
 * reuses the pay dates cached in the static PayCalendarFragment.sPayDates or fetches them and
 * fills that cache. The history response drives both generateDefaultData (chart) and the list
 * adapter. The pay-date list is grouped by month number and the current month's lists are handed
 * to the calendar. The chart's vertical range is read from the bar list, so resetChartViewport
 * must run after generateDefaultData has refilled it.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.TimesheetUploadActivity;
import com.mivaren.conect.adapters.TimesheetHistoryMonthAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MyTimesheetHistoryMonth;
import com.mivaren.conect.objects.ThisWeekDetailModel;
import com.mivaren.conect.widget.calendar_lib.CustomCalendarViewTH;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetPayDates;
import com.mivaren.conect.ws.callback.CallbackTimesheetHistoryMonth;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimesheetThisMonthFragment extends Fragment {

    private final String TAG = TimesheetThisMonthFragment.class.getSimpleName();
    /**
     * Drops trailing zeros and keeps at most two decimals: 8.0 formats as "8", 7.5 as "7.5" and
     * 7.333 as "7.33".
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##");
    private final List<ThisWeekDetailModel> listDetail = new ArrayList<>();
    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;
    private TextView tvNodata, tvMonth, tvGraph;
    private CustomCalendarViewTH calendar_view;
    private TimesheetHistoryMonthAdapter TimesheetMonthAdapter;
    private RecyclerView recyclerViewDetail;
    private ColumnChartView columnChartCiew;
    private LinearLayout ll_graph;
    private View viewMonth, viewGraph;
    /**
     * Replaced by each history response and shared by the chart and the adapter, so the
     * zero-filling of ST, OT and DT in generateDefaultData is visible to both.
     */
    private List<MyTimesheetHistoryMonth> dataList = new ArrayList<>();
    private NestedScrollView svHistory;
    private String[] taskList;
    /**
     * Total hours of each chart column in column order, rebuilt by generateDefaultData and read by
     * resetChartViewport to size the vertical axis.
     */
    private final List<Float> bar = new ArrayList<>();
    /**
     * Keyed by month number 1 to 12 (Calendar.MONTH plus one); values are the raw pay date strings
     * from the response. The year is not part of the key, so dates from different years in the
     * same month share one list.
     */
    private HashMap<Integer, ArrayList<String>> pay_dates_month_wise = new HashMap<>();
    /**
     * Same month-number keying as pay_dates_month_wise, holding the raw deadline strings.
     */
    private HashMap<Integer, ArrayList<String>> deadline_dates_month_wise = new HashMap<>();
    /**
     * ARGB hex strings for Color.parseColor; alpha 0x4D and 0x26 give translucent white bars, axis
     * lines and labels.
     */
    private static final String COLOR_BARS = "#4DFFFFFF";
    private static final String COLOR_AXIS_LINE = "#26FFFFFF";
    private static final String COLOR_AXIS_LABEL = "#4DFFFFFF";
    /**
     * Passed unchanged as the period argument of the timesheet history request.
     */
    private static final String PERIOD = "3";


    public static Fragment newInstance() {
        return new TimesheetThisMonthFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_time_sheet_history_month, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so the dialog stays up until one of the history callbacks dismisses it.
        mLoader.setCancelable(false);
        Typeface tfRobotoMedium = TypefaceUtils.RobotoMedium(getActivity());
        Typeface tfRobotoBlack = TypefaceUtils.RobotoBlack(getContext());
        tvNodata = view.findViewById(R.id.tv_noData);
        tvNodata.setTypeface(tfRobotoMedium);
        svHistory = view.findViewById(R.id.svHistory);
        tvMonth = view.findViewById(R.id.tv_month);
        tvGraph = view.findViewById(R.id.tv_graph);
        calendar_view =  view.findViewById(R.id.calendar_view);
        ll_graph =  view.findViewById(R.id.ll_graph);
        viewMonth = view.findViewById(R.id.view_month);
        viewGraph = view.findViewById(R.id.view_graph);
        recyclerViewDetail = view.findViewById(R.id.rvDetail);
        recyclerViewDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewDetail.setNestedScrollingEnabled(false);

        // The button is hidden; its handler only hides the keyboard and shows a toast when
        // offline.
        Button btSubmitBt = view.findViewById(R.id.btnSubmit);
        btSubmitBt.setText(R.string.btn_download);
        btSubmitBt.setVisibility(View.GONE);
        btSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(getActivity());
                if (!CC.isOnline()) {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });

        ImageView btnTopMenu = view.findViewById(R.id.btnBottomMenu);
        btnTopMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openBottomSheetMenu(getActivity().getLayoutInflater(), getActivity(), 0);
            }
        });

        // Month tab: shows the calendar and its underline and hides the graph without removing it
        // from the layout.
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar_view.setVisibility(View.VISIBLE);
                ll_graph.setVisibility(View.INVISIBLE);
                viewMonth.setVisibility(View.VISIBLE);
                viewGraph.setVisibility(View.INVISIBLE);
            }
        });

        columnChartCiew =  view.findViewById(R.id.columnChartCiew);
        columnChartCiew.setZoomEnabled(false);
        columnChartCiew.setValueSelectionEnabled(false);
        columnChartCiew.setValueTouchEnabled(false);
        // Draws an empty chart before data arrives. With no bars getMax returns Float.MIN_VALUE,
        // so the viewport spans x from -1 to 0 and a tiny positive height.
        generateDefaultData(new ArrayList<>());

        // Graph tab uses GONE for the calendar, so the graph area can take the calendar's space.
        tvGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar_view.setVisibility(View.GONE);
                ll_graph.setVisibility(View.VISIBLE);
                viewGraph.setVisibility(View.VISIBLE);
                viewMonth.setVisibility(View.INVISIBLE);
            }
        });

        // Runs the graph tab's listener, so the screen opens on the graph tab.
        tvGraph.performClick();


        // The request runs asynchronously; its callback fills the chart and list after this method
        // has returned the view.
        if (CC.isOnline()) {
            wsTimesheetHistory(mLogin.getAccessToken(), PERIOD);
        } else {
            CC.showAlert(R.string.msg_no_internet);
        }

        Calendar calendar = Calendar.getInstance();
        calendar_view.setDayViewTypeface(tfRobotoMedium);
        calendar_view.setDayOfWeekTypeface(tfRobotoBlack);
        calendar_view.setMonthTitleVisibility(View.GONE);
        calendar_view.setCurrentCalendar(calendar);

        // The static cache is shared with PayCalendarFragment; when it is already set, no pay-date
        // request is made. The lookup key is the current month plus one, e.g. March has
        // Calendar.MONTH 2 and key 3. A month with no dates passes null to the calendar.
        if (PayCalendarFragment.sPayDates != null) {
            intialize_months_yearwise_data(PayCalendarFragment.sPayDates);
            calendar_view.setPayAndDeadlineDatesOfMonth(pay_dates_month_wise.get((calendar).get((Calendar.MONTH)) + 1), deadline_dates_month_wise.get((calendar).get((Calendar.MONTH)) + 1));
            calendar_view.setCurrentCalendar(calendar);
        } else {
            if (CC.isOnline()) {
                wsGetPayDates(mLogin.getAccessToken());
            } else {
                // Without a cache and without a connection the calendar has no dates to show, so
                // confirming the alert leaves the screen.
                CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        getActivity().onBackPressed();
                    }
                });
            }
        }

        // getMonths() is indexed 0 to 11, matching Calendar.MONTH directly, and the name follows
        // the device locale.
        String month_name = new DateFormatSymbols(Locale.getDefault()).getMonths()[calendar.get(Calendar.MONTH)];

        tvMonth.setText(month_name);

        return view;
    }

    /**
     * Replaces both month maps rather than adding to them, so entries from an earlier call are
     * dropped. Pay dates arrive as "yyyy-MM-dd'T'HH:mm:ss" and are reformatted to "MM/dd/yyyy"
     * before parsing. Deadlines are parsed as "MM/dd/yyyy" directly. Only the month is used for
     * grouping, and the original string is stored. Null or empty values, as judged by
     * Utility.isNotNull, are skipped.
     */
    private void intialize_months_yearwise_data(List<CallbackGetPayDates.GetCalenderData> pdate) {
        deadline_dates_month_wise = new HashMap<>(pdate.size());
        pay_dates_month_wise = new HashMap<>(pdate.size());
        for (CallbackGetPayDates.GetCalenderData data : pdate) {
            String pay = data.pay_date;
            String deadline = data.deadline;
            int mon;
            ArrayList<String> pay_dates_per_year;
            ArrayList<String> deadline_dates_per_year;
            if (Utility.isNotNull(pay)) {
                Date date = DateTimeUtils.stringToDate(DateTimeUtils.changeDateTimeFormat(pay, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"), "MM/dd/yyyy");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH is zero-based, so a pay date in May gives 4 and is stored under
                // key 5.
                mon = calendar.get(Calendar.MONTH) + 1;
                if (pay_dates_month_wise.containsKey(mon)) {
                    pay_dates_month_wise.get(mon).add(pay);
                    Log.e("date added ", "intialize paydates" + pay + " " + mon);

                } else {
                    Log.e("month added ", "intialize paydates" + mon);
                    // The capacity pdate.size() is only a sizing hint; the list holds just this
                    // month's dates.
                    pay_dates_per_year = new ArrayList<>(pdate.size());
                    pay_dates_per_year.add(pay);
                    Log.e("date added ", "intialize paydates" + pay);
                    pay_dates_month_wise.put(mon, pay_dates_per_year);
                }
            }
            if (Utility.isNotNull(deadline)) {
                Date date = DateTimeUtils.stringToDate(deadline, "MM/dd/yyyy");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Same zero-based to one-based month shift as for pay dates.
                mon = calendar.get(Calendar.MONTH) + 1;
                if (deadline_dates_month_wise.containsKey(mon)) {
                    deadline_dates_month_wise.get(mon).add(deadline);
                    Log.e("date added ", "intialize deadlines" + deadline + " " + mon);
                } else {
                    Log.e("month added ", "intialize deadlines" + mon);
                    deadline_dates_per_year = new ArrayList<>(pdate.size());
                    deadline_dates_per_year.add(deadline);
                    Log.e("date added ", "intialize deadlines" + deadline);
                    deadline_dates_month_wise.put(mon, deadline_dates_per_year);

                }
            }
        }
    }

    /**
     * Starts from Float.MIN_VALUE, the smallest positive float, not the most negative one. An
     * empty list, or one whose values are all zero or less, returns Float.MIN_VALUE itself.
     */
    public Float getMax(List<Float> values) {
        Float Max = Float.MIN_VALUE;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) > Max) {
                Max = values.get(i);
            }
        }
        return Max;
    }

    /**
     * Sets the vertical range from 0 to the largest bar plus a quarter of it, e.g. a top bar of 40
     * hours gives padding 10 and a top of 50. The horizontal range runs from -1 to lstSize, so
     * columns placed at 0 to lstSize-1 have a unit of margin on each side.
     */
    private void resetChartViewport(int lstSize) {
        // Starts from a copy of the current maximum viewport; every edge is then overwritten.
        final Viewport v = new Viewport(columnChartCiew.getMaximumViewport());
        Float padding = getMax(bar) / 4;
        v.bottom = 0;
        v.top = getMax(bar) + padding;
        v.left = -1;
        v.right = lstSize;
        // Setting both the maximum and the current viewport shows the whole range at once; zoom is
        // disabled in onCreateView.
        columnChartCiew.setMaximumViewport(v);
        columnChartCiew.setCurrentViewport(v);
    }

    /**
     * Builds one single-value column per entry, in list order, with an x-axis label at the same
     * index. It clears and refills bar, replaces the chart data, and recomputes the viewport from
     * the new bars.
     */
    private void generateDefaultData(List<MyTimesheetHistoryMonth> data) {
        final List<Column> columns = new ArrayList<>();
        final List<AxisValue> xLabel = new ArrayList<>();
        bar.clear();

        for (int i = 0; i < data.size(); i++) {
            Log.e(TAG, "i=" + i);

            // Null hour fields are written back as 0 in the entry objects themselves, so the sum
            // below cannot unbox a null.
            if (data.get(i).ST == null) {
                data.get(i).ST = (float) 0.0;
            }

            if (data.get(i).OT == null) {
                data.get(i).OT = (float) 0.0;
            }

            if (data.get(i).DT == null) {
                data.get(i).DT = (float) 0.0;
            }

            List<SubcolumnValue> values = new ArrayList<>();
            // The bar height is the sum of the three hour fields, e.g. ST 40, OT 5.5 and DT 0 give
            // 45.5, labelled "45.5".
            float hours = data.get(i).ST + data.get(i).OT + data.get(i).DT;
            SubcolumnValue subCol = new SubcolumnValue(hours, Color.parseColor(COLOR_BARS));
            subCol.setLabel(dfValue.format(hours) + "");
            values.add(subCol);
            bar.add(hours);
            // The label shows day and abbreviated month from we_date. An entry without a date
            // still gets an empty label at index i, so labels stay aligned with columns.
            if (Validate.isNotNull(data.get(i).we_date)) {
                String month = DateTimeUtils.changeDateTimeFormat(data.get(i).we_date, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM");
                xLabel.add(new AxisValue(i).setLabel(month));
            } else {
                xLabel.add(new AxisValue(i).setLabel(""));
            }

            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);

        }

        ColumnChartData data_column = new ColumnChartData(columns);

        Axis axisX = new Axis();
        axisX.setHasLines(true)
                .setValues(xLabel)
                .setLineColor(Color.parseColor(COLOR_AXIS_LINE))
                .setHasSeparationLine(true)
                .setTextColor(Color.parseColor(COLOR_AXIS_LABEL));

        data_column.setAxisXBottom(axisX);
        columnChartCiew.setColumnChartData(data_column);
        // Must follow the loop, because resetChartViewport reads the bar list filled above.
        resetChartViewport(columns.size());
    }

    /**
     * On success, stores the returned list in the static PayCalendarFragment.sPayDates, regroups
     * it by month, and pushes the current month's pay and deadline lists to the calendar, as
     * onCreateView does when the cache is already set.
     */
    private void wsGetPayDates(final String token) {
        RestApi.createAPI(getActivity()).getPayDates(token).enqueue(new Callback<CallbackGetPayDates>() {
            @Override
            public void onResponse(Call<CallbackGetPayDates> call, Response<CallbackGetPayDates> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Calendar calendar = Calendar.getInstance();
                        PayCalendarFragment.sPayDates = response.body().data.GetCalenderData;
                        intialize_months_yearwise_data(PayCalendarFragment.sPayDates);
                        calendar_view.setPayAndDeadlineDatesOfMonth(pay_dates_month_wise.get((calendar).get((Calendar.MONTH)) + 1),deadline_dates_month_wise.get((calendar).get((Calendar.MONTH)) + 1));
                        calendar_view.setCurrentCalendar(calendar);
                    } else {
                        CC.showToast(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong));
                    }
                } else {
                    // The error body is parsed as JSON. optInt gives 0 for a missing errorCode,
                    // and any parse exception leaves msg null and errorCode 0, which ends in the
                    // generic message.
                    String msg = null;
                    int errorCode = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        errorCode = jsonObject.optInt("errorCode");
                        msg = jsonObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // errorCode -1 from the error body is handled as an expired session instead of
                    // a toast.
                    if (errorCode == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else if (Validate.isNotNull(msg)) {
                        CC.showToast(msg);
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetPayDates> call, Throwable t) {
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the blocking loader and requests the history for the given token and period. Both
     * callbacks dismiss the loader first. The response fills the chart and the list, shows a
     * no-data message, or shows an error toast.
     */
    private void wsTimesheetHistory(String access_token, String period) {

        // Shows the loader only if it is not already showing and the activity is not finishing.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI(getActivity()).
                getTimesheetHistoryMonth(access_token, period).
                enqueue(new Callback<CallbackTimesheetHistoryMonth>() {
                    @Override
                    public void onResponse(Call<CallbackTimesheetHistoryMonth> call,
                                           Response<CallbackTimesheetHistoryMonth> response) {

                        if (mLoader != null && mLoader.isShowing()) {
                            mLoader.dismiss();
                        }
                        if (response.isSuccessful()) {
                            // A nonzero errorCode in a successful response takes the data path.
                            // errorCode 0 takes the no-data branch, which hides the scroll view
                            // and shows the server message.
                            if (response.body().errorCode != 0) {
                                tvNodata.setVisibility(View.GONE);
                                listDetail.clear();

                                dataList = response.body().data.timeSheetHistory;
                                // The comma-separated task string becomes an array for the
                                // adapter; a string with no commas gives a single element.
                                taskList = response.body().data.tTaskList.split(",");

                                // Both the success flag and a non-empty list are needed to draw.
                                // Otherwise the server message is shown as a toast and the
                                // previous chart and list stay in place.
                                if (response.body().isSuccess() && dataList != null && dataList.size() > 0) {
                                    // The response can arrive after the activity has gone, so
                                    // views and the adapter are only touched while it is still
                                    // alive.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        generateDefaultData(dataList);
                                        // A new adapter is built for each response, and its upload
                                        // listener is attached before it is set on the list.
                                        TimesheetMonthAdapter = new TimesheetHistoryMonthAdapter(getActivity(), dataList, false, taskList);
                                        TimesheetMonthAdapter.setOnUploadClickListener(new TimesheetHistoryMonthAdapter.onUploadClickListener() {
                                            @Override
                                            public void onUploadClick(Date weeklyEnding) {
                                                if (CC.isOnline()) {
                                                    // The week-ending date is sent to
                                                    // TimesheetUploadActivity as "MM-dd-yyyy" text under
                                                    // the extra key "extraWeekEnding".
                                                    DateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                                                    Intent i = new Intent(getActivity(), TimesheetUploadActivity.class);
                                                    i.putExtra("extraWeekEnding", sdf.format(weeklyEnding));
                                                    startActivity(i);
                                                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                } else {
                                                    CC.showToast(R.string.msg_no_internet);
                                                }
                                            }
                                        });
                                        recyclerViewDetail.setAdapter(TimesheetMonthAdapter);
                                    }
                                } else {
                                    CC.showToast(response.body().message);
                                }
                            } else {
                                // INVISIBLE keeps the scroll area's space in the layout while the
                                // no-data text is shown.
                                svHistory.setVisibility(View.INVISIBLE);
                                tvNodata.setVisibility(View.VISIBLE);
                                if (response.body().message != null) {
                                    tvNodata.setText(response.body().message );
                                } else {
                                    tvNodata.setText(R.string.msg_something_went_wrong);
                                }

                            }
                        } else {
                            // Same error-body handling as in wsGetPayDates: errorCode -1 means an
                            // expired session, otherwise the server message or a generic one is
                            // shown.
                            String msg = null;
                            int errorCode = 0;
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                errorCode = jsonObject.optInt("errorCode");
                                msg = jsonObject.optString("message");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (errorCode == -1) {
                                Utility.onSessionExpired(getActivity());
                            } else if (Validate.isNotNull(msg)) {
                                CC.showToast(msg);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackTimesheetHistoryMonth> call, Throwable t) {
                        // The loader is dismissed here too, so a failed call does not leave the
                        // non-cancelable dialog on screen.
                        if (mLoader != null && mLoader.isShowing()) {
                            mLoader.dismiss();
                        }

                        CC.showToast(R.string.msg_something_went_wrong);
                        t.printStackTrace();
                    }
                });
    }
}
