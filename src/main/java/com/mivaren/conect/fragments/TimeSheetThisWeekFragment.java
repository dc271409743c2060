/*
 * Shows the timesheet for the current week: seven dates ending on the stored week-ending date, a
 * bar chart of daily hours and a per-task detail list. onCreateView wires the views, fills
 * weekDays through getWeekStartEndDate, then calls wsTimesheetHistory if online. The response
 * callback records which row holds each task, then generateDefaultData draws the chart and
 * resetChartViewport scales it, and finally the detail adapter is built. The weekDays list is
 * shared by the date strip, chart axis labels, header text and detail adapter, so it must be
 * filled before the response arrives.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.mivaren.conect.adapters.ThisWeekDateAdapter;
import com.mivaren.conect.adapters.TimesheetHistoryWeekAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MyTimesheetHistoryLastWeek;
import com.mivaren.conect.objects.ThisWeekDateModel;
import com.mivaren.conect.objects.ThisWeekDetailModel;
import com.mivaren.conect.objects.TimesheetHistoryPosition;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackTimesheetHistoryThisWeek;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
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

public class TimeSheetThisWeekFragment extends Fragment {

    private static final String TAG = "TimeSheetThisWeekFragment";
    private ImageView iv_bottomMenu;
    private RecyclerView recyclerViewDate, recyclerViewDetail;
    private final List<ThisWeekDateModel> listDate = new ArrayList<>();
    private final List<ThisWeekDetailModel> listDetail = new ArrayList<>();
    private TextView tvNodata, tvDate;
    private NestedScrollView svHistory;
    private TimesheetHistoryWeekAdapter thisWeekDetailAdapter;
    private String[] taskList;


    /*MyTimeSheet Detail*/
    private List<MyTimesheetHistoryLastWeek> dataList = new ArrayList<>();
    /**
     * Maps task names to row indexes in dataList; rebuilt on every successful response and read by
     * the chart and the detail adapter.
     */
    private TimesheetHistoryPosition dataPositions;
    private String newDate;
    private LoginPreference mLogin;

    /**
     * Shown while the request is pending and dismissed in both onResponse and onFailure.
     */
    private ProgressDialog mLoader;
    private CommonClass CC;

    /*Graph*/
    private LinearLayout ll_graph;
    private ColumnChartView columnChartCiew;
    /**
     * ARGB hex strings passed to Color.parseColor for the chart bars, axis lines and axis labels.
     */
    private static final String COLOR_BARS = "#4DFFFFFF";
    private static final String COLOR_AXIS_LINE = "#26FFFFFF";
    private static final String COLOR_AXIS_LABEL = "#4DFFFFFF";
    /**
     * Sent unchanged as the period argument of the history request.
     */
    private static final String PERIOD = "1";
    private final Date selectedDate = new Date();
    /**
     * Holds seven consecutive dates, index 0 the first day and index 6 the week-ending day; filled
     * by getWeekStartEndDate.
     */
    private final ArrayList<Date> weekDays = new ArrayList<>();
    /**
     * Per-day totals from the last chart build, kept so resetChartViewport can size the vertical
     * axis.
     */
    private final List<Float> bardata = new ArrayList<>();

    /**
     * Formats bar labels with up to two decimals and no trailing zeros, so 8.0 shows as "8" and
     * 7.5 as "7.5".
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##");

    public static Fragment newInstance() {
        return new TimeSheetThisWeekFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_sheet_this_week, container, false);

        listDate.add(new ThisWeekDateModel("1"));
        listDate.add(new ThisWeekDateModel("2"));
        listDate.add(new ThisWeekDateModel("3"));
        listDate.add(new ThisWeekDateModel("4"));
        listDate.add(new ThisWeekDateModel("5"));
        listDate.add(new ThisWeekDateModel("6"));
        listDate.add(new ThisWeekDateModel("7"));
        listDate.add(new ThisWeekDateModel("8"));
        listDate.add(new ThisWeekDateModel("9"));
        listDate.add(new ThisWeekDateModel("10"));

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        tvNodata = view.findViewById(R.id.tv_noData);
        tvDate = view.findViewById(R.id.tv_Date);
        iv_bottomMenu = view.findViewById(R.id.btnBottomMenu);
        Button btn_submit = view.findViewById(R.id.btnSubmit);
        btn_submit.setVisibility(View.GONE);

        // The adapter holds the weekDays list itself, which getWeekStartEndDate fills further down
        // in this method, so the strip shows the seven dates once laid out.
        ThisWeekDateAdapter adapter = new ThisWeekDateAdapter(weekDays);
        svHistory = view.findViewById(R.id.svHistory);
        recyclerViewDate = view.findViewById(R.id.rvDate);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewDate.setLayoutManager(layoutManager);
        recyclerViewDate.setAdapter(adapter);

        recyclerViewDetail = view.findViewById(R.id.rvDetail);
        recyclerViewDetail.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The detail list scrolls as part of the enclosing svHistory scroll view instead of
        // scrolling on its own.
        recyclerViewDetail.setNestedScrollingEnabled(false);

        ll_graph = view.findViewById(R.id.ll_graph);
        columnChartCiew = view.findViewById(R.id.columnChartCiew);

        // The chart is display-only: zoom, value selection and touch are all turned off.
        columnChartCiew.setZoomEnabled(false);
        columnChartCiew.setValueSelectionEnabled(false);
        columnChartCiew.setValueTouchEnabled(false);

        iv_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(inflater, getActivity(), 0);
            }
        });

        // Must run before the request so weekDays already has seven entries when the response
        // callback indexes it for labels and the header.
        getWeekStartEndDate(selectedDate);

        if (CC.isOnline()) {
            wsTimesheetHistory(mLogin.getAccessToken(), PERIOD);
        } else {
            CC.showAlert(R.string.msg_no_internet);
        }

        return view;
    }

    /**
     * Returns the largest element by a linear scan starting from Float.MIN_VALUE, the smallest
     * positive float; an empty or all-zero list therefore yields that tiny positive value rather
     * than zero.
     */
    public Float getMax(List<Float> floatList) {
        Float max = Float.MIN_VALUE;
        for (int i = 0; i < floatList.size(); i++) {
            if (floatList.get(i) > max) max = floatList.get(i);
        }
        return max;
    }

    /**
     * Fits the visible area to the bars: with a largest total of 10 the slot is 2.5, so the top is
     * 12.5, leaving a quarter of headroom for the labels. Left is -1 and right is the column
     * count, so seven bars at x 0 to 6 get half-empty margins on both sides.
     */
    private void resetChartViewport(int columnsBar) {

        final Viewport v = new Viewport(columnChartCiew.getMaximumViewport());
        final Float slot = getMax(bardata) / 4;

        v.bottom = 0;
        v.top = getMax(bardata) + slot;
        v.left = -1;
        v.right = columnsBar;
        columnChartCiew.setMaximumViewport(v);
        columnChartCiew.setCurrentViewport(v);

    }

    /**
     * Builds one column per day of the week, each holding a single sub-column whose height is that
     * day's ST + OT + DT hours, then attaches a bottom axis of weekday names and resets the
     * viewport.
     */
    private void generateDefaultData(List<MyTimesheetHistoryLastWeek> list, TimesheetHistoryPosition dataPositions) {

        int numColumns = 7;
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<>();
        // Cleared so the viewport only sees the totals for this build, not ones from an earlier
        // response.
        bardata.clear();

        // Runs i from 1 to 7 because getDayValue is called with a 1-based day number.
        for (int i = 1; i <= numColumns; ++i) {
            float totalHr = 0;
            values = new ArrayList<>();
            // A task only adds to the total when dataPositions reports it, so missing rows count
            // as zero; e.g. ST 8, OT 2 and no DT give a bar of 10 labelled "10". Time off, sick
            // time and holiday rows are not part of the bar.
            totalHr = (dataPositions.isST() ? list.get(dataPositions.ST).getDayValue(i) : 0) +
                    (dataPositions.isOT() ? list.get(dataPositions.OT).getDayValue(i) : 0) +
                    (dataPositions.isDT() ? list.get(dataPositions.DT).getDayValue(i) : 0);

            SubcolumnValue value = new SubcolumnValue(totalHr, Color.parseColor(COLOR_BARS));
            value.setLabel("" + dfValue.format(totalHr));
            values.add(value);
            bardata.add(totalHr);
            Column column = new Column(values);
            column.setHasLabels(true);
            column.hasLabels();
            columns.add(column);
        }

        ColumnChartData data = new ColumnChartData(columns);

        // The axis value index i equals each column's x position, and weekDays.get(i) needs at
        // least as many dates as columns, which the seven-day list supplies.
        for (int i = 0; i < columns.size(); i++) {
            // Each bar is labelled with its own weekday, as the week may start on Sunday or Monday.
            AxisValue axisValue = new AxisValue(i).setLabel(new SimpleDateFormat("EEE", Locale.US).format(weekDays.get(i)));
            axisValues.add(axisValue);
        }

        data.setAxisXBottom(new Axis().setHasLines(true).setValues(axisValues).setLineColor(Color.parseColor(COLOR_AXIS_LINE)).setHasSeparationLine(true)
             .setTextColor(Color.parseColor(COLOR_AXIS_LABEL)));
        columnChartCiew.setColumnChartData(data);
        // Called after setColumnChartData so the new viewport replaces the one the chart computes
        // from the data.
        resetChartViewport(columns.size());
        ll_graph.setVisibility(View.VISIBLE);

    }

    /**
     * Sends the token and period asynchronously through Retrofit; all UI updates happen in the
     * callback on the response.
     */
    private void wsTimesheetHistory(String accessToken, String nPeriod) {
        // The loader is shown only when it is not already showing and the hosting activity is not
        // finishing.
        if (mLoader != null && !mLoader.isShowing() && !(getActivity().isFinishing())) {
            mLoader.show();
        }
        RestApi.createAPI(getActivity()).getTimesheetHistoryThisWeek(accessToken, nPeriod).enqueue(new Callback<CallbackTimesheetHistoryThisWeek>() {

            @Override
            public void onResponse(Call<CallbackTimesheetHistoryThisWeek> call, final Response<CallbackTimesheetHistoryThisWeek> response) {
                if (mLoader != null) {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }

                if (response.isSuccessful()) {
                    // A non-zero errorCode takes the data path; zero hides the history and shows
                    // the no-data text instead.
                    if (response.body().errorCode != 0) {

                        dataList = response.body().data.timeSheetHistory;
                        // The comma-separated task list from the server is split and passed to the
                        // detail adapter.
                        taskList = response.body().data.tTaskList.split(",");
                        if (response.body().isSuccess()) {
                            dataPositions = new TimesheetHistoryPosition();
                            // Each recognised task name, matched without case, stores its row
                            // index; unrecognised names are skipped, and if a name repeats the
                            // later row wins.
                            for (int i = 0; i < dataList.size(); i++) {

                                MyTimesheetHistoryLastWeek model = dataList.get(i);
                                if (model.Task.equalsIgnoreCase("ST")) {

                                    dataPositions.ST = i;
                                } else if (model.Task.equalsIgnoreCase("OT")) {

                                    dataPositions.OT = i;
                                } else if (model.Task.equalsIgnoreCase("DT")) {

                                    dataPositions.DT = i;
                                } else if (model.Task.equalsIgnoreCase("Time_Off")) {

                                    dataPositions.TIME_OFF = i;
                                } else if (model.Task.equalsIgnoreCase("Sick_Time")) {

                                    dataPositions.SICK_OFF = i;
                                } else if (model.Task.equalsIgnoreCase("Holiday")) {

                                    dataPositions.HOLIDAY = i;
                                }
                            }

                            final String status = response.body().data.Status;
                            // The server's week-ending timestamp is reformatted for display and
                            // handed to the detail adapter.
                            newDate = DateTimeUtils.changeDateTimeFormat(response.body().data.tWeekEnding, "yyyy-MM-dd'T'HH:mm:ss"
                                    , "EE, dd MMM yyyy");

                            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
                            // The header uses the last entry of weekDays, the week-ending day
                            // built locally, with a "[Weekend]" suffix.
                            tvDate.setText(String.format("%s [Weekend]", format.format(weekDays.get(weekDays.size() - 1))));

                            generateDefaultData(dataList, dataPositions);

                            thisWeekDetailAdapter = new TimesheetHistoryWeekAdapter(getActivity(), weekDays, dataList, dataPositions, status, newDate, false, taskList);
                            // Tapping upload opens TimesheetUploadActivity with the tapped week's
                            // date as an "extraWeekEnding" string in MM-dd-yyyy form, only when
                            // online; otherwise a toast is shown.
                            thisWeekDetailAdapter.setOnUploadClickListener(new TimesheetHistoryWeekAdapter.onUploadClickListener() {
                                @Override
                                public void onUploadClick(Date weekDate) {

                                    if (CC.isOnline()) {
                                        DateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                                        Intent intent = new Intent(getActivity(), TimesheetUploadActivity.class);
                                        intent.putExtra("extraWeekEnding", sdf.format(weekDate));
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    } else {
                                        CC.showToast(R.string.msg_no_internet);
                                    }
                                }
                            });
                            recyclerViewDetail.setAdapter(thisWeekDetailAdapter);
                        } else {
                            CC.showToast(response.body().message);
                        }
                    } else {
                        // The history area is hidden and tvNodata shows the server message, or a
                        // generic one when the message is null.
                        svHistory.setVisibility(View.INVISIBLE);
                        tvNodata.setVisibility(View.VISIBLE);
                        if (response.body().message != null) {
                            tvNodata.setText(response.body().message);
                        } else {
                            tvNodata.setText(R.string.msg_something_went_wrong);
                        }
                    }
                } else {
                    // These defaults survive a missing or unparsable error body, which then ends
                    // in the generic message toast.
                    int errorCode = 0;
                    String message = null;
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        errorCode = jObjError.optInt("errorCode");
                        message = jObjError.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An errorCode of -1 in the error body is treated as an expired session and
                    // handed to Utility.onSessionExpired.
                    if (errorCode == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else if (Validate.isNotNull(message)) {
                        CC.showToast(message);
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackTimesheetHistoryThisWeek> call, Throwable t) {
                if (mLoader != null) {
                    if (mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
                // Network or conversion failures only show a generic toast; the screen keeps
                // whatever it showed before.
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Parses the stored week-ending timestamp, steps back six days for the first date, then steps
     * forward one day at a time so weekDays holds seven dates ending on the week-ending day. For
     * example, a Saturday week-ending gives Sunday through Saturday. The start and end strings are
     * built only for the log output.
     */
    private void getWeekStartEndDate(Date currentDate) {

        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        String strStartDate, strEndDate;
        weekDays.clear();

        String weekEnd = mLogin.getTimesheetWeekendingDate();
        Date currentEndDay = DateTimeUtils.stringToDate(weekEnd, "yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentEndDay);
        calendar.add(Calendar.DATE, -6);
        strStartDate = formatter.format(calendar.getTime());
        weekDays.add(calendar.getTime());

        strEndDate = null;

        // Starts at 1 because the first date was already added; six more steps reach the
        // week-ending day again.
        for (int i = 1; i < 7; i++) {
            calendar.add(Calendar.DATE, 1);
            strEndDate = formatter.format(calendar.getTime());
            weekDays.add(calendar.getTime());
            Log.e("DATES==>", "" + weekDays.get(i));
        }

        Log.e(TAG, "Week-Start Date = " + strStartDate);
        Log.e(TAG, "Week-End Date = " + strEndDate);
        Log.e(TAG, "weekDays = " + weekDays);
    }
}
