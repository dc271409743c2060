/*
 * Shows the previous week's timesheet as a daily bar chart and a detail list. onCreateView builds
 * the seven days of that week from the stored timesheet week-ending date through
 * getWeekStartEndDate, then, if online, requests the history for period 2. The response callback
 * maps each task row (ST, OT, DT, time off, sick time, holiday) to its index, sets the header
 * date, draws the chart through generateDefaultData and resetChartViewport, and binds the detail
 * adapter. weekDays and myWeekArr must be filled before the response arrives, because the header,
 * the chart labels and the adapter all read them by index.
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
import com.mivaren.conect.adapters.LastWeekDateAdapter;
import com.mivaren.conect.adapters.TimesheetHistoryWeekAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MyTimesheetHistoryLastWeek;
import com.mivaren.conect.objects.ThisWeekDetailModel;
import com.mivaren.conect.objects.TimesheetHistoryPosition;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackTimesheetHistoryLastWeek;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class TimeSheetLastWeekFragment extends Fragment {
    private static final String TAG = TimeSheetThisWeekFragment.class.getSimpleName();
    private CommonClass CC;
    private ProgressDialog mLoader;
    private LoginPreference mLogin;

    private RecyclerView rv_detail;
    private RecyclerView rv_date;
    private ColumnChartView mColumnChartCiew;
    private TimesheetHistoryWeekAdapter mLastWeekDetailAdapter;
    private LastWeekDateAdapter mLastWeekDateAdapter;
    private ImageView iv_bottomMenu;

    private NestedScrollView svHistory;
    private TextView tv_nodata;
    private Button btn_submit;
    private TextView tv_date;
    /**
     * Three-letter day names for the seven dates in weekDays, in the same order. They become the
     * chart's x-axis labels, so the list must hold at least seven entries when the chart is built.
     */
    private ArrayList<String> myWeekArr = new ArrayList<>();
    /**
     * Week-ending date reformatted as "EE, dd MMM yyyy". It is set only when a successful response
     * arrives, and it is then passed to the detail adapter.
     */
    private String newDate;
    /**
     * White with alpha 0x4D, about 30 percent opacity, used for the bars. The axis labels use the
     * same value, and the axis line uses alpha 0x26, about 15 percent.
     */
    private static final String COLOR_BARS = "#4DFFFFFF";
    /**
     * Sent unchanged as the period argument of the last-week history request.
     */
    private static final String PERIOD = "2";

    private static final String COLOR_AXIS_LABEL = "#4DFFFFFF";
    private static final String COLOR_AXIS_LINE = "#26FFFFFF";

    private LinearLayout ll_graph;

    /**
     * Rows from the latest response, one per task; the indexes stored in dataPositions point into
     * this list.
     */
    List<MyTimesheetHistoryLastWeek> mDataList = new ArrayList<>();
    private final List<ThisWeekDetailModel> mListDetail = new ArrayList<>();
    /**
     * Seven consecutive dates of the shown week, first to last. The last entry is what the header
     * shows as the week-ending.
     */
    private final ArrayList<Date> weekDays = new ArrayList<>();
    /**
     * Daily totals appended by generateDefaultData; resetChartViewport sizes the chart from their
     * maximum.
     */
    private final List<Float> bardata = new ArrayList<>();
    /**
     * Prints at most two decimals and drops trailing zeros, so 8.0 becomes "8", 7.5 stays "7.5"
     * and 7.333 becomes "7.33".
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##");
    /**
     * Row index of each known task in mDataList, rebuilt on each successful response and shared by
     * the chart and the detail adapter.
     */
    private TimesheetHistoryPosition dataPositions;
    /**
     * Task names taken from the response's comma-separated tTaskList and handed to the detail
     * adapter.
     */
    private String[] taskList;


    public TimeSheetLastWeekFragment() {
        // Required empty public constructor
    }


    /**
     * No arguments are set, because the fragment reads all its input from LoginPreference and from
     * the network.
     */
    public static Fragment newInstance() {

        return new TimeSheetLastWeekFragment();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_time_sheet_last_week, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        // The loader is not cancelable. wsTimesheetHistory shows it, and both of its callbacks
        // dismiss it.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        tv_nodata = rootView.findViewById(R.id.tv_noData);
        tv_date = rootView.findViewById(R.id.tv_Date_lastweek);
        iv_bottomMenu = rootView.findViewById(R.id.btnBottomMenu);
        btn_submit = rootView.findViewById(R.id.btnSubmit);
        btn_submit.setVisibility(View.GONE);
        svHistory = rootView.findViewById(R.id.svHistory);

        //set this weekdays dates
        mLastWeekDateAdapter = new LastWeekDateAdapter(weekDays);
        // The horizontal date strip is given weekDays before getWeekStartEndDate fills that list
        // further down in this method.
        rv_date = rootView.findViewById(R.id.rvDate_lastweek);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rv_date.setLayoutManager(gridLayoutManager);
        rv_date.setAdapter(mLastWeekDateAdapter);

        //detail adapters
        rv_detail = rootView.findViewById(R.id.rvDetail_lastweek);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_detail.setLayoutManager(linearLayoutManager);
        rv_detail.setNestedScrollingEnabled(false);

        //set graph
        ll_graph = rootView.findViewById(R.id.ll_graph);
        // Chart Stuff
        mColumnChartCiew = rootView.findViewById(R.id.columnChartCiew);
        // The chart is display-only: zoom, value selection and touch are all turned off.
        mColumnChartCiew.setZoomEnabled(false);
        mColumnChartCiew.setValueSelectionEnabled(false);
        mColumnChartCiew.setValueTouchEnabled(false);

        //menu click
        iv_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openBottomSheetMenu(inflater, getActivity(), 0);

            }
        });


        //get the days of the week ending on the timesheet weekending date
        Calendar c = Calendar.getInstance();

        c.add(Calendar.DAY_OF_YEAR, -7);
        Date thisDate = c.getTime();

        // Fills weekDays and myWeekArr synchronously, before the request is sent, so the response
        // callback can index both lists.
        getWeekStartEndDate(thisDate);

        Log.e("---Date---", "" + newDate);

        //Calling webservice here
        if (CC.isOnline()) {
            // call api of timesheet history with PERIOD = 2
            wsTimesheetHistory(mLogin.getAccessToken(), PERIOD);
        } else {
            // When offline, no request is made and the screen keeps its initial views.
            CC.showAlert(R.string.msg_no_internet);
        }

        return rootView;
    }

    /**
     * Linear scan for the largest value. It starts at Float.MIN_VALUE, the smallest positive
     * float, so an empty list or an all-zero list returns that tiny positive value rather than 0.
     * For example, [0, 7.5, 8] gives 8.
     */
    public Float getMax(List<Float> inputArray) {
        Float maxValue = Float.MIN_VALUE;
        for (int i = 0; i < inputArray.size(); i++) {
            if (inputArray.get(i) > maxValue) {
                maxValue = inputArray.get(i);
            }
        }
        return maxValue;
    }

    // Bar chart of total ST + OT + DT hours per day

    private void generateDefaultData(List<MyTimesheetHistoryLastWeek> tempData, TimesheetHistoryPosition pos) {
        // Builds one single-bar column per day. Day indexes passed to getDayValue run from 1 to 7,
        // while columns and labels are 0-based, so column 0 holds getDayValue(1) and is labelled
        // myWeekArr[0].
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<>();
        List<String> days = myWeekArr;
        for (int i = 1; i <= 7; i++) {

            values = new ArrayList<>();
            float totalHours = 0;
            // Each total adds only those of the ST, OT and DT rows that the response contained;
            // time off, sick time and holiday are not charted. For example, ST 8, OT 1.5 and no DT
            // row give 9.5, labelled "9.5".
            totalHours += (pos.isST()) ? tempData.get(pos.ST).getDayValue(i) : 0;
            totalHours += (pos.isOT()) ? tempData.get(pos.OT).getDayValue(i) : 0;
            totalHours += (pos.isDT()) ? tempData.get(pos.DT).getDayValue(i) : 0;

            SubcolumnValue mColumnValue = new SubcolumnValue(totalHours, Color.parseColor(COLOR_BARS));
            mColumnValue.setLabel("" + dfValue.format(totalHours));

            values.add(mColumnValue);
            // The total is also kept in bardata so that resetChartViewport can size the y range.
            bardata.add(totalHours);

            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }

        ColumnChartData columnChartData = new ColumnChartData(columns);

        for (int i = 0; i < columns.size(); i++) {
            // Reads seven labels from myWeekArr, so that list must already be filled, or get(i)
            // throws.
            axisValues.add(new AxisValue(i).setLabel(days.get(i)));
        }
        //X --axis - labels
        // Note : If you have to hide axis, just pass 'null' instead of axis
        columnChartData.setAxisXBottom(new Axis().setHasLines(true).setValues(axisValues)
                .setLineColor(Color.parseColor(COLOR_AXIS_LINE)).setHasSeparationLine(true)
                .setTextColor(Color.parseColor(COLOR_AXIS_LABEL)));

        // Finally add data to the chart view
        mColumnChartCiew.setColumnChartData(columnChartData);

        // reset view port
        resetChartViewport(columns.size());

        // The graph container is made visible only after the chart data and viewport are set.
        ll_graph.setVisibility(View.VISIBLE);
    }


    private void resetChartViewport(int total) {
        // Copies the current maximum viewport and then rewrites all four edges. The top adds a
        // quarter of the tallest bar as headroom for its label, so a maximum of 8 gives a top of
        // 10. Spanning x from -1 to total leaves room on both sides of columns 0 to total-1.
        Viewport viewport = new Viewport(mColumnChartCiew.getMaximumViewport());
        Float bottom = getMax(bardata) / 4;
        viewport.bottom = 0;
        viewport.top = getMax(bardata) + bottom;
        viewport.left = -1;
        viewport.right = total;
        // Maximum current and visible viewport are the same.
        mColumnChartCiew.setMaximumViewport(viewport);
        mColumnChartCiew.setCurrentViewport(viewport);
    }

    /* wsTimesheetHistory
         * Fetches the timesheet history for the given period and shows it in the chart and the detail list.
         * @param accessToken         The user's current session
         * @param period         Period of the requested timesheet history
         */
    private void wsTimesheetHistory(String accessToken, String period) {
        // Call retrofit instance
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            // The guard stops the dialog being shown a second time, or being shown over an
            // activity that is finishing.
            mLoader.show();
        }

        // A fresh API instance is built for each call, and enqueue runs the request
        // asynchronously, delivering the result to the callbacks below.
        Call<CallbackTimesheetHistoryLastWeek> call =
                RestApi.createAPI(getActivity()).getTimesheetHistoryLastweek(accessToken, period);
        call.enqueue(new Callback<CallbackTimesheetHistoryLastWeek>() {
            @Override
            public void onResponse(Call<CallbackTimesheetHistoryLastWeek> call,
                                   Response<CallbackTimesheetHistoryLastWeek> response) {
                // Loader stop
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // The loader is dismissed first so it never stays up. If the fragment has been
                // detached in the meantime, the rest is skipped, because it needs the activity and
                // the views.
                if (getActivity() == null) {
                    return;
                }

                // Got proper response from server
                if (response.isSuccessful()) {
                    //get response
                    if (response.body().errorCode != 0) {

                        // A non-zero errorCode in a successful HTTP body is treated as data to
                        // show, while errorCode 0 falls through to the no-data branch below.
                        tv_nodata.setVisibility(View.GONE);
                        mListDetail.clear();
                        mDataList = response.body().data.timeSheetHistory;
                        // Splits on commas, so "ST,OT,DT" gives three task names.
                        taskList = response.body().data.tTaskList.split(",");

                        // By this point mDataList and taskList have already been replaced. When
                        // isSuccess is false, only a toast is shown and the chart and list keep
                        // their earlier content.
                        if (response.body().isSuccess()) {
                            // 1. identify the position of the timesheet rows
                            dataPositions = new TimesheetHistoryPosition();
                            // Matches task names case-insensitively against row indexes. If a name
                            // appears twice the later row wins, and unknown names are ignored. For
                            // example, rows ST, Holiday, OT give ST=0, HOLIDAY=1 and OT=2.
                            for (int i = 0; i < mDataList.size(); i++) {
                                MyTimesheetHistoryLastWeek m = mDataList.get(i);
                                if (m.Task.equalsIgnoreCase("ST")) {
                                    dataPositions.ST = i;
                                } else if (m.Task.equalsIgnoreCase("OT")) {
                                    dataPositions.OT = i;
                                } else if (m.Task.equalsIgnoreCase("DT")) {
                                    dataPositions.DT = i;
                                } else if (m.Task.equalsIgnoreCase("Time_Off")) {
                                    dataPositions.TIME_OFF = i;
                                } else if (m.Task.equalsIgnoreCase("Sick_Time")) {
                                    dataPositions.SICK_OFF = i;
                                } else if (m.Task.equalsIgnoreCase("Holiday")) {
                                    dataPositions.HOLIDAY = i;
                                }

                            }
                            String mStatus = response.body().data.Status;

                            // Reformats the same stored week-ending that getWeekStartEndDate
                            // parsed, for display by the detail adapter.
                            newDate = DateTimeUtils.changeDateTimeFormat(mLogin.getTimesheetWeekendingDate(), "yyyy-MM-dd'T'HH:mm:ss", "EE, dd MMM yyyy");
                            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
                            // Shows the last of the seven dates, which is the stored week-ending
                            // minus 13 days plus 6, that is minus 7, formatted with US day and
                            // month names. weekDays must be non-empty here, and onCreateView
                            // ensures that before the request is sent.
                            tv_date.setText(String.format("%s [Weekend]", f.format(weekDays.get(weekDays.size() - 1))));
                            //Show graph and arraylist
                            generateDefaultData(mDataList, dataPositions);
                            mLastWeekDetailAdapter = new TimesheetHistoryWeekAdapter(getActivity(), weekDays, mDataList, dataPositions, mStatus, newDate, true,taskList);
                            mLastWeekDetailAdapter.setOnUploadClickListener(new TimesheetHistoryWeekAdapter.onUploadClickListener() {
                                @Override
                                public void onUploadClick(Date position) {
                                    if (CC.isOnline()) {
                                        // The parameter holds the date of the clicked row. It is
                                        // passed to the upload screen as "extraWeekEnding" in
                                        // MM-dd-yyyy form.
                                        SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());

                                        Intent mIntent = new Intent(getActivity(), TimesheetUploadActivity.class);
                                        mIntent.putExtra("extraWeekEnding", f.format(position));
                                        startActivity(mIntent);
                                        // Replaces the default activity transition with a fade.
                                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    } else {
                                        CC.showToast(R.string.msg_no_internet);
                                    }


                                }
                            });
                            rv_detail.setAdapter(mLastWeekDetailAdapter);
                        } else {
                            CC.showToast(response.body().message);
                        }


                    } else {
                        //if no data.
                        svHistory.setVisibility(View.INVISIBLE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        if (response.body().message != null) {
                            tv_nodata.setText(response.body().message);
                        } else {
                            tv_nodata.setText(R.string.msg_something_went_wrong);
                        }
                    }
                }
                // If the response is not successful
                else {
                    // Parse error response and create readable message
                    String error = null;
                    int errorCode = 0;
                    try {
                        // Any exception here, such as a body that is not JSON, leaves errorCode at
                        // 0 and error null, which leads to the generic toast below.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        // optInt returns 0 when the field is missing, so a body without an
                        // errorCode is treated like any other error.
                        errorCode = json.optInt("errorCode");
                        error = json.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Logout
                    if (errorCode == -1) {
                        // errorCode -1 from the server is handled as an expired session by
                        // Utility.onSessionExpired.
                        Utility.onSessionExpired(getActivity());
                    } else {
                        if (Validate.isNotNull(error)) {
                            // Show response message
                            CC.showToast(error);
                        } else {
                            // Oops! Something went wrong
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackTimesheetHistoryLastWeek> call, Throwable t) {
                // Loader stop
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }

                // Covers network and conversion failures. The views are left as they are, and only
                // the generic toast is shown.
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }


    /**
     * Fills weekDays and myWeekArr with the seven days of the week before the one that ends on the
     * stored timesheet week-ending date, in order from first to last.
     */
    private void getWeekStartEndDate(Date thisDate) {
        // Initialize date variables
        Date startWeekDate, endWeekDate;

        // Initialize date format
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

        // Clear array list for initialize dates
        weekDays.clear();
        myWeekArr.clear();

        // Get date from string

        Date weekEndDate = DateTimeUtils.stringToDate(mLogin.getTimesheetWeekendingDate(), "yyyy-MM-dd'T'HH:mm:ss");


        // The stored week-ending is parsed with the "yyyy-MM-dd'T'HH:mm:ss" pattern, and its time
        // of day carries over into every generated date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(weekEndDate);
        // The stored week-ending is this week's, so last week starts 13 days before it, e.g. a
        // Saturday week-ending gives Sunday through Saturday of the week before.
        cal.add(Calendar.DATE, -13);
        startWeekDate = cal.getTime();
        endWeekDate = cal.getTime();
        String Endweekdate = f.format(endWeekDate.getTime());

        weekDays.add(startWeekDate);

        // "EEE" with the default locale gives short day names, such as "Sun" in English, for the
        // axis labels.
        SimpleDateFormat f1 = new SimpleDateFormat("EEE");
        myWeekArr.add(f1.format(startWeekDate.getTime()));

        // Initialize calendar
        Calendar c = Calendar.getInstance();
        // Worked case: if the stored week-ending falls on day 20 of a month, the start is day 7
        // and the loop adds days 8 through 13, so the last date is the week-ending minus 7.
        c.setTime(startWeekDate);

        //Add next 6 dates after start date
        for (int i = 1; i < 7; i++) {
            // Increase day for every iteration
            c.add(Calendar.DAY_OF_MONTH, 1);

            // Dates and labels are appended together, so index i in weekDays always matches index
            // i in myWeekArr and chart column i.
            weekDays.add(c.getTime());
            myWeekArr.add(f1.format(c.getTime()));

        }
    }

}
