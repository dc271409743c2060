/*
 * Shows the signed-in user's timesheet history for the previous calendar month in a fragment that
 * switches between a calendar and a column chart. onCreateView sets up the views, selects the
 * chart tab, then starts an asynchronous history request whose response feeds both the chart
 * (generateDefaultData) and a RecyclerView list. Pay and deadline dates come from the static cache
 * in PayCalendarFragment or, when that is null, from a second request that fills it. Either way
 * they are grouped by 1-based month and the previous month's lists go to the calendar. Both
 * requests share the same HTTP error handling, where an errorCode of -1 ends the session.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class TimesheetLastMonthFragment extends Fragment {

    private static final String TAG = "TimesheetLastMonthFragment";
    /**
     * Passed unchanged as the period argument of the history request.
     */
    private static final String PERIOD = "4";

    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;
    private Typeface tfMedium, tfBlack;
    private TextView tv_month, tv_graph, tv_nodata;
    private LinearLayout ll_graph;
    private CustomCalendarViewTH calendar_view;
    private View v_graph, v_month;
    private RecyclerView rv_ViewDetail;
    private ColumnChartView mColumnChartCiew;
    private String[] mTaskList;
    private TimesheetHistoryMonthAdapter mTimesheetMonthAdapter;

    // For graph
    private final String COLOR_BARS = "#4DFFFFFF";
    /**
     * Bar, axis line and axis label colors are #AARRGGBB strings, parsed with Color.parseColor
     * each time the chart is rebuilt.
     */
    private final String COLOR_AXIS_LINE = "#26FFFFFF";
    private final String COLOR_AXIS_LABEL = "#4DFFFFFF";
    /**
     * Formats bar labels with at most two decimals and no trailing zeros, so 8.0 shows as "8", 7.5
     * as "7.5" and 7.333 as "7.33".
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##");

    private final List<ThisWeekDetailModel> mListDetail = new ArrayList<>();
    /**
     * Replaced by the list from each history response. The same objects go to the chart and the
     * adapter, so the null-to-zero changes made by generateDefaultData are also seen by the
     * adapter.
     */
    private List<MyTimesheetHistoryMonth> mDataList = new ArrayList<>();
    /**
     * Total hours per bar, rebuilt on each generateDefaultData call and read by resetChartViewport
     * to size the vertical axis.
     */
    private final List<Float> mBar = new ArrayList<>();
    private NestedScrollView svHistory;

    /**
     * Keyed by month number 1 to 12, holding the raw date strings from the server. The year is not
     * part of the key, so dates from the same month of different years share one list.
     * intialize_months_yearwise_data replaces both maps rather than merging into them.
     */
    private HashMap<Integer, ArrayList<String>> pay_dates_month_wise = new HashMap<>();
    private HashMap<Integer, ArrayList<String>> deadline_dates_month_wise = new HashMap<>();

    public TimesheetLastMonthFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments. State comes from LoginPreference, the shared pay-date cache and the
     * server.
     */
    public static Fragment newInstance() {
        return new TimesheetLastMonthFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_time_sheet_history_month, container, false);

        // These helpers are given the host activity, so they are built here, once the fragment is
        // attached, and not in the constructor.
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        // The user cannot dismiss the loader; only the history callbacks close it.
        mLoader.setCancelable(false);

        tfMedium = TypefaceUtils.RobotoMedium(getActivity());
        tfBlack = TypefaceUtils.RobotoBlack(getContext());

        this.tv_nodata = root.findViewById(R.id.tv_noData);
        this.tv_nodata.setTypeface(tfMedium);

        this.tv_month = root.findViewById(R.id.tv_month);
        this.calendar_view = root.findViewById(R.id.calendar_view);
        this.tv_graph = root.findViewById(R.id.tv_graph);
        this.ll_graph = root.findViewById(R.id.ll_graph);
        this.v_month = root.findViewById(R.id.view_month);
        this.v_graph = root.findViewById(R.id.view_graph);

        svHistory = root.findViewById(R.id.svHistory);

        rv_ViewDetail = root.findViewById(R.id.rvDetail);
        // Nested scrolling is turned off so the list scrolls with the enclosing NestedScrollView
        // instead of on its own.
        rv_ViewDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_ViewDetail.setNestedScrollingEnabled(false);

        final Button btn_download = root.findViewById(R.id.btnSubmit);
        btn_download.setText(R.string.btn_download);
        // The download button stays hidden. Its handler only hides the keyboard and warns when
        // offline.
        btn_download.setVisibility(View.GONE);
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(getActivity());
                if (!CC.isOnline()) {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });

        // btnBottomMenu - START
        final ImageView btnBottomMenu = root.findViewById(R.id.btnBottomMenu);
        btnBottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(getActivity().getLayoutInflater(), getActivity(), 0);
            }
        });
        // btnBottomMenu - END

        this.tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar_view.setVisibility(View.VISIBLE);
                ll_graph.setVisibility(View.GONE);
                v_month.setVisibility(View.VISIBLE);
                v_graph.setVisibility(View.GONE);
            }
        });

        mColumnChartCiew = root.findViewById(R.id.columnChartCiew);
        mColumnChartCiew.setZoomEnabled(false);
        mColumnChartCiew.setValueSelectionEnabled(false);
        mColumnChartCiew.setValueTouchEnabled(false);
        // The chart view must be looked up before this call, since generateDefaultData draws into
        // mColumnChartCiew. An empty list gives an empty chart until the history arrives.
        generateDefaultData(new ArrayList<>()); // Initialize defaults of graph

        this.tv_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar_view.setVisibility(View.GONE);
                ll_graph.setVisibility(View.VISIBLE);
                v_graph.setVisibility(View.VISIBLE);
                v_month.setVisibility(View.GONE);
            }
        });
        // Simulates a tap so the fragment opens on the chart tab and not on the calendar.
        tv_graph.performClick();


        // The history request runs asynchronously. Its callbacks fill the chart and the list after
        // onCreateView has returned.
        if (this.CC.isOnline()) {
            wsTimesheetHistory(mLogin.getAccessToken(), PERIOD);
        } else {
            this.CC.showAlert(R.string.msg_no_internet);
        }

        Calendar c = Calendar.getInstance();
        // Moves to the previous month. In January this also rolls the year back, so c becomes
        // December with MONTH 11.
        c.add(Calendar.MONTH,-1);


        calendar_view.setDayViewTypeface(tfMedium);
        calendar_view.setDayOfWeekTypeface(tfBlack);
        calendar_view.setMonthTitleVisibility(View.GONE);
        calendar_view.setCurrentCalendar(c);

        // Through this static cache, pay dates fetched once are shared with PayCalendarFragment
        // and with later instances of this fragment.
        if(PayCalendarFragment.sPayDates != null)
        {
            intialize_months_yearwise_data(PayCalendarFragment.sPayDates);
            // Calendar.MONTH is 0-based while the map keys are 1-based, hence the +1; for
            // February, MONTH is 1 and the key is 2. A month with no dates passes null lists.
            calendar_view.setPayAndDeadlineDatesOfMonth(
                    pay_dates_month_wise.get(c.get(Calendar.MONTH)+1),
                    deadline_dates_month_wise.get(c.get(Calendar.MONTH)+1)
            );
            calendar_view.setCurrentCalendar(c);
        }
        else {
            if (this.CC.isOnline()) {
                wsGetPayDates(mLogin.getAccessToken());
            } else {
                // With no cached pay dates and no connection, confirming the alert leaves the
                // screen through onBackPressed.
                this.CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        getActivity().onBackPressed();
                    }
                });
            }
        }

        // Month names follow the device locale, indexed by the 0-based month of c, for example 11
        // for December.
        String monthName[] = new DateFormatSymbols(Locale.getDefault()).getMonths();
        tv_month.setText(monthName[c.get(Calendar.MONTH)]);

        return root;
    }

    /**
     * Rebuilds both month maps from the server list. Pay dates arrive as yyyy-MM-dd'T'HH:mm:ss and
     * are reformatted to MM/dd/yyyy before parsing, while deadlines are parsed directly as
     * MM/dd/yyyy. The stored string is always the original, unconverted value. An entry that fails
     * the Utility.isNotNull check for one field skips only that field.
     */
    private void intialize_months_yearwise_data(List<CallbackGetPayDates.GetCalenderData> dates)
    {
        deadline_dates_month_wise = new HashMap<>(dates.size());
        pay_dates_month_wise = new HashMap<>(dates.size());

        for(CallbackGetPayDates.GetCalenderData date: dates)
        {
            String pay_date = date.pay_date;
            String daedline = date.deadline;

            if(Utility.isNotNull(pay_date))
            {
                Date pdate =  DateTimeUtils.stringToDate(DateTimeUtils.changeDateTimeFormat(pay_date, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy") , "MM/dd/yyyy");
                Calendar cal = Calendar.getInstance();
                cal.setTime(pdate);

                // Converts to the 1-based key used by the maps and by the lookups in onCreateView
                // and wsGetPayDates.
                int month = cal.get(Calendar.MONTH) + 1;

                if(pay_dates_month_wise.containsKey(month))
                {
                    pay_dates_month_wise.get(month).add(pay_date);
                }
                else
                {
                    // The first date of a month creates that month's list. Later dates of the same
                    // month are appended in server order.
                    ArrayList<String> temp = new ArrayList<>(dates.size());
                    temp.add(pay_date);
                    pay_dates_month_wise.put(month, temp);
                }
            }
            if(Utility.isNotNull(daedline))
            {
                Date ddate =  DateTimeUtils.stringToDate(daedline , "MM/dd/yyyy");
                Calendar cal = Calendar.getInstance();
                cal.setTime(ddate);

                int month = cal.get(Calendar.MONTH) + 1;

                if(deadline_dates_month_wise.containsKey(month))
                {
                    deadline_dates_month_wise.get(month).add( daedline);
                }
                else
                {
                    ArrayList<String> temp = new ArrayList<>(dates.size());
                    temp.add(daedline);
                    deadline_dates_month_wise.put(month, temp);
                }
            }
        }

    }

    /**
     * Linear scan for the largest value. The start value Float.MIN_VALUE is the smallest positive
     * float, so an empty list, or one whose values are all zero or negative, returns that tiny
     * positive number.
     */
    public Float getMax(List<Float> list) {
        Float max = Float.MIN_VALUE;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) > max) {
                max = list.get(i);
            }
        }
        return max;
    }

    private void resetChartViewport(int count) {
        // Viewport height from 0 to the highest bar plus a quarter of it
        final Viewport v = new Viewport(mColumnChartCiew.getMaximumViewport());
        // For example, a tallest bar of 8 gives per5 = 2 and a top of 10, leaving a quarter of
        // headroom above the bars.
        Float per5 = getMax(mBar)/4;
        v.bottom = 0;
        v.top = getMax(mBar)+per5;
        // Columns sit at x 0 to count-1, so -1 and count leave one unit of margin on each side;
        // with three bars the x range is -1 to 3.
        v.left = -1;
        v.right= count;
        // Setting the current viewport as well makes the visible range equal the new maximum
        // rather than the chart's earlier one.
        mColumnChartCiew.setMaximumViewport(v);
        mColumnChartCiew.setCurrentViewport(v);
    }

    /**
     * Builds one single-value column per history entry, with a height of ST + OT + DT and an
     * X-axis label taken from its we_date. For example, ST 8, OT 2 and a null DT set DT to 0 and
     * give a bar of 10 labelled "10".
     */
    private void generateDefaultData(List<MyTimesheetHistoryMonth> list) {
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        mBar.clear();

        for (int i = 0; i < list.size(); i++) {

            // Null hour fields are written back as 0 on the entry itself, so the unboxing below
            // cannot throw, and later readers of the same objects see 0.
            if (list.get(i).ST == null) list.get(i).ST = (float) 0.0;
            if (list.get(i).OT == null) list.get(i).OT = (float) 0.0;
            if (list.get(i).DT == null) list.get(i).DT = (float) 0.0;

            values = new ArrayList<SubcolumnValue>();
            float value = list.get(i).ST + list.get(i).OT + list.get(i).DT;
            SubcolumnValue singleValue = new SubcolumnValue(value, Color.parseColor(COLOR_BARS));
            singleValue.setLabel("" + dfValue.format(value));
            values.add(singleValue);

            mBar.add(value);

            // Label

            if (Validate.isNotNull(list.get(i).we_date)) {
                String label = DateTimeUtils.changeDateTimeFormat(list.get(i).we_date, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM");
                // The axis value's position i equals the column's index, which ties each label to
                // its bar. Entries without a we_date still get an empty label so that the pairing
                // holds.
                axisValues.add(new AxisValue(i).setLabel(label));
            } else {
                axisValues.add(new AxisValue(i).setLabel(""));
            }

            // Column
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }

        // Col data
        ColumnChartData data = new ColumnChartData(columns);

        // X-axis
        data.setAxisXBottom(new Axis()
                .setHasLines(true)
                .setValues(axisValues)
                .setLineColor(Color.parseColor(COLOR_AXIS_LINE))
                .setHasSeparationLine(true)
                .setTextColor(Color.parseColor(COLOR_AXIS_LABEL)));

        // Set data
        mColumnChartCiew.setColumnChartData(data);

        // reset chart viewport range
        resetChartViewport(columns.size());
    }

    /**
     * Fetches pay and deadline dates and stores them in the static cache. It then repeats the
     * grouping and the previous-month calendar update done in onCreateView.
     */
    private void wsGetPayDates(String token) {
        RestApi.createAPI(getActivity()).getPayDates(token).enqueue(new Callback<CallbackGetPayDates>() {
            @Override
            public void onResponse(Call<CallbackGetPayDates> call, Response<CallbackGetPayDates> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Recomputed here because the response arrives after onCreateView, using
                        // the same previous-month rule.
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.MONTH,-1);
                        PayCalendarFragment.sPayDates = response.body().data.GetCalenderData;
                        intialize_months_yearwise_data(PayCalendarFragment.sPayDates);
                        calendar_view.setPayAndDeadlineDatesOfMonth(
                                pay_dates_month_wise.get(c.get(Calendar.MONTH)+1),
                                deadline_dates_month_wise.get(c.get(Calendar.MONTH)+1)
                        );
                        calendar_view.setCurrentCalendar(c);
                    } else {
                        // [ERROR] Message from Server
                        CC.showToast(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong));
                    }
                } else {
                    // [ERROR] Application level
                    int errorCode = 0;
                    String errorMessage = null;
                    try {
                        JSONObject err = new JSONObject(response.errorBody().string());
                        // A body that cannot be read or parsed leaves errorCode 0 and errorMessage
                        // null, which leads to the generic message below.
                        errorCode = err.optInt("errorCode");
                        errorMessage = err.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An errorCode of -1 is treated as an expired session and handed to
                    // Utility.onSessionExpired instead of showing a toast.
                    if (errorCode == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else {
                        if (Validate.isNotNull(errorMessage)) {
                            CC.showToast(errorMessage);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<CallbackGetPayDates> call, Throwable t) {
                // [ERROR]
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the loader unless it is already visible or the activity is finishing, then requests
     * history for the given period. Both callbacks dismiss the loader before doing anything else.
     */
    private void wsTimesheetHistory(String token, String period) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(getActivity()).getTimesheetHistoryMonth(token, period).enqueue(new Callback<CallbackTimesheetHistoryMonth>() {
            @Override
            public void onResponse(Call<CallbackTimesheetHistoryMonth> call, Response<CallbackTimesheetHistoryMonth> response) {

                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();

                if (response.isSuccessful()) {
                    // In a successful HTTP response, a nonzero errorCode takes the data branch.
                    // Zero hides the whole scroll view and shows the server message, or a generic
                    // one, in tv_nodata.
                    if (response.body().errorCode != 0) {
                        tv_nodata.setVisibility(View.GONE);
                        mListDetail.clear();
                        mDataList = response.body().data.timeSheetHistory;
                        // tTaskList is a comma-separated string, split into the task names passed
                        // to the adapter.
                        mTaskList = response.body().data.tTaskList.split(",");
                        // isSuccess is checked only after the list and task names are replaced. A
                        // false result keeps the new mDataList but leaves the chart and list
                        // showing their previous content.
                        if (response.body().isSuccess()) {
                            generateDefaultData(mDataList);
                            // A new adapter is built for each response. The upload listener is
                            // attached before the adapter is set on the RecyclerView.
                            mTimesheetMonthAdapter = new TimesheetHistoryMonthAdapter(getContext(), mDataList,true,mTaskList);
                            mTimesheetMonthAdapter.setOnUploadClickListener(new TimesheetHistoryMonthAdapter.onUploadClickListener() {
                                @Override
                                public void onUploadClick(Date date) {
                                    if (CC.isOnline()) {
                                        // The week-ending date is passed as MM-dd-yyyy text under
                                        // the key extraWeekEnding, formatted with the default
                                        // locale.
                                        SimpleDateFormat sdFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
                                        Intent i = new Intent(getActivity(), TimesheetUploadActivity.class);
                                        i.putExtra("extraWeekEnding", sdFormat.format(date));
                                        startActivity(i);
                                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    } else {
                                        CC.showToast(R.string.msg_no_internet);
                                    }
                                }
                            });
                            rv_ViewDetail.setAdapter(mTimesheetMonthAdapter);
                        } else {
                            // [ERROR] Message from Server
                            CC.showToast(response.body().message);
                        }
                    } else {
                        svHistory.setVisibility(View.INVISIBLE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        if (response.body().message != null) {
                            tv_nodata.setText(response.body().message);
                        } else {
                            tv_nodata.setText(R.string.msg_something_went_wrong);
                        }
                    }
                } else {
                    // [ERROR] HTTP level
                    int errorCode = 0;
                    String errorMessage = null;
                    try {
                        JSONObject err = new JSONObject(response.errorBody().string());
                        errorCode = err.optInt("errorCode");
                        errorMessage = err.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorCode == -1) {
                        Utility.onSessionExpired(getActivity());
                    } else {
                        if (Validate.isNotNull(errorMessage)) {
                            CC.showToast(errorMessage);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                }
            }

            // Transport failures only dismiss the loader and show a generic toast, so the screen
            // keeps whatever it showed before.
            @Override
            public void onFailure(Call<CallbackTimesheetHistoryMonth> call, Throwable t) {
                // [ERROR]
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }
}
