package com.mivaren.conect.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackClientHoliday;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {
    /**
     * Restricts what can be typed into an hours field by testing the whole text the edit would
     * produce, not just the inserted characters. The adapter uses one instance of it, hoursFilter,
     * with four digits before the point and two after.
     */
    private class DecimalDigitsInputFilter implements InputFilter {
        /**
         * Compiled once in the constructor and tested with matches(), so the entire prospective
         * text has to fit the pattern, not just a prefix of it.
         */
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforePoint, int digitsAfterPoint) {
            // (3, 2) yields "[0-9]{0,3}+((\.[0-9]{0,2})?)||(\.)?": up to three digits, optionally
            // followed by a point and two digits. The empty middle alternative also lets empty
            // text match.
            mPattern = Pattern.compile(
                    "[0-9]{0," + digitsBeforePoint + "}+((\\.[0-9]{0," + digitsAfterPoint + "})?)||(\\.)?");
        }

        // Rejects the new input when the text it would make does not match the allowed decimal format
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rebuilds the text as it would look after the edit: dest before dstart, then the
            // inserted source range, then dest after dend. With (4, 2) and "12.5" on screen,
            // typing 7 at the end tests "12.57" and is kept, while typing a further 1 tests
            // "12.571" and is dropped. A deletion passes an empty source, so the test then runs on
            // the shortened text.
            Matcher matcher = mPattern.matcher(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
            // Returning an empty string makes Android discard the inserted characters; returning
            // null keeps the edit as typed, as the InputFilter contract defines.
            if (!matcher.matches())
                return "";
            return null;
        }

        /**
         * Checks whether c lies in the closed range bounded by a and b, whichever bound is larger:
         * (5, 1, 3) and (1, 5, 3) both give true, and (1, 5, 6) gives false.
         */
        private boolean isInRange(float a, float b, float c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    private final String TAG = MultiProTimesheetAdapterNew.class.getSimpleName();
    /**
     * View type ids. getItemViewType returns the same numbers as the literals 111, 112 and 113, so
     * changing a constant here also means changing that method.
     */
    private static final int TIMESHEET_ENTRY = 111;
    private static final int TIMESHEET_VIEW = 112;
    private static final int TIMESHEET_ENTRY_HOLIDAY = 113;
    /**
     * Day numbers are 1-based, like the day_tag values on the holiday checkboxes and the day
     * argument of getDayValue and setDayValue. Holiday_Desc_Hasmap and Client_Holiday_Desc_Hasmap
     * use 0-based column keys instead.
     */
    private static final int DAY_1 = 1;
    private static final int DAY_2 = 2;
    private static final int DAY_3 = 3;
    private static final int DAY_4 = 4;
    private static final int DAY_5 = 5;
    private static final int DAY_6 = 6;
    private static final int DAY_7 = 7;

    /**
     * Host callback. onWeeklyChange receives a row position and the current total of that row's
     * task type. onChangeAnything fires after an accepted hour edit whose value differs from the
     * old one, and after each holiday checkbox change.
     */
    public interface OnTimesheetDataChangeListener {
        void onWeeklyChange(int position, float total);

        void onChangeAnything();
    }


    /**
     * isExempt comes from the constructor argument; each of the other flags becomes true when its
     * task map in positions has at least one row.
     */
    private static TimesheetPosition positions;
    private static boolean isST = false, isOT = false, isDT = false, isTimeOff = false, isSickOff = false, isHoliday = false, isExempt = false;

    /**
     * Used for alerts and toasts. It is created after the client-holiday request has been started,
     * and that request's callback does not use it.
     */
    private final CommonClass CC;
    /**
     * Maps a row index to the header text "client project [type]" shown above that row. Only ST,
     * DT and OT rows that start a new task ID get an entry, and the map is filled once in the
     * constructor.
     */
    HashMap<Integer, String> PositionProjectSet = new HashMap<>();

    private final RecyclerView recyclerView;
    private final Context context;
    private final ProgressDialog mLoader;
    private final LoginPreference mLogin;
    /**
     * The caller's list is kept as the same object and changed in place by setDayValue and by the
     * Total writes. getTimesheetWeekly hands back that same list, so the host sees accepted edits
     * without a copy being made.
     */
    private List<MW_TimesheetWeekly> tsDataList = new ArrayList<>();

    private OnTimesheetDataChangeListener listener;
    private CallbackMultiProTimesheetBasicData.Data timesheetBasicData;
    /**
     * The pattern "0.##" with US symbols keeps at most two decimals and uses '.' whatever the
     * device locale, which Float.parseFloat needs. Formatting and then parsing is how values are
     * rounded throughout this class; for example 7.5 becomes "7.5" and 8.0 becomes "8".
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * isPremiumProject is recomputed from the bound row's Project_Name in each entry bind, so it
     * holds only for the row bound last.
     */
    private boolean isEditable = true, isPremiumProject = false;
    /**
     * weekdays holds the seven column dates in order, with index 0 as day 1. weekdays_formate
     * holds strings that are compared, by column index, with client holiday dates formatted as
     * MM/dd/yyyy.
     */
    ArrayList<Date> weekdays;
    ArrayList<String> weekdays_formate;
    private boolean isCalifornia = false;
    /**
     * Hours one holiday day counts for. It is written into the holiday row for checked or
     * predefined days, and added in the 40-hour weekly check before a holiday box may be checked.
     */
    private final float HOLIDAY_HOURS = 8;

    /**
     * Row indexes into tsDataList for each task type, copied from the key sets of the matching
     * TimesheetPosition maps. The calculate helpers and the rule checks walk these lists, and many
     * checks treat index 0 as the first row of the type.
     */
    ArrayList<Integer> STkeySets;
    ArrayList<Integer> OTkeySets;
    ArrayList<Integer> DTkeySets;
    ArrayList<Integer> TimeOffkeySets;
    ArrayList<Integer> SickOffkeySets;
    ArrayList<Integer> ClientHolidaykeySets = new ArrayList<>();
    ArrayList<Integer> HolidaykeySets;
    /**
     * Points at one of the key-set lists above. It is reassigned in each entry bind and again in
     * each watcher run, so its value reflects whichever row touched it last.
     */
    ArrayList<Integer> HashMapTasktype = null;
    /**
     * Used only by the header pass at the end of the constructor, to find where a new task ID
     * begins.
     */
    String current_task_id = "", prev_task_id = "";
    /**
     * Keys 0..6 are day columns that are predefined holidays, and the values are the descriptions
     * shown on touch (empty strings in read-only mode). A key present here locks that checkbox as
     * checked and keeps 8 hours in the first holiday row.
     */
    private final HashMap<Integer, String> Holiday_Desc_Hasmap;
    /**
     * Filled asynchronously by wsClientHoliday, mapping a column index to the description of a
     * client holiday in this week. On premium-project rows without a holiday row, it decides which
     * weekday fields may be edited.
     */
    private final HashMap<Integer, String> Client_Holiday_Desc_Hasmap;
    /**
     * Set by setLastTimesheet together with isDay.
     */
    private Boolean isLastTimeYes = false;

    /**
     * Scratch list refilled in each entry bind with the row's seven fields in day order, so the
     * L_Off and R_Off counts can disable fields by index.
     */
    ArrayList<View> listView = new ArrayList<>();


    /**
     * One filter object shared by every hour field; (4, 2) allows values up to 9999.99 as typed.
     */
    private final DecimalDigitsInputFilter hoursFilter = new DecimalDigitsInputFilter(4, 2);
    /**
     * 1-based column of the last working day in this week, or 0 when there is none. When it is
     * non-zero, edits to later days are refused, and weekly totals add 8 hours for each column
     * between it and the fifth.
     */
    public int isDay = 0;

    /**
     * Builds the adapter state in this order: the last working day column, the client-holiday
     * request, the task flags and key lists, the predefined holiday days with their 8 hours, and
     * then the project headers. The holiday steps read HolidaykeySets, so the key lists have to
     * exist before them.
     */
    public MultiProTimesheetAdapterNew(RecyclerView recyclerView, Context context, ArrayList<Date> weekdays, List<MW_TimesheetWeekly> tsDataList, TimesheetPosition timesheetPosition, boolean isEditable, boolean isCalifornia, boolean isExempt, CallbackMultiProTimesheetBasicData.Data timesheetBasicData, ArrayList<String> weekdays_formate) {
        // The loader cannot be cancelled by the user. The client-holiday callback dismisses it on
        // both success and failure.
        mLogin = new LoginPreference(context);
        mLoader = new ProgressDialog(context);
        mLoader.setMessage(context.getString(R.string.msg_loading));
        this.mLoader.setCancelable(false);

        this.recyclerView = recyclerView;
        this.context = context;
        this.tsDataList = tsDataList;
        this.positions = timesheetPosition;
        this.isEditable = isEditable;
        this.isCalifornia = isCalifornia;
        this.timesheetBasicData = timesheetBasicData;
        this.isExempt = isExempt;
        // Initial capacities only; both maps start empty.
        Holiday_Desc_Hasmap = new HashMap<Integer, String>(tsDataList.size());
        Client_Holiday_Desc_Hasmap = new HashMap<Integer, String>(tsDataList.size());
        List<String> Holiday_Names = new ArrayList<String>(tsDataList.size());
        List<String> Holiday_Desc = new ArrayList<String>(tsDataList.size());
        this.weekdays = weekdays;
        this.weekdays_formate = weekdays_formate;

        // Finds which column holds Last_Working_Date by comparing calendar dates: both sides are
        // formatted to MM/dd/yyyy and parsed back, which drops the time of day. If the date falls
        // in the third column, isday ends as 3. If no column matches, isday stays 0,
        // setLastTimesheet receives 0, and the last-day rules stay off.
        if (Validate.isNotNull(timesheetBasicData.Last_Working_Date)) {
            Date date = DateTimeUtils.stringToDate(timesheetBasicData.Last_Working_Date, "yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            int isday = 0;
            for (int iss = 0; iss < weekdays.size(); iss++) {
                Date date1 = DateTimeUtils.stringToDate(dateFormat.format(date.getTime()), "MM/dd/yyyy");
                Date date2 = DateTimeUtils.stringToDate(dateFormat.format(weekdays.get(iss)), "MM/dd/yyyy");
                if (date1.compareTo(date2) == 0) {
                    // Converts the 0-based loop index into the 1-based day number that isDay uses.
                    int number = iss;
                    number = number + 1;
                    isday = number;
                }
            }
            setLastTimesheet(true, isday);

        }

        // Starts the asynchronous client-holiday request before the key lists below exist. Its
        // callback touches only weekdays_formate, Client_Holiday_Desc_Hasmap and the loader before
        // calling notifyDataSetChanged, so it does not need them.
        wsClientHoliday(context);
        CC = new CommonClass(context);

        // Each flag is true when its task has at least one row. The calculate helpers test these
        // flags before reading the key lists.
        isST = this.positions.ST.size() > 0;
        isOT = this.positions.OT.size() > 0;
        isDT = this.positions.DT.size() > 0;
        isTimeOff = this.positions.TIME_OFF.size() > 0;
        isSickOff = this.positions.SICK_OFF.size() > 0;
        isHoliday = this.positions.HOLIDAY.size() > 0;

        // ArrayList copies of the map key sets, in the iteration order of those sets. Rules that
        // read index 0 of a list depend on that order.
        Set<Integer> keySets_st = this.positions.ST.keySet();
        STkeySets = new ArrayList<>(keySets_st);

        Set<Integer> keySets_ot = this.positions.OT.keySet();
        OTkeySets = new ArrayList<>(keySets_ot);

        Set<Integer> keySets_dt = this.positions.DT.keySet();
        DTkeySets = new ArrayList<>(keySets_dt);

        Set<Integer> keySets_time_off = this.positions.TIME_OFF.keySet();
        TimeOffkeySets = new ArrayList<>(keySets_time_off);

        Set<Integer> keySets_sick_off = this.positions.SICK_OFF.keySet();
        SickOffkeySets = new ArrayList<>(keySets_sick_off);

        Set<Integer> keySets = this.positions.HOLIDAY.keySet();
        HolidaykeySets = new ArrayList<>(keySets);

        // When editable, predefined holidays come from HolidayDescr. In read-only mode they are
        // inferred from the stored holiday hours instead.
        if (isEditable) {

            // HolidayDescr holds "date:description" entries separated by ';'
            if (Utility.isNotNull(timesheetBasicData.HolidayDescr)) {
                // With ';' the string holds several entries. Each entry is split on ':' into a
                // date, later compared with the column dates, and a description. An entry without
                // ':' makes get(1) throw, and a description containing ':' keeps only its text up
                // to that ':'.
                if (timesheetBasicData.HolidayDescr.contains(";")) {

                    List<String> fullholiday_Desc = Arrays.asList(timesheetBasicData.HolidayDescr.split(";"));
                    for (int i6 = 0; i6 < fullholiday_Desc.size(); i6++) {

                        Holiday_Names.add(Arrays.asList(fullholiday_Desc.get(i6).split(":")).get(0));
                        Holiday_Desc.add(Arrays.asList(fullholiday_Desc.get(i6).split(":")).get(1));
                    }
                } else {
                    // A single entry without ';' is split the same way.
                    Holiday_Names.add(Arrays.asList(timesheetBasicData.HolidayDescr.split(":")).get(0));
                    Holiday_Desc.add(Arrays.asList(timesheetBasicData.HolidayDescr.split(":")).get(1));
                }
            }

        } else {
            // Read-only: any day on which the first holiday row has more than 0 hours is marked as
            // a holiday with an empty description. The block further down then sets that day to 8
            // hours, and the day is shown checked and locked.
            if (HolidaykeySets.size() > 0) {

                if (tsDataList.get(HolidaykeySets.get(0)).Day1.hours > 0)
                    Holiday_Desc_Hasmap.put(0, "");

                if (tsDataList.get(HolidaykeySets.get(0)).Day2.hours > 0)
                    Holiday_Desc_Hasmap.put(1, "");

                if (tsDataList.get(HolidaykeySets.get(0)).Day3.hours > 0)
                    Holiday_Desc_Hasmap.put(2, "");

                if (tsDataList.get(HolidaykeySets.get(0)).Day4.hours > 0)
                    Holiday_Desc_Hasmap.put(3, "");

                if (tsDataList.get(HolidaykeySets.get(0)).Day5.hours > 0)
                    Holiday_Desc_Hasmap.put(4, "");

                if (tsDataList.get(HolidaykeySets.get(0)).Day6.hours > 0)
                    Holiday_Desc_Hasmap.put(5, "");

                if (tsDataList.get(HolidaykeySets.get(0)).Day7.hours > 0)
                    Holiday_Desc_Hasmap.put(6, "");
            }
        }

        // Column dates are formatted as MM/dd/yyyy in the default locale and compared
        // case-insensitively with the holiday names. A holiday whose name equals the third
        // column's formatted date is stored under key 2. The loop reads seven dates, so weekdays
        // needs at least seven entries.
        Locale defaultLocale = Locale.getDefault();
        DateFormat dfs = new SimpleDateFormat("MM/dd/yyyy", defaultLocale);

        // Runs only when a holiday row exists, and the read-only fill above has the same guard.
        // That is why HolidaykeySets.get(0) below is reachable whenever the map has keys.
        if (isHoliday && Holiday_Names.size() > 0) {
            for (int i2 = 0; i2 < 7; i2++) {
                String s2 = dfs.format(weekdays.get(i2));
                for (int i22 = 0; i22 < Holiday_Names.size(); i22++) {
                    if (s2.equalsIgnoreCase(Holiday_Names.get(i22))) {
                        Holiday_Desc_Hasmap.put(i2, Holiday_Desc.get(i22));
                    }
                }

            }
        }

        // Writes 8 hours into the first holiday row for each predefined holiday column, mapping
        // key k to day k + 1; for example, key 0 sets day 1. These hours then count in the weekly
        // totals that include holidays.
        if (Holiday_Desc_Hasmap.containsKey(0)) {
            tsDataList.get(HolidaykeySets.get(0)).setDayValue(1, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(1)) {
            tsDataList.get(HolidaykeySets.get(0)).setDayValue(2, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(2)) {
            tsDataList.get(HolidaykeySets.get(0)).setDayValue(3, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(3)) {
            tsDataList.get(HolidaykeySets.get(0)).setDayValue(4, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(4)) {
            tsDataList.get(HolidaykeySets.get(0)).setDayValue(5, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(5)) {
            tsDataList.get(HolidaykeySets.get(0)).setDayValue(6, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(6)) {
            tsDataList.get(HolidaykeySets.get(0)).setDayValue(7, HOLIDAY_HOURS);
        }

        // Labels the first row of each worked task with its client and project
        for (int i = 0; i < tsDataList.size(); i++) {

                // Only ST, DT and OT rows take part, compared case-insensitively, and consecutive
                // rows with the same ID share one header. For rows 0 (ST, ID A), 1 (OT, ID A) and
                // 2 (ST, ID B), headers go on rows 0 and 2. If ID A came back after B it would get
                // a second header, because only the previous ID is compared.
                if (tsDataList.get(i).Task.equalsIgnoreCase("ST") || tsDataList.get(i).Task.equalsIgnoreCase("DT") || tsDataList.get(i).Task.equalsIgnoreCase("OT")) {
                    current_task_id = tsDataList.get(i).ID;
                    // Builds "client project [type]", or "client project " with a trailing space
                    // when Utility.isNotNull rejects Emp_Type.
                    String setValue = tsDataList.get(i).Client_Name + " " + tsDataList.get(i).Project_Name +
                            (Utility.isNotNull(tsDataList.get(i).Emp_Type) ? " [" + tsDataList.get(i).Emp_Type + "]" : " ");
                    // While prev_task_id is still empty, as judged by Utility.isNotNull, the first
                    // worked row starts a header.
                    if (Utility.isNotNull(prev_task_id)) {
                        if (!prev_task_id.equals(current_task_id)) {
                            prev_task_id = current_task_id;
                            PositionProjectSet.put(i, setValue);
                        }
                    } else {
                        prev_task_id = current_task_id;
                        PositionProjectSet.put(i, setValue);
                    }

                }
        }

    }

    /**
     * On both gaining and losing focus, rewrites the field through setValueIntoEditText: "7.50"
     * becomes "7.5", and "0", "." or an empty field become an empty field. The setText fires the
     * row's TextWatcher; when only the form of the number changed, validateFunction accepts at
     * once because the old and new values are equal.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;

            if (Utility.isNotNull(((EditText) v).getText().toString()) && !((EditText) v).getText().toString().equals("."))
                setValueIntoEditText(et, Float.parseFloat(((EditText) v).getText().toString()));
            else
                setValueIntoEditText(et, 0F);

            if (hasFocus) {
                // Puts the cursor after the last character when the field gains focus.
                et.setSelection(et.getText().length());
            }
        }
    };
    /**
     * Holiday checkbox touch handler. On finger up it clears focus from the currently focused
     * view, which runs that view's focus listener. On a predefined holiday day it then shows the
     * description and consumes the touch, so the box does not toggle. Other touches return false
     * and the checkbox handles them normally. The cast needs an Activity context.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Each touched view must carry day_tag; the holiday row boxes receive it when their
            // holder is created.
            int day = (int) v.getTag(R.string.day_tag);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                View focuseddd = ((Activity) context).getCurrentFocus();
                if (focuseddd != null) {
                    Log.e("focused ==", "" + ((Activity) context).getCurrentFocus());
                    focuseddd.clearFocus();
                    try {
                        Log.e("focused ==", "" + ((Activity) context).getCurrentFocus());
                    } catch (Exception ee) {
                        Log.e("focused ==", "" + ee.toString());

                    }

                }

                // Touching a holiday cell shows its description instead of editing it
                if (Holiday_Desc_Hasmap.containsKey(day - 1)) {
                    CC.showAlert(Holiday_Desc_Hasmap.get(day - 1));
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Gate shared by the TextWatcher and validateFunction. The watcher sets it true before each
     * check, rule branches that test it fire only while it is true, and a rejection sets it false
     * until the next edit reopens it.
     */
    private boolean isChangeRequire = true;
    /**
     * Runs when a holiday checkbox changes. It refuses or reverts the change on predefined holiday
     * days, on days that already hold ST, time off, sick or OT hours, and when 8 more hours would
     * lift the week above 40. Otherwise checking writes 8 holiday hours to the day and zeroes its
     * ST, TO and SO, and unchecking zeroes the holiday day; both then rebind. It reports the
     * holiday total to the host on every path.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Day, row and position come from view tags. rowType and position both carry the
            // adapter position captured at bind.
            int day = (int) compoundButton.getTag(R.string.day_tag);
            int rowType = (int) compoundButton.getTag(R.string.rowType_tag);
            int positions = (int) compoundButton.getTag(R.string.position_tag);
            Float per_day_hours = 0.0F, task_total = 0.0F;
            Log.e("Checked ? - ", day + " is " + isChecked);
            // Sums the ST, time off, sick and OT hours of the clicked day across their rows. If
            // the sum is above 0, the holiday change is reverted further down.
            if (isST) {
                for (int i = 0; i < STkeySets.size(); i++) {
                    per_day_hours += tsDataList.get(STkeySets.get(i)).getDayValue(day);
                }
            }
            if (isTimeOff) {
                for (int i = 0; i < TimeOffkeySets.size(); i++) {
                    per_day_hours += tsDataList.get(TimeOffkeySets.get(i)).getDayValue(day);
                }
            }
            if (isSickOff) {
                for (int i = 0; i < SickOffkeySets.size(); i++) {
                    per_day_hours += tsDataList.get(SickOffkeySets.get(i)).getDayValue(day);
                }
            }
            if (isOT) {
                for (int i = 0; i < OTkeySets.size(); i++) {
                    per_day_hours += tsDataList.get(OTkeySets.get(i)).getDayValue(day);
                }
            }

            // day - 1 turns the 1-based tag into the map's 0-based key. A predefined holiday box
            // is put back to checked. The listener is removed around setChecked so the
            // programmatic change does not run this method again, and the same pattern is used
            // below.
            if (Holiday_Desc_Hasmap.containsKey(day - 1)) {
                // A predefined holiday stays checked
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(true);
                compoundButton.setOnCheckedChangeListener(this);
            } else if (per_day_hours > 0.0F) {
                // Reverts the toggle: a day with worked or leave hours cannot become a holiday,
                // and unchecking such a day is reverted the same way.
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(!isChecked);
                compoundButton.setOnCheckedChangeListener(this);
                CC.showToast(R.string.timesheet_holiday_apply_perday);
            } else {
                Float holidayHours = 0.0F, hoTotal = 0.0F;
                // For the holiday row, hoTotal is the whole holiday total and holidayHours is the
                // part on predefined days. The difference is floating holiday hours on other days.
                if (isHoliday && HolidaykeySets.contains(positions)) {

                    hoTotal = calculateTaskTotal(HolidaykeySets);
                    if (hoTotal > 0) {
                        for (int i = 1; i <= 7; i++) {
                            // Counts holiday-row hours only on predefined days.
                            if (Holiday_Desc_Hasmap.containsKey(i - 1))
                                holidayHours = holidayHours + tsDataList.get(HolidaykeySets.get(0)).getDayValue(i);
                        }
                    }

                    // Clears holiday hours entered on days that are not predefined holidays
                    if (hoTotal - holidayHours > 0) {
                        if (calculateTaskTotal(HolidaykeySets) > 0) {
                            for (int i = 1; i <= 7; i++) {
                                if (!Holiday_Desc_Hasmap.containsKey(i - 1)) {
                                    tsDataList.get(HolidaykeySets.get(0)).setDayValue(i, 0.0F);
                                }
                            }
                        }
                    }

                }

                Log.e(TAG, "holiday ==hoTotal1==" + (hoTotal - holidayHours));

                // The clearing above has already run, so this weekly figure leaves out floating
                // hours just removed. With 36 ST hours, 36 + 8 = 44 is above 40 and the check is
                // reverted; with 32 it gives 40 and is allowed.
                Float weeklyHO = calculateWeekly_ST_TO_SO_HO();
                Log.e(TAG, "holiday ==weekly_ST_TO_SO_HO==" + weeklyHO);
                if (weeklyHO + HOLIDAY_HOURS > 40 && isChecked) {
                    compoundButton.setOnCheckedChangeListener(null);
                    compoundButton.setChecked(!isChecked);
                    compoundButton.setOnCheckedChangeListener(this);
                    CC.showToast(R.string.timesheet_entry_msg_HO_not_allow_max_40);

                    Float weeklyHO_after = calculateWeekly_ST_TO_SO_HO();
                    Log.e(TAG, "holiday =after= weekly_ST_TO_SO_HO==" + weeklyHO_after);
                } else {

                    // Re-adds this day's ST, TO and SO hours. Reaching this point means they
                    // summed to 0 above, so per_day_hours stays 0 unless the data changed in
                    // between.
                    if (isST) {
                        for (int i = 0; i < STkeySets.size(); i++) {
                            per_day_hours += tsDataList.get(STkeySets.get(i)).getDayValue(day);
                        }
                    }

                    if (isTimeOff) {
                        for (int i = 0; i < TimeOffkeySets.size(); i++) {
                            per_day_hours += tsDataList.get(TimeOffkeySets.get(i)).getDayValue(day);
                        }
                    }

                    if (isSickOff) {
                        for (int i = 0; i < SickOffkeySets.size(); i++) {
                            per_day_hours += tsDataList.get(SickOffkeySets.get(i)).getDayValue(day);
                        }
                    }

                    Log.e("holiday ", "per_day_hours - " + per_day_hours);

                    if (per_day_hours > 0.0F) {
                        compoundButton.setOnCheckedChangeListener(null);
                        compoundButton.setChecked(!isChecked);
                        compoundButton.setOnCheckedChangeListener(this);
                        CC.showToast(R.string.timesheet_holiday_apply_perday);
                    } else if (isHoliday && !isCalifornia && timesheetBasicData.isSalaried() && calculateThatDaysOT(day)) {
                        // For non-California salaried users, calculateThatDaysOT scans rows 0 and
                        // 1 as ST and OT for a day with under 8 ST and some OT. If one is found,
                        // the box is set checked and an alert is shown, and no hours are written.
                        compoundButton.setOnCheckedChangeListener(null);
                        compoundButton.setChecked(true);
                        compoundButton.setOnCheckedChangeListener(this);
                        MessageUtils.showAlert(context, context.getString(R.string.timesheet_entry_msg_holiday_update_not_allow_OT_Fill, 40F));
                    } else {

                        // If the holiday row's position is also an OT row with OT hours, the box
                        // is forced checked and a toast is shown. This also happens on uncheck;
                        // the notify step below then sees a state mismatch and skips.
                        task_total = 0.0F;
                        if (isOT && OTkeySets.contains(positions))
                            task_total = calculateTaskTotal(OTkeySets);

                        if (task_total > 0) {
                            compoundButton.setOnCheckedChangeListener(null);
                            compoundButton.setChecked(true);
                            compoundButton.setOnCheckedChangeListener(this);
                            CC.showToast(R.string.timesheet_holiday_uncheck_for_OT);
                        }

                        // Checking a day: floating hours on other non-predefined days are cleared
                        // first, so checking a new day moves the floating holiday rather than
                        // adding one. For example, if day 2 holds 8 and day 3 is checked, day 2
                        // ends at 0 and day 3 at 8.
                        if (isChecked) {

                            if (isHoliday && HolidaykeySets.contains(positions)) {
                                if (calculateTaskTotal(HolidaykeySets) > 0) {
                                    for (int i = 1; i <= 7; i++) {
                                        if (!Holiday_Desc_Hasmap.containsKey(i - 1)) {
                                            tsDataList.get(HolidaykeySets.get(0)).setDayValue(i, 0.0F);
                                        }
                                    }
                                }
                            }

                            // Zeroes the day's ST, TO and SO cells. Predefined days were handled
                            // by the first branch, so the map test here holds for each day that
                            // reaches it.
                            if (isST) {
                                for (int i = 0; i < STkeySets.size(); i++) {
                                    if (!Holiday_Desc_Hasmap.containsKey(day - 1)) {
                                        tsDataList.get(STkeySets.get(i)).setDayValue(day, 0.0F);
                                    }
                                }
                            }
                            if (isTimeOff) {
                                for (int i = 0; i < TimeOffkeySets.size(); i++) {
                                    if (!Holiday_Desc_Hasmap.containsKey(day - 1)) {
                                        tsDataList.get(TimeOffkeySets.get(i)).setDayValue(day, 0.0F);
                                    }
                                }
                            }
                            if (isSickOff) {
                                for (int i = 0; i < SickOffkeySets.size(); i++) {
                                    if (!Holiday_Desc_Hasmap.containsKey(day - 1)) {
                                        tsDataList.get(SickOffkeySets.get(i)).setDayValue(day, 0.0F);
                                    }
                                }
                            }

                            // Gives the checked day its 8 holiday hours in the first holiday row.
                            if (isHoliday && HolidaykeySets.contains(positions)) {
                                if (!Holiday_Desc_Hasmap.containsKey(day - 1)) {
                                    tsDataList.get(HolidaykeySets.get(0)).setDayValue(day, HOLIDAY_HOURS);
                                }
                            }
                        }

                        // Rebinds only when the box still shows the requested state and
                        // RecyclerView is not in a layout pass, since notifyDataSetChanged during
                        // layout computation throws IllegalStateException.
                        if (compoundButton.isChecked() == isChecked && !recyclerView.isComputingLayout()) {

                            // Unchecking a non-predefined day removes its 8 holiday hours before
                            // the rebind.
                            if (isHoliday && !isChecked && HolidaykeySets.contains(positions)) {
                                if (!Holiday_Desc_Hasmap.containsKey(day - 1)) {
                                    tsDataList.get(HolidaykeySets.get(0)).setDayValue(day, 0.0F);
                                }
                            }

                            notifyDataSetChanged();
                        }
                    }
                }
            }

            // Runs on every path, including reverted changes: the total of the holiday rows is
            // reported for the row and stored in its Total.
            task_total = calculateTaskTotal(HolidaykeySets);
            Log.e(TAG, "holiday  rowType==" + rowType + "   isChangeRequire==" + isChangeRequire + "   weeklyTotal==" + task_total);
            if (listener != null)
                listener.onChangeAnything();
            Log.e(TAG, "holiday  onChangeAnything==");
            if (listener != null)
                listener.onWeeklyChange(rowType, task_total);
            tsDataList.get(rowType).Total = task_total;
        }
    };

    private boolean isAnyDataChanged = false;

    /**
     * Inflates the layout for the view type that getItemViewType returned; unknown types fall back
     * to the read-only layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        
        switch(viewType)
        {
            case TIMESHEET_ENTRY_HOLIDAY:
                View v113 = inflater.inflate(R.layout.item_timesheet_entry_holiday, parent, false);
                return new TimesheetEntryHolidayHolder(v113);
    
            case TIMESHEET_ENTRY:
                View v111 = inflater.inflate(R.layout.item_timesheet_entry, parent, false);
                return new TimesheetEntryViewHolder(v111);
    
            case TIMESHEET_VIEW:
            default: {
                View v112 = inflater.inflate(R.layout.item_timesheet_view, parent, false);
                return new TimesheetViewViewHolder(v112);
            }
        }
    }

    /**
     * Binds by holder class, then colours the row background, with row 0, odd rows and even rows
     * getting three different ARGB values. Each of the three layouts must contain a view with id
     * main_layout, or findViewById returns null here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimesheetEntryViewHolder) {
            setupTimesheetEntryHolder(position, (TimesheetEntryViewHolder) holder);
        } 
        else {
            if (holder instanceof TimesheetViewViewHolder) {
                setupTimesheetViewHolder(position, (TimesheetViewViewHolder) holder);
            }
            else if (holder instanceof TimesheetEntryHolidayHolder) {
                setupTimesheetEntryHolidayHolder(position, (TimesheetEntryHolidayHolder) holder);
            }
        }
        

        if(position == 0) {
            holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#CC0055b8"));
        }
        else {
            switch (position % 2) {
                case 1:
                    holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#BF0055b8"));
                    break;
                case 0:
                    holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#B30055b8"));
                    break;
            }
        }        
    }

    @Override
    public int getItemCount() {
        return tsDataList.size();
    }

    /**
     * Holiday rows get the checkbox layout in both modes; other rows get the entry or the view
     * layout according to isEditable.
     */
    @Override
    public int getItemViewType(int position) {
        // 111   isEditable=true
        // 112   isEditable=false
        // 113   isHoliday=true && position in Map<TimesheetPosition Class>.containsKey(position)
        return (isHoliday && positions.HOLIDAY.containsKey(position)) ? 113 : ((isEditable) ? 111 : 112);
    }

    /**
     * Returns the adapter's live list, including edits not yet saved.
     */
    public List<MW_TimesheetWeekly> getTimesheetWeekly() { return tsDataList; }

    /**
     * ST + TO + SO + HO for the week, plus the 8-hour padding for the columns after isDay.
     */
    public Float getWeeklyTotal() { return calculateWeekly_ST_TO_SO_HO(); }

    /**
     * Read-only binding. It sets the header and labels the row by the first matching task type, in
     * the order ST, OT, DT, time off, sick, holiday. It then reports that type's total through the
     * listener and shows each day's hours. A row of none of these types gets no label or day
     * values set here.
     */
    private void setupTimesheetViewHolder(int position, TimesheetViewViewHolder holder)
    {
        MW_TimesheetWeekly weekly = null;

        boolean isST_Task = (isST && positions.ST.containsKey(position));
        boolean isOT_Task = (isOT && positions.OT.containsKey(position));
        boolean isDT_Task = (isDT && positions.DT.containsKey(position));
        boolean isTimeOff_Task = (isTimeOff && positions.TIME_OFF.containsKey(position));
        boolean isSickOff_Task = (isSickOff && positions.SICK_OFF.containsKey(position));
        boolean isHoliday_Task = (isHoliday && positions.HOLIDAY.containsKey(position));

        if(PositionProjectSet.containsKey(position))
        {
            holder.tvProjectTitle.setVisibility(View.VISIBLE);
            holder.tvProjectTitle.setText(PositionProjectSet.get(position));
        }
        else
            holder.tvProjectTitle.setVisibility(View.GONE);


        if (isST_Task)      
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_straight_time);
            
            Float this_total = calculateTaskTotal(STkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isOT_Task) 
        {
            weekly = tsDataList.get(position); 
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_over_time);
            
            Float this_total = calculateTaskTotal(OTkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isDT_Task) 
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_double_time);

            Float this_total = calculateTaskTotal(DTkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isTimeOff_Task) 
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_time_off);
            
            Float this_total = calculateTaskTotal(TimeOffkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isSickOff_Task) 
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_sick_off);
            
            Float this_total = calculateTaskTotal(SickOffkeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        else if (isHoliday_Task)
        {
            weekly = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);

            Float this_total = calculateTaskTotal(HolidaykeySets);
            if(listener!=null)
                listener.onWeeklyChange(position, this_total);
        }
        
        if (weekly != null)
        {
            // dfValue drops trailing zeros, so 7.50 shows as "7.5"; zero or negative hours show as
            // "0".
            holder.tvDay1.setText((weekly.Day1.hours > 0) ? "" + dfValue.format(weekly.Day1.hours) : "0");
            holder.tvDay2.setText((weekly.Day2.hours > 0) ? "" + dfValue.format(weekly.Day2.hours) : "0");
            holder.tvDay3.setText((weekly.Day3.hours > 0) ? "" + dfValue.format(weekly.Day3.hours) : "0");
            holder.tvDay4.setText((weekly.Day4.hours > 0) ? "" + dfValue.format(weekly.Day4.hours) : "0");
            holder.tvDay5.setText((weekly.Day5.hours > 0) ? "" + dfValue.format(weekly.Day5.hours) : "0");
            holder.tvDay6.setText((weekly.Day6.hours > 0) ? "" + dfValue.format(weekly.Day6.hours) : "0");
            holder.tvDay7.setText((weekly.Day7.hours > 0) ? "" + dfValue.format(weekly.Day7.hours) : "0");
        }
    }


    /**
     * Entry binding. It sets the header and label and decides which day fields are enabled from
     * holiday hours, project type, per-day flags and the L_Off/R_Off counts. It then loads the
     * values, attaches a new TextWatcher, and reports the total of the row's type.
     */
    private void setupTimesheetEntryHolder(int position, TimesheetEntryViewHolder holder) {
        MW_TimesheetWeekly obj = null;

        final boolean isThisST = isST && positions.ST.containsKey(position);
        final boolean isThisOT = isOT && positions.OT.containsKey(position);
        final boolean isThisDT = isDT && positions.DT.containsKey(position);

        final boolean isThisTimeOff = isTimeOff && (positions.TIME_OFF.containsKey(position));
        final boolean isThisSickOff = isSickOff && positions.SICK_OFF.containsKey(position);
        final boolean isThisHoliday = isHoliday && positions.HOLIDAY.containsKey(position);

        if (PositionProjectSet.containsKey(position)) {
            holder.tvProjectTitle.setVisibility(View.VISIBLE);
            holder.tvProjectTitle.setText(PositionProjectSet.get(position));
        } else {
            holder.tvProjectTitle.setVisibility(View.GONE);
        }

        // The checks run in order, so a row present in several maps takes the earliest type. If
        // the row belongs to no type, obj stays null and HashMapTasktype keeps its earlier value.
        if (isThisST) {
            obj = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_straight_time);
            HashMapTasktype = STkeySets;
        } else if (isThisOT) {
            obj = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_over_time);
            HashMapTasktype = OTkeySets;
        } else if (isThisDT) {
            obj = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_double_time);
            HashMapTasktype = DTkeySets;
        } else if (isThisTimeOff) {
            obj = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_time_off);
            HashMapTasktype = TimeOffkeySets;
        } else if (isThisSickOff) {
            obj = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_sick_off);
            HashMapTasktype = SickOffkeySets;
        } else if (isThisHoliday) {
            obj = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);
            HashMapTasktype = HolidaykeySets;
        }

        Log.e(TAG, "isHoliday==" + isHoliday + "   isThisOT=" + isThisOT);

        Log.e("HO-indexOf()", "" + HolidaykeySets.indexOf(position));


        // Project_Name must not be null. "Premium Shift" is matched case-sensitively here, while
        // wsClientHoliday looks for "Premium".
        isPremiumProject = tsDataList.get(position).Project_Name.contains("Premium Shift");

        // When a holiday row exists, each case reads the first holiday row. Salaried: a day with
        // exactly 8 holiday hours is disabled on non-OT, non-DT rows, so holiday day 3 = 8
        // disables etDay3 on an ST row but not on an OT row. Premium project: days 1 to 5 are
        // enabled only where the holiday row holds 8, and days 6 and 7 are not set in this branch.
        if (isHoliday) {
            if (timesheetBasicData.isSalaried()) {
                holder.etDay1.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day1.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay2.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day2.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay3.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day3.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay4.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day4.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay5.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day5.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay6.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day6.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay7.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day7.hours == 8 && !isThisOT && !isThisDT));
            } else if (isPremiumProject) {
                holder.etDay1.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day1.hours == 8);
                holder.etDay2.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day2.hours == 8);
                holder.etDay3.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day3.hours == 8);
                holder.etDay4.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day4.hours == 8);
                holder.etDay5.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day5.hours == 8);
            } else {
                // Other holiday cases: a day with 8 holiday hours is disabled unless it is a
                // predefined holiday.
                holder.etDay1.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day1.hours == 8)) || Holiday_Desc_Hasmap.containsKey(0));
                holder.etDay2.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day2.hours == 8)) || Holiday_Desc_Hasmap.containsKey(1));
                holder.etDay3.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day3.hours == 8)) || Holiday_Desc_Hasmap.containsKey(2));
                holder.etDay4.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day4.hours == 8)) || Holiday_Desc_Hasmap.containsKey(3));
                holder.etDay5.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day5.hours == 8)) || Holiday_Desc_Hasmap.containsKey(4));
                holder.etDay6.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day6.hours == 8)) || Holiday_Desc_Hasmap.containsKey(5));
                holder.etDay7.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day7.hours == 8)) || Holiday_Desc_Hasmap.containsKey(6));
            }

        } else if (isPremiumProject) {
            // Premium project without a holiday row: weekdays are editable only on client holiday
            // columns found by wsClientHoliday, and both weekend days are editable. Until that
            // request returns, days 1 to 5 stay disabled.
            holder.etDay1.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(0));
            holder.etDay2.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(1));
            holder.etDay3.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(2));
            holder.etDay4.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(3));
            holder.etDay5.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(4));
            holder.etDay6.setEnabled(true);
            holder.etDay7.setEnabled(true);
        } else {

            // Default case: each day follows its own isDisable flag. obj must be non-null here,
            // meaning the row must belong to one of the six task types.
            holder.etDay1.setEnabled(!obj.Day1.isDisable);
            holder.etDay2.setEnabled(!obj.Day2.isDisable);
            holder.etDay3.setEnabled(!obj.Day3.isDisable);
            holder.etDay4.setEnabled(!obj.Day4.isDisable);
            holder.etDay5.setEnabled(!obj.Day5.isDisable);
            holder.etDay6.setEnabled(!obj.Day6.isDisable);
            holder.etDay7.setEnabled(!obj.Day7.isDisable);
        }

        if (obj != null) {
            // These setText calls reach the watcher attached in this holder's previous bind. A
            // field without focus skips that watcher's validation block and only has its type
            // total recomputed and reported.
            setValueIntoEditText(holder.etDay1, obj.Day1.hours);
            setValueIntoEditText(holder.etDay2, obj.Day2.hours);
            setValueIntoEditText(holder.etDay3, obj.Day3.hours);
            setValueIntoEditText(holder.etDay4, obj.Day4.hours);
            setValueIntoEditText(holder.etDay5, obj.Day5.hours);
            setValueIntoEditText(holder.etDay6, obj.Day6.hours);
            setValueIntoEditText(holder.etDay7, obj.Day7.hours);
        }

        // setFilters replaces any earlier filter list with the shared hoursFilter.
        holder.etDay1.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay2.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay3.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay4.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay5.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay6.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay7.setFilters(new InputFilter[]{hoursFilter});

        listView.clear();
        listView.add(holder.etDay1);
        listView.add(holder.etDay2);
        listView.add(holder.etDay3);
        listView.add(holder.etDay4);
        listView.add(holder.etDay5);
        listView.add(holder.etDay6);
        listView.add(holder.etDay7);

        // Disable the first L_Off and the last R_Off day fields of the row
        if (!isThisTimeOff && !isThisSickOff) {
            // For worked rows, L_Off and R_Off apply only when the row's own index is in the
            // matching key list. For example, L_Off "2" and R_Off "1" disable etDay1, etDay2 and
            // etDay7. The strings must parse as integers, and a count above 7 indexes past
            // listView.
            if (STkeySets.size() > 0) {

                for (int i = 0; i < STkeySets.size(); i++) {
                    if (Validate.isNotNull(tsDataList.get(STkeySets.get(i)).L_Off)) {
                        if (position == (STkeySets.get(i))) {
                            for (int j = 0; j < Integer.parseInt(tsDataList.get(STkeySets.get(i)).L_Off); j++) {
                                listView.get(j).setEnabled(false);
                            }
                        }
                    }
                }
                for (int i = 0; i < STkeySets.size(); i++) {
                    if (Validate.isNotNull(tsDataList.get(STkeySets.get(i)).R_Off)) {
                        if (position == (STkeySets.get(i))) {
                            // Counts down from index 6, so R_Off = 2 stops after indexes 6 and 5.
                            for (int k = listView.size() - 1; k > (listView.size() - 1) - Integer.parseInt(tsDataList.get(STkeySets.get(i)).R_Off); k--) {
                                listView.get(k).setEnabled(false);
                            }
                        }
                    }
                }
            }

            if (OTkeySets.size() > 0) {
                for (int i = 0; i < OTkeySets.size(); i++) {
                    if (Validate.isNotNull(tsDataList.get(OTkeySets.get(i)).L_Off)) {
                        if (position == (OTkeySets.get(i))) {
                            for (int j = 0; j < Integer.parseInt(tsDataList.get(OTkeySets.get(i)).L_Off); j++) {
                                listView.get(j).setEnabled(false);
                            }
                        }
                    }
                }
                for (int i = 0; i < OTkeySets.size(); i++) {
                    if (Validate.isNotNull(tsDataList.get(OTkeySets.get(i)).R_Off)) {
                        if (position == (OTkeySets.get(i))) {
                            for (int k = listView.size() - 1; k > (listView.size() - 1) - Integer.parseInt(tsDataList.get(OTkeySets.get(i)).R_Off); k--) {
                                listView.get(k).setEnabled(false);
                            }
                        }
                    }
                }
            }

            if (DTkeySets.size() > 0) {
                for (int i = 0; i < DTkeySets.size(); i++) {
                    if (Validate.isNotNull(tsDataList.get(DTkeySets.get(i)).L_Off)) {
                        if (position == (DTkeySets.get(i))) {
                            for (int j = 0; j < Integer.parseInt(tsDataList.get(DTkeySets.get(i)).L_Off); j++) {
                                listView.get(j).setEnabled(false);
                            }
                        }
                    }
                }
                for (int i = 0; i < DTkeySets.size(); i++) {
                    if (Validate.isNotNull(tsDataList.get(DTkeySets.get(i)).R_Off)) {
                        if (position == DTkeySets.get(i)) {
                            for (int k = listView.size() - 1; k > (listView.size() - 1) - Integer.parseInt(tsDataList.get(DTkeySets.get(i)).R_Off); k--) {
                                listView.get(k).setEnabled(false);
                            }
                        }
                    }
                }
            }
        } else {

            // Time-off and sick rows take their limits from the ST rows rather than from
            // themselves.
            if (STkeySets.size() > 1) {
                int stIn = 0;
                if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).L_Off)) {
                    stIn = Integer.parseInt(tsDataList.get(STkeySets.get(0)).L_Off);
                }

                int endTime = 0;
                if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).R_Off)) {
                    endTime = Integer.parseInt(tsDataList.get(STkeySets.get(0)).R_Off);
                }


                // Takes the smallest L_Off over the ST rows, starting from the first one: L_Off
                // values of 2 and 1 give stIn = 1, which disables etDay1. If the first ST row has
                // no L_Off, stIn starts at 0, and only a value of 0 or less can replace it.
                for (int i = 1; i < STkeySets.size(); i++) {
                    if (Validate.isNotNull(tsDataList.get(STkeySets.get(i)).L_Off)) {
                        if (stIn >= Integer.parseInt(tsDataList.get(STkeySets.get(i)).L_Off)) {
                            stIn = Integer.parseInt(tsDataList.get(STkeySets.get(i)).L_Off);
                        }
                    }
                }

                // smallest R_Off over all ST rows
                for (int i = 1; i < STkeySets.size(); i++) {
                    if (Validate.isNotNull(tsDataList.get(STkeySets.get(i)).R_Off)) {
                        if (endTime >= Integer.parseInt(tsDataList.get(STkeySets.get(i)).R_Off)) {
                            endTime = Integer.parseInt(tsDataList.get(STkeySets.get(i)).R_Off);
                        }
                    }
                }

                if (stIn > 0) {
                    for (int i = 0; i < stIn; i++) {
                        if (isThisTimeOff || isThisSickOff) {
                            listView.get(i).setEnabled(false);
                        }
                    }
                }

                if (endTime > 0) {
                    for (int i = listView.size() - 1; i > (listView.size() - 1) - endTime; i--) {
                        if (isThisTimeOff || isThisSickOff) {
                            listView.get(i).setEnabled(false);
                        }
                    }
                }
            } else {
                // With at most one ST row, row 0 of STkeySets supplies the limits; STkeySets must
                // not be empty here, or get(0) throws.
                if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).L_Off)) {
                    for (int j = 0; j < Integer.parseInt(tsDataList.get(STkeySets.get(0)).L_Off); j++) {
                        listView.get(j).setEnabled(false);
                    }
                }
                if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).R_Off)) {
                    for (int k = listView.size() - 1; k > (listView.size() - 1) - Integer.parseInt(tsDataList.get(STkeySets.get(0)).R_Off); k--) {
                        listView.get(k).setEnabled(false);
                    }
                }
            }
        }

        // Copies the current HashMapTasktype reference into a local for the total at the end of
        // this bind, because the field is reassigned by watchers.
        final ArrayList<Integer> PositionWeekTasksList = HashMapTasktype;

        // One watcher is created per bind. It closes over this holder and the position captured at
        // bind, is attached to all seven fields, and finds which field changed by comparing
        // Editable identity.
        final TextWatcher watcher = new TextWatcher() {
            // The value before the current change. It is read in beforeTextChanged and used to put
            // the field back when a rule rejects the edit.
            Float oldValue = 0f;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Rounded through dfValue so that it matches the precision of the new value it is
                // compared with.
                if (Utility.isNotNull(charSequence.toString()) && !charSequence.toString().trim().equalsIgnoreCase(".")) {
                    oldValue = Float.parseFloat(dfValue.format(Float.parseFloat(charSequence.toString())));
                } else {
                    oldValue = 0f;
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                int day = 0;
                EditText editText = null;

                Log.e(TAG, " ======================================================================= ");
                Log.e(TAG, "afterTextChanged  editable=" + editable);

                if (holder.etDay1.getText() == editable) {
                    editText = holder.etDay1;
                    day = 1;
                } else if (holder.etDay2.getText() == editable) {
                    editText = holder.etDay2;
                    day = 2;
                } else if (holder.etDay3.getText() == editable) {
                    editText = holder.etDay3;
                    day = 3;
                } else if (holder.etDay4.getText() == editable) {
                    editText = holder.etDay4;
                    day = 4;
                } else if (holder.etDay5.getText() == editable) {
                    editText = holder.etDay5;
                    day = 5;
                } else if (holder.etDay6.getText() == editable) {
                    editText = holder.etDay6;
                    day = 6;
                } else if (holder.etDay7.getText() == editable) {
                    editText = holder.etDay7;
                    day = 7;
                }
                // Data writes use the holder's adapter position at the time of the edit. The rule
                // type (startDayKey) and the task lookup below use the position captured at bind.
                final int adapterPosition = holder.getAdapterPosition();
                // Only edits in the focused field are validated. Programmatic setText on fields
                // without focus falls through to the total update below.
                if (editText != null && editText.hasFocus()) {
                    // Removed while the field is rewritten, so setValueIntoEditText does not
                    // re-enter this watcher; it is re-added after the branch.
                    editText.removeTextChangedListener(this);
                    Log.e("afterTextChanged", " for " + day);
                    // Reopens the gate so the rule checks in validateFunction can fire for this
                    // edit.
                    isChangeRequire = true;
                    float tempValue = 0f;
                    // A field that fails Utility.isNotNull or holds only "." counts as 0.
                    if (Utility.isNotNull(editText.getText().toString()) && !editText.getText().toString().trim().equalsIgnoreCase(".")) {
                        tempValue = Float.parseFloat(dfValue.format(Float.parseFloat(editText.getText().toString())));
                    }
                    // Days after the last working day are locked. With isDay 3, an edit on day 5
                    // is refused: the old value is restored in the data and on screen, and the
                    // cursor is put at the end.
                    if (isDay != 0 && day > isDay) {
                        MessageUtils.showAlert(context, R.string.msg_already_select_end_date);
                        tsDataList.get(adapterPosition).setDayValue(day, oldValue);
                        setValueIntoEditText(editText, oldValue);
                        editText.setSelection(editText.getText().toString().length());
                    } else if (!(validateFunction(editText, adapterPosition, day, oldValue, tempValue, position)) && (oldValue != tempValue)) {
                        // validateFunction writes the new value into tsDataList before checking,
                        // so a rejection has to write oldValue back here as well as on screen.
                        tsDataList.get(adapterPosition).setDayValue(day, oldValue);
                        setValueIntoEditText(editText, oldValue);
                        editText.setSelection(editText.getText().toString().length());
                    } else {
                        // Accepted: the value is stored and the adapter is marked as changed. The
                        // host is told only when the number actually changed.
                        Log.e(TAG, "editText onChangeAnything==" + day + "  oldValue==" + oldValue + "  newValue==" + tempValue);
                        tsDataList.get(adapterPosition).setDayValue(day, tempValue);
                        isAnyDataChanged = true;
                        if (listener != null && oldValue != tempValue) {
                            listener.onChangeAnything();
                        }
                        Log.e(TAG, "editText  onChangeAnything==");
                    }

                    editText.addTextChangedListener(this);
                    // When OT rows exist and the bound position is also a holiday row, the item at
                    // that position's index within HolidaykeySets is refreshed.
                    if (isOT) {
                        if (positions.OT.size() > 0 && isHoliday && HolidaykeySets.contains(position)) {
                            notifyItemChanged(HolidaykeySets.indexOf(position));
                        }
                    }
                }

                // Picks the key list for the bound row by exact Task name; a name that matches
                // none leaves HashMapTasktype unchanged. The resulting type total is stored in the
                // edited row's Total and reported to the host. An exception in this step is
                // printed and ignored.
                if (tsDataList.get(position).Task.equals("ST")) {
                    HashMapTasktype = STkeySets;
                } else if (tsDataList.get(position).Task.equals("DT")) {
                    HashMapTasktype = DTkeySets;
                } else if (tsDataList.get(position).Task.equals("Holiday")) {
                    HashMapTasktype = HolidaykeySets;
                } else if (tsDataList.get(position).Task.equals("OT")) {
                    HashMapTasktype = OTkeySets;
                } else if (tsDataList.get(position).Task.equals("Sick_Time")) {
                    HashMapTasktype = SickOffkeySets;
                } else if (tsDataList.get(position).Task.equals("Time_Off")) {
                    HashMapTasktype = TimeOffkeySets;
                }


                try {
                    Float weeklyTotal = calculateTaskTotal(HashMapTasktype);
                    tsDataList.get(adapterPosition).Total = weeklyTotal;

                    if (listener != null) {
                        listener.onWeeklyChange(adapterPosition, weeklyTotal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //nothing to do here
            }
        };

        // Each bind attaches this row's watcher to the seven fields and drops the one of the holder's
        // earlier bind, else both would check (and put back) one edit.
        for (EditText et : new EditText[]{holder.etDay1, holder.etDay2, holder.etDay3, holder.etDay4, holder.etDay5, holder.etDay6, holder.etDay7}) {
            et.removeTextChangedListener(holder.watcher);
            et.addTextChangedListener(watcher);
        }
        // Remembered so that the next bind of this holder can remove it.
        holder.watcher = watcher;

        holder.etDay1.setOnFocusChangeListener(focusChangeListener);
        holder.etDay2.setOnFocusChangeListener(focusChangeListener);
        holder.etDay3.setOnFocusChangeListener(focusChangeListener);
        holder.etDay4.setOnFocusChangeListener(focusChangeListener);
        holder.etDay5.setOnFocusChangeListener(focusChangeListener);
        holder.etDay6.setOnFocusChangeListener(focusChangeListener);
        holder.etDay7.setOnFocusChangeListener(focusChangeListener);

        // Reports the row type's total on every bind, so the host's figures follow scrolling as
        // well as edits.
        Float weeklyTotal = calculateTaskTotal(PositionWeekTasksList);
        tsDataList.get(position).Total = weeklyTotal;

        if (listener != null) {
            listener.onWeeklyChange(position, weeklyTotal);
        }
    }


    /**
     * Holiday row binding. It detaches the listeners, marks predefined days checked with the
     * locked drawable, and tags each box with the position. It then sets the enabled and checked
     * state from the first holiday row and attaches the check and touch listeners.
     */
    private void setupTimesheetEntryHolidayHolder(int position, TimesheetEntryHolidayHolder holder) {
        MW_TimesheetWeekly tmpData = null;

        // Listeners are removed first so that setChecked during the bind does not run
        // checkedChangeListener.
        holder.cbDay1.setOnCheckedChangeListener(null);
        holder.cbDay2.setOnCheckedChangeListener(null);
        holder.cbDay3.setOnCheckedChangeListener(null);
        holder.cbDay4.setOnCheckedChangeListener(null);
        holder.cbDay5.setOnCheckedChangeListener(null);
        holder.cbDay6.setOnCheckedChangeListener(null);
        holder.cbDay7.setOnCheckedChangeListener(null);

        // True whenever any holiday row exists. The data comes from the first holiday row, which
        // is the row that checkbox changes write to.
        boolean isThisHO = isHoliday && positions.HOLIDAY.size() > 0;
        if (isThisHO) {
            tmpData = tsDataList.get(HolidaykeySets.get(0));
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);
            Float total = calculateTaskTotal(HolidaykeySets);
            if (listener != null) {
                listener.onWeeklyChange(position, total);
            }
        }
        // Gives predefined days the locked look. isCheckedDisplay below also returns true for
        // them, because the constructor wrote 8 hours there.
        if(Holiday_Desc_Hasmap.containsKey(0)){
            holder.cbDay1.setChecked(true);
            holder.cbDay1.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if(Holiday_Desc_Hasmap.containsKey(1)){
            holder.cbDay2.setChecked(true);
            holder.cbDay2.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if(Holiday_Desc_Hasmap.containsKey(2)){
            holder.cbDay3.setChecked(true);
            holder.cbDay3.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if(Holiday_Desc_Hasmap.containsKey(3)){
            holder.cbDay4.setChecked(true);
            holder.cbDay4.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if(Holiday_Desc_Hasmap.containsKey(4)){
            holder.cbDay5.setChecked(true);
            holder.cbDay5.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if(Holiday_Desc_Hasmap.containsKey(5)){
            holder.cbDay6.setChecked(true);
            holder.cbDay6.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if(Holiday_Desc_Hasmap.containsKey(6)){
            holder.cbDay7.setChecked(true);
            holder.cbDay7.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if (isThisHO) {
            tmpData = tsDataList.get(HolidaykeySets.get(0));
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);
            Float total = calculateTaskTotal(HolidaykeySets);
            if (listener != null) {
                listener.onWeeklyChange(position, total);
            }
        }

        // Both tags carry the bound position. checkedChangeListener uses rowType for the Total it
        // writes and position for the key-list membership tests.
        holder.cbDay1.setTag(R.string.rowType_tag, position);
        holder.cbDay2.setTag(R.string.rowType_tag, position);
        holder.cbDay3.setTag(R.string.rowType_tag, position);
        holder.cbDay4.setTag(R.string.rowType_tag, position);
        holder.cbDay5.setTag(R.string.rowType_tag, position);
        holder.cbDay6.setTag(R.string.rowType_tag, position);
        holder.cbDay7.setTag(R.string.rowType_tag, position);

        holder.cbDay1.setTag(R.string.position_tag, position);
        holder.cbDay2.setTag(R.string.position_tag, position);
        holder.cbDay3.setTag(R.string.position_tag, position);
        holder.cbDay4.setTag(R.string.position_tag, position);
        holder.cbDay5.setTag(R.string.position_tag, position);
        holder.cbDay6.setTag(R.string.position_tag, position);
        holder.cbDay7.setTag(R.string.position_tag, position);

        if (tmpData != null) {
            float otTotal = 0.0F;
            // otTotal is computed only when this row is itself an OT row; otherwise it stays 0.
            if (isOT && OTkeySets.contains(position)) {
                otTotal = calculateTaskTotal(OTkeySets);
            }

            Log.e(TAG, "isTimeOff=" + isTimeOff + "    isThisHO=" + isThisHO + "   otTotal=" + otTotal);

            if (isEditable) {

                // Parsed as predefined || (floatingAllowed && (!isOT || ((isCalifornia && isOtRow)
                // ? thatOtRowDay1IsZero : otTotal == 0))). For a holiday row that is not an OT
                // row, otTotal is 0, so the box follows isFloatingHoliday alone. The California
                // case indexes tsDataList with the row's index within OTkeySets.
                holder.cbDay1.setEnabled(Holiday_Desc_Hasmap.containsKey(0) ||
                        timesheetBasicData.isFloatingHoliday() &&
                                (!isOT || (isCalifornia &&
                                        OTkeySets.contains(position) ?
                                        tsDataList.get(OTkeySets.indexOf(position)).getDayValue(1) == 0.0F : otTotal == 0.0F)));
                holder.cbDay2.setEnabled(Holiday_Desc_Hasmap.containsKey(1) ||
                        timesheetBasicData.isFloatingHoliday() &&
                                (!isOT || (isCalifornia &&
                                        OTkeySets.contains(position) ?
                                        tsDataList.get(OTkeySets.indexOf(position)).getDayValue(2) == 0.0F : otTotal == 0.0F)));
                holder.cbDay3.setEnabled(Holiday_Desc_Hasmap.containsKey(2) ||
                        timesheetBasicData.isFloatingHoliday() &&
                                (!isOT || (isCalifornia &&
                                        OTkeySets.contains(position) ?
                                        tsDataList.get(OTkeySets.indexOf(position)).getDayValue(3) == 0.0F : otTotal == 0.0F)));
                holder.cbDay4.setEnabled(Holiday_Desc_Hasmap.containsKey(3) ||
                        timesheetBasicData.isFloatingHoliday() &&
                                (!isOT || (isCalifornia &&
                                        OTkeySets.contains(position) ?
                                        tsDataList.get(OTkeySets.indexOf(position)).getDayValue(4) == 0.0F : otTotal == 0.0F)));
                holder.cbDay5.setEnabled(Holiday_Desc_Hasmap.containsKey(4) ||
                        timesheetBasicData.isFloatingHoliday() &&
                                (!isOT || (isCalifornia &&
                                        OTkeySets.contains(position) ?
                                        tsDataList.get(OTkeySets.indexOf(position)).getDayValue(5) == 0.0F : otTotal == 0.0F)));
                holder.cbDay6.setEnabled(Holiday_Desc_Hasmap.containsKey(5) ||
                        timesheetBasicData.isFloatingHoliday() &&
                                (!isOT || (isCalifornia &&
                                        OTkeySets.contains(position) ?
                                        tsDataList.get(OTkeySets.indexOf(position)).getDayValue(6) == 0.0F : otTotal == 0.0F)));
                holder.cbDay7.setEnabled(Holiday_Desc_Hasmap.containsKey(6) ||
                        timesheetBasicData.isFloatingHoliday() &&
                                (!isOT || (isCalifornia &&
                                        OTkeySets.contains(position) ?
                                        tsDataList.get(OTkeySets.indexOf(position)).getDayValue(7) == 0.0F : otTotal == 0.0F)));

            } else {
                // Read-only: only predefined days are enabled, since a disabled view does not pass
                // touches to its OnTouchListener and these boxes need it to show the description.
                holder.cbDay1.setEnabled(Holiday_Desc_Hasmap.containsKey(0));
                holder.cbDay2.setEnabled(Holiday_Desc_Hasmap.containsKey(1));
                holder.cbDay3.setEnabled(Holiday_Desc_Hasmap.containsKey(2));
                holder.cbDay4.setEnabled(Holiday_Desc_Hasmap.containsKey(3));
                holder.cbDay5.setEnabled(Holiday_Desc_Hasmap.containsKey(4));
                holder.cbDay6.setEnabled(Holiday_Desc_Hasmap.containsKey(5));
                holder.cbDay7.setEnabled(Holiday_Desc_Hasmap.containsKey(6));
            }

            holder.cbDay1.requestLayout();
            holder.cbDay2.requestLayout();
            holder.cbDay3.requestLayout();
            holder.cbDay4.requestLayout();
            holder.cbDay5.requestLayout();
            holder.cbDay6.requestLayout();
            holder.cbDay7.requestLayout();

            // A box is checked when the first holiday row holds exactly 8 hours on that day.
            holder.cbDay1.setChecked(isCheckedDisplay(tmpData, 1));
            holder.cbDay2.setChecked(isCheckedDisplay(tmpData, 2));
            holder.cbDay3.setChecked(isCheckedDisplay(tmpData, 3));
            holder.cbDay4.setChecked(isCheckedDisplay(tmpData, 4));
            holder.cbDay5.setChecked(isCheckedDisplay(tmpData, 5));
            holder.cbDay6.setChecked(isCheckedDisplay(tmpData, 6));
            holder.cbDay7.setChecked(isCheckedDisplay(tmpData, 7));

            // Attached after setChecked so that the bind itself triggers nothing.
            if (isEditable) {
                holder.cbDay1.setOnCheckedChangeListener(checkedChangeListener);
                holder.cbDay2.setOnCheckedChangeListener(checkedChangeListener);
                holder.cbDay3.setOnCheckedChangeListener(checkedChangeListener);
                holder.cbDay4.setOnCheckedChangeListener(checkedChangeListener);
                holder.cbDay5.setOnCheckedChangeListener(checkedChangeListener);
                holder.cbDay6.setOnCheckedChangeListener(checkedChangeListener);
                holder.cbDay7.setOnCheckedChangeListener(checkedChangeListener);
            }

            if (isEditable) {
                holder.cbDay1.setOnTouchListener(touchListener);
                holder.cbDay2.setOnTouchListener(touchListener);
                holder.cbDay3.setOnTouchListener(touchListener);
                holder.cbDay4.setOnTouchListener(touchListener);
                holder.cbDay5.setOnTouchListener(touchListener);
                holder.cbDay6.setOnTouchListener(touchListener);
                holder.cbDay7.setOnTouchListener(touchListener);
            } else {
                // Read-only rows respond to touches only on predefined days.
                holder.cbDay1.setOnTouchListener(Holiday_Desc_Hasmap.containsKey(0) ? touchListener : null);
                holder.cbDay2.setOnTouchListener(Holiday_Desc_Hasmap.containsKey(1) ? touchListener : null);
                holder.cbDay3.setOnTouchListener(Holiday_Desc_Hasmap.containsKey(2) ? touchListener : null);
                holder.cbDay4.setOnTouchListener(Holiday_Desc_Hasmap.containsKey(3) ? touchListener : null);
                holder.cbDay5.setOnTouchListener(Holiday_Desc_Hasmap.containsKey(4) ? touchListener : null);
                holder.cbDay6.setOnTouchListener(Holiday_Desc_Hasmap.containsKey(5) ? touchListener : null);
                holder.cbDay7.setOnTouchListener(Holiday_Desc_Hasmap.containsKey(6) ? touchListener : null);
            }
        }
    }
    /**
     * Equivalent to getDayValue(i) == 8.0F for i from 1 to 7. An i outside that range gives false,
     * and so do values such as 7.5 or 16 hours.
     */
    private boolean isCheckedDisplay(MW_TimesheetWeekly tmpData, int i) {

        // A day counts as checked when it holds exactly 8 hours
        for (int j = 1; j <= 7; j++) {
            if (j == i && (tmpData.getDayValue(j) == 8.0F)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Zero shows as an empty field rather than "0". Other values go through dfValue, so 7.256
     * shows as "7.26" and 8.0 as "8". A null Float would throw on unboxing.
     */
    private void setValueIntoEditText(EditText et, Float totalValue) {
        String result = "";
        if (totalValue == 0.0F) {
            result = null;
        } else {
            result = String.format("%s", dfValue.format(totalValue));
        }
        et.setText(result);
    }



    // Checks an edited hour value against the timesheet rules; shows an alert and returns false when the change is rejected.
    private boolean validateFunction(final EditText et, final int rowType, final int day, final float oldValue, final float newValue, final int startDayKey) {

        Log.e(TAG, " ----------------------------------------------------------------------- ");

        // Both values are rounded to two decimals for the rule comparisons; the raw floats are
        // used for the equality test and the data write.
        Float newStValue = Float.parseFloat(dfValue.format(newValue));
        Float oldStValue = Float.parseFloat(dfValue.format(oldValue));

        Log.e(TAG, "rowType==" + rowType + "   oldValue= " + oldStValue + "   newValue= " + newStValue + "   isChangeRequire= " + isChangeRequire);
        Log.e(TAG, "isCalifornia= " + isCalifornia);

        // No change, or no field: the edit is accepted and the gate reopened.
        if (oldValue == newValue || et == null)
            return isChangeRequire = true;

        // The row type comes from startDayKey, the bind position, while rowType is the index that
        // gets written. A row in none of the key lists can only be refused by checks that test no
        // type flag, such as the 24-hour limit.
        boolean isStKey = isST && STkeySets.contains(startDayKey);
        boolean isOtKey = isOT && OTkeySets.contains(startDayKey);
        boolean isDtKey = isDT && DTkeySets.contains(startDayKey);
        boolean isToKey = isTimeOff && TimeOffkeySets.contains(startDayKey);
        boolean isSoKey = isSickOff && SickOffkeySets.contains(startDayKey);

        // The new value goes into tsDataList before any total is computed, so every total below
        // already includes the edit. The caller writes the old value back when this returns false.
        tsDataList.get(rowType).setDayValue(day, newValue);

        // True when the edited row is not the first OT row and that first OT row has hours on this
        // day; other OT rows are not consulted.
        boolean isOtAvailableOnDay = isOT && rowType != OTkeySets.get(0) && (tsDataList.get(OTkeySets.get(0)).getDayValue(day) > 0);

        // Time-off and sick values for this day: the new value when that type is being edited,
        // otherwise the first row of that type, otherwise 0.
        Float valueOfTO = isToKey ? newStValue : (isTimeOff ? tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) : 0);
        Float valueOfSO = isSoKey ? newStValue : (isSickOff ? tsDataList.get(SickOffkeySets.get(0)).getDayValue(day) : 0);

        Float weekly_ST_TO = calculateWeekly_ST() + (isTimeOff ? tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) : 0);

        // Sum of every row on this day, leaving out holiday hours for salaried users.
        Float dailyTotalAllRows = calculateDayTotal(day);

        Float taskTotalOT = calculateTaskTotal(OTkeySets);

        // Per-type totals for this day across the rows of each type.
        Float dailyTotal_ST = calculateDailySTTotal(day);
        Float dailyTotal_OT = calculateDailyOTTotal(day);
        Float dailyTotal_HO = calculateDailyHOTotal(day);

        Float taskTotalDT = calculateTaskTotal(DTkeySets);

        Float dailyTotal_TO_SO = calculateDailyTOTotal(day) + calculateDailySOTotal(day);

        // ST from day 1 through this day, shifted and padded when isDay is set; see
        // calculateThatDaysST.
        Float weekly_ST__thatDay = calculateThatDaysST(day);
        calculateThatDaysST(day);
        Float weekly_ST_TO_SO_HO = calculateWeekly_ST_TO_SO_HO();
        calculateWeekly_ST_TO_SO_HO_ThatDay(day);

        // True when each of the seven days has some ST across the ST rows.
        boolean is7thConsecutiveday = checkSTConsecutiveday();
        boolean is6thConsecutiveday = check6ThdayOT();
        boolean is7thConsecutiveDay = false;
        // Computed only for days 6 and 7. The second call overwrites the first, so the value comes
        // from checkConsecutiveday, which reads rows 0 and 1 for days 1 to 6.
        if (day == 6 || day == 7) {
            is7thConsecutiveDay = check7ThdayOT();
            is7thConsecutiveDay = checkConsecutiveday();
        }

        // True when the first time-off row or the first sick row has hours on this day.
        boolean is_TO_SO = (isTimeOff && tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) > 0) || (isSickOff && tsDataList.get(SickOffkeySets.get(0)).getDayValue(day) > 0);

        Float dailyTotal_ST_TO_SO = calculateDailySTTotal(day) + calculateDailyTOTotal(day) + calculateDailySOTotal(day);

        Float dailyTotal_ST_OT = calculateDailySTTotal(day) + calculateDailyOTTotal(day);

        Float dailyTotal_DT_TO_SO = calculateDailyDTTotal(day) + calculateDailyTOTotal(day) + calculateDailySOTotal(day);

        Float dailyTotal_DT = calculateDailyDTTotal(day);

        // Week totals: all OT, OT on days 6 and 7 only, and DT.
        Float dailyTotal_OT2 = calculateTaskTotal(OTkeySets);
        Float taskTotalSatSun_OT = calculateSatSunTotal(OTkeySets);
        Float dailyTotal_DT2 = calculateTaskTotal(DTkeySets);

        // Checked first, for every pay type: for example, ST 8 + OT 10 + DT 7 = 25 on one day is
        // refused.
        if (dailyTotalAllRows > 24 && isChangeRequire) {
            Log.e(TAG, "Day " + day + " = DAILY TOTAL 24 Hours");
            isChangeRequire = false;
            CC.showAlert(R.string.timesheet_entry_msg_daily_max_24);
            return isChangeRequire;
        }

        // salaried, California
        else if (timesheetBasicData.isSalaried() && isCalifornia) {

            // Salaried in California: the checks run in order and the first one that matches
            // refuses the edit. Straight time is capped at 8 a day across the ST rows, so two ST
            // rows holding 5 and 4 give 9 and are refused.
            if (isStKey && isChangeRequire && dailyTotal_ST > 8) {
                Log.e(TAG, "Day " + day + " =  ST > 8 ");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, 8f));
                return isChangeRequire;
            } else if (isStKey && isChangeRequire && weekly_ST_TO_SO_HO > 40) {
                // Weekly cap on ST + TO + SO + HO, including the isDay padding: 32 ST + 8 HO plus
                // one more ST hour gives 41 and is refused.
                Log.e(TAG, "week" + day + " =  ST > 40 ");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_max_40);
                return isChangeRequire;
            } else if (isStKey && isChangeRequire && dailyTotal_OT > 0) {
                // ST on a day that already holds OT cannot be changed.
                Log.e(TAG, "Weekly " + day + " = weekly_ST_TO_SO_HO < 40");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                return isChangeRequire;
            } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyTotal_ST_TO_SO > 8) {
                // When a day holds time off or sick hours, ST + TO + SO on that day may not exceed
                // 8; for example, ST 6 with TO 3 is refused.
                Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, 8f));
                return isChangeRequire;
            } else if (dailyTotal_HO > 0) {
                // On days with holiday hours, only OT limits apply once the checks above have
                // passed: 12 when DT rows exist, otherwise 16. Other edits on such days are
                // accepted.
                if (isOtKey && isChangeRequire && isDT && dailyTotal_OT > 12) {
                    Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                    return isChangeRequire;
                } else if (isOtKey && isChangeRequire && dailyTotal_OT > 16) {
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_daily_max_24);
                    return isChangeRequire;
                } else
                    return true;
            } else if (isOtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                // OT may not be added on a day with time off or sick hours.
                Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && isDT && dailyTotal_ST_OT > 12) {
                // With DT rows present, ST + OT for a day is capped at 12.
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && oldStValue == 0 && newStValue > 0 && dailyTotal_ST < 8) {
                // The first OT on a day (old value 0) needs 8 ST that day unless the week already
                // reaches 40. Day ST 6 with a 30-hour week is refused; with a 40-hour week it is
                // accepted.
                if (weekly_ST_TO_SO_HO < 40) {
                    Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f));
                    return isChangeRequire;
                } else
                    return true;
            } else if (isDtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                // DT is not allowed on a day that holds time off or sick hours.
                Log.e(TAG, "Day " + day + " = DT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_ST_OT < 12) {
                // DT needs 12 ST + OT on the day. This applies to any DT change, including
                // lowering it.
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_DT > 12) {
                // At most 12 DT hours a day.
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_max_8, 12f));
                return isChangeRequire;
            } else if (isToKey && weekly_ST_TO_SO_HO > 40) {
                // Time-off edits are held to a 40-hour week of ST + TO + SO + HO, and the sick
                // check below works the same way; neither of these two tests isChangeRequire.
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_40, 40f));
                return isChangeRequire;
            } else if (isToKey && isChangeRequire && valueOfTO > 0 && isOtAvailableOnDay) {
                // Time off is refused on a day where the first OT row has hours.
                Log.e(TAG, "Day " + day + " = TimeOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_TO_not_allow_on_OT);
                return isChangeRequire;
            } else if (isSoKey && weekly_ST_TO_SO_HO > 40) {
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_40, 40f));
                return isChangeRequire;
            } else if (isSoKey && isChangeRequire && valueOfSO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = SickOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_SO_not_allow_on_OT);
                return isChangeRequire;
            } else
                return true;
        }

        // salaried
        else if (timesheetBasicData.isSalaried()) {

            // Salaried outside California: the same order as the California branch, with one extra
            // OT-fill check and a differently keyed ST + OT cap.
            if (isStKey && isChangeRequire && dailyTotal_ST > 8) {
                Log.e(TAG, "Day " + day + " =  ST > 8 ");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, 8f));
                return isChangeRequire;
            } else if (isStKey && isChangeRequire && weekly_ST_TO_SO_HO > 40) {
                Log.e(TAG, "week" + day + " =  ST > 40 ");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_max_40);
                return isChangeRequire;
            } else if (isStKey && isChangeRequire && dailyTotal_OT > 0) {
                Log.e(TAG, "Weekly " + day + " = weekly_ST_TO_SO_HO < 40");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                return isChangeRequire;
            } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && calculateThatDaysOTHO(day)) {
                // ST, TO and SO edits are refused when calculateThatDaysOTHO finds OT on a day
                // with under 8 ST; a later day that has 8 holiday hours and OT resets that
                // finding.
                Log.e(TAG, "Weekly " + day + " = weekly_ST_TO_SO_HO < 40");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow_OT_Fill, 40f));
                return isChangeRequire;
            } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyTotal_ST_TO_SO > 8) {
                Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, 8f));
                return isChangeRequire;
            } else if (dailyTotal_HO > 0) {
                if (isOtKey && isChangeRequire && isDT && dailyTotal_OT > 12) {
                    Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                    return isChangeRequire;
                } else if (isOtKey && isChangeRequire && dailyTotal_OT > 16) {
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_daily_max_24);
                    return isChangeRequire;
                } else
                    return true;
            } else if (isOtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                return isChangeRequire;
            } else if (isOtAvailableOnDay && isChangeRequire && isDT && dailyTotal_ST_OT > 12) {
                // This ST + OT cap of 12 is keyed on isOtAvailableOnDay rather than isOtKey, so it
                // also covers non-OT edits on days where the first OT row has hours.
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && oldStValue == 0 && newStValue > 0 && dailyTotal_ST < 8) {
                // The same first-OT rule as in the California branch, with a message that carries
                // no numbers.
                if (weekly_ST_TO_SO_HO < 40) {
                    Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8);
                    return isChangeRequire;
                } else
                    return true;
            } else if (isDtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = DT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_ST_OT < 12) {
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_DT > 12) {
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_max_8, 12f));
                return isChangeRequire;
            } else if (isToKey && weekly_ST_TO_SO_HO > 40) {
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_40, 40f));
                return isChangeRequire;
            } else if (isToKey && isChangeRequire && valueOfTO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = TimeOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_TO_not_allow_on_OT);
                return isChangeRequire;
            } else if (isSoKey && weekly_ST_TO_SO_HO > 40) {
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_40, 40f));
                return isChangeRequire;
            } else if (isSoKey && isChangeRequire && valueOfSO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = SickOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_SO_not_allow_on_OT);
                return isChangeRequire;
            } else
                return true;
        }

        // contractor, California
        else if (timesheetBasicData.isContractor() && isCalifornia) {

            // Contractor in California: the weekly ST cap below counts ST alone, the OT-fill check
            // reads rows 0 and 1 through calculateThatDaysOT, and there is no separate holiday-day
            // branch.
            if (isStKey && isChangeRequire && dailyTotal_ST > 8) {
                Log.e(TAG, "Day " + day + " =  ST > 8 ");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, 8f));
                return isChangeRequire;
            } else if (isStKey && isChangeRequire && calculateWeekly_ST() > 40) {
                Log.e(TAG, "week" + day + " =  ST > 40 ");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_max_40);
                return isChangeRequire;
            } else if (isStKey && isChangeRequire && dailyTotal_OT > 0) {
                Log.e(TAG, "Weekly " + day + " = weekly_ST_TO_SO_HO < 40");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                return isChangeRequire;
            } else if (isStKey && isChangeRequire && calculateThatDaysOT(day)) {
                Log.e(TAG, "Weekly " + day + " = weekly_ST_TO_SO_HO < 40");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow_OT_Fill, 40f));
                return isChangeRequire;
            } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyTotal_ST_TO_SO > 8) {
                Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, 8f));

                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                return isChangeRequire;
            } else if (isOtAvailableOnDay && isChangeRequire && isDT && dailyTotal_ST_OT > 12) {
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && oldStValue == 0 && newStValue > 0 && dailyTotal_ST < 8) {
                // The first OT on a day with under 8 ST is refused while ST from day 1 through
                // this day is under 40. For example, OT on day 4 with 30 ST through day 4 and 6 ST
                // that day is refused.
                if (weekly_ST__thatDay < 40) {
                    Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f));
                    return isChangeRequire;
                } else {
                    return true;
                }
            } else if (isDtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = DT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_ST_OT < 12) {
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_DT > 12) {
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_max_8, 12f));
                return isChangeRequire;
            } else if (isToKey && isChangeRequire && valueOfTO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = TimeOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_TO_not_allow_on_OT);
                return isChangeRequire;
            } else if (isSoKey && isChangeRequire && valueOfSO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = SickOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_SO_not_allow_on_OT);
                return isChangeRequire;
            } else
                return true;
        }

        // contractor
        else if (timesheetBasicData.isContractor()) {

            // Contractor outside California: there is no daily 8-hour ST cap. ST can rise to 40 a
            // week and cannot be changed once the week holds any OT.
            if (isStKey && isChangeRequire && calculateWeekly_ST() > 40) {
                Log.e(TAG, "week" + day + " =  ST > 40 ");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_max_40);
                return isChangeRequire;
            } else if (isStKey && isChangeRequire && taskTotalOT > 0) {
                Log.e(TAG, "Weekly " + day + " = weekly_ST_TO_SO_HO < 40");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                return isChangeRequire;
            } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyTotal_ST_TO_SO > 8) {
                Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, 8f));
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                return isChangeRequire;
            } else if (isOtAvailableOnDay && isChangeRequire && isDT && dailyTotal_ST_OT > 12) {
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                return isChangeRequire;
            } else if (isOtKey && weekly_ST__thatDay < 40) {
                // OT is refused while ST from day 1 through this day is under 40, whatever the
                // other values; for example, OT on day 4 with 32 ST through day 4 is refused. This
                // check does not test isChangeRequire.
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_maxSTWeek, 40f));
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = DT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_ST_OT < 12) {
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_DT > 12) {
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_max_8, 12f));
                return isChangeRequire;
            } else if (isToKey && isChangeRequire && valueOfTO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = TimeOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_TO_not_allow_on_OT);
                return isChangeRequire;
            } else if (isSoKey && isChangeRequire && valueOfSO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = SickOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_SO_not_allow_on_OT);
                return isChangeRequire;
            } else
                return true;
        }

        // hourly, California
        else if (timesheetBasicData.isHourly() && isCalifornia) {

            // exempt
            if (isExempt) {
                // Hourly in California, exempt: daily and weekly ST caps, then OT-fill and
                // seven-day rules, then the DT pairing rules.
                if (isStKey && isChangeRequire && dailyTotal_ST > 8) {
                    Log.e(TAG, "Day " + day + " =  ST > 8 ");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, 8f));
                    return isChangeRequire;
                } else if (isStKey && isChangeRequire && calculateWeekly_ST() > 40) {
                    Log.e(TAG, "Day " + day + " =  ST > 8 ");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_max_40);
                    return isChangeRequire;
                } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyTotal_ST_TO_SO > 8) {
                    Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, 8f));
                    return isChangeRequire;
                } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && calculateWeekly_ST() < 40 && dailyTotal_OT > 0) {
                    // ST, TO and SO edits are refused while weekly ST is under 40 and this day
                    // holds OT.
                    Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 & total OT > 0");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                    return isChangeRequire;
                } else if (isStKey && isChangeRequire && calculateThatDaysOT(day)) {
                    Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 & total OT > 0");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow_OT_Fill, 40f));
                    return isChangeRequire;
                } else if (isStKey && isChangeRequire && is7thConsecutiveday) {
                    // ST is refused once every one of the seven days holds ST, as
                    // checkSTConsecutiveday reports.
                    Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 & total OT > 0");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_7th_consecutiveday_not_allow_ST);
                    return isChangeRequire;
                } else if (dailyTotal_HO > 0) {
                    if (isOtKey && isChangeRequire && isDT && dailyTotal_OT > 12) {
                        Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                        isChangeRequire = false;
                        CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                        return isChangeRequire;
                    } else if (isOtKey && isChangeRequire && dailyTotal_OT > 16) {
                        isChangeRequire = false;
                        CC.showAlert(R.string.timesheet_entry_msg_daily_max_24);
                        return isChangeRequire;
                    } else
                        return true;
                } else if (isOtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                    Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                    return isChangeRequire;
                } else if (isOtAvailableOnDay && isChangeRequire && isDT && dailyTotal_ST_OT > 12) {
                    Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                    return isChangeRequire;
                } else if (isOtKey && isChangeRequire && oldStValue == 0 && newStValue > 0 && weekly_ST__thatDay < 40) {
                    // The first OT on a day, while ST through that day is under 40, needs 8 ST on
                    // that day.
                    if (dailyTotal_ST < 8) {
                        Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                        isChangeRequire = false;
                        CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f));
                        return isChangeRequire;
                    } else
                        return true;
                } else if ((isStKey || isOtKey) && isChangeRequire && isDT && newStValue > 0 && dailyTotal_ST_OT > 12) {
                    // With DT rows present, a positive ST or OT entry may not push the day's ST +
                    // OT above 12.
                    Log.e(TAG, "Day " + day + " = dailyTotal_ST_OT > 12");
                    CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                    isChangeRequire = false;
                    return isChangeRequire;
                } else if ((isStKey || isOtKey) && isChangeRequire && isDT && dailyTotal_DT > 0 && dailyTotal_ST_OT < 12) {
                    // Once a day holds DT, ST or OT changes that leave its ST + OT under 12 are
                    // refused.
                    Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                    CC.showAlert(R.string.timesheet_entry_msg_ST_OT_update_not_allow);
                    isChangeRequire = false;
                    return isChangeRequire;
                } else if (isDtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                    Log.e(TAG, "Day " + day + " = DT not allow on isTimeOff/isSickOff.");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow);
                    return isChangeRequire;
                } else if (isDtKey && isChangeRequire && day == 7 && is7thConsecutiveDay) {
                    // DT on day 7, when days 1 to 6 each have hours in row 0 or row 1, needs at
                    // least 8 OT on that day.
                    if (dailyTotal_OT < 8) {
                        Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                        CC.showAlert(R.string.timesheet_entry_msg_7th_consecutiveday_DT_not_allow_OT_less_8);
                        isChangeRequire = false;
                        return isChangeRequire;
                    } else
                        return true;
                } else if (isDtKey && isChangeRequire && newStValue > 0 && dailyTotal_ST_OT < 12) {
                    // Otherwise DT needs 12 ST + OT on the day first.
                    Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 ST+OT < 12  than only DT allowed.");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                    return isChangeRequire;
                } else if (isDtKey && isChangeRequire && dailyTotal_DT > 12) {
                    Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_max_8, 12f));
                    return isChangeRequire;
                } else if (isToKey && isChangeRequire && valueOfTO > 0 && isOtAvailableOnDay) {
                    Log.e(TAG, "Day " + day + " = TimeOff not allow on OT");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_TO_not_allow_on_OT);
                    return isChangeRequire;
                } else if (isSoKey && isChangeRequire && valueOfSO > 0 && isOtAvailableOnDay) {
                    Log.e(TAG, "Day " + day + " = SickOff not allow on OT");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_SO_not_allow_on_OT);
                    return isChangeRequire;
                } else
                    return true;
            }

            // non-exempt
            else {
                // Hourly in California, non-exempt: the same base caps as the exempt branch, plus
                // weekend rules. OT on days 6 and 7 blocks ST, TO and SO edits, and OT on those
                // days has its own limits.
                if (isStKey && isChangeRequire && dailyTotal_ST > 8) {
                    Log.e(TAG, "Day " + day + " =  ST > 8 ");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, 8f));
                    return isChangeRequire;
                } else if (isStKey && isChangeRequire && calculateWeekly_ST() > 40) {
                    Log.e(TAG, "Day " + day + " =  ST > 8 ");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_max_40);
                    return isChangeRequire;
                } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyTotal_ST_TO_SO > 8) {
                    Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, 8f));
                    return isChangeRequire;
                } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && weekly_ST_TO_SO_HO < 40 && dailyTotal_OT > 0) {
                    Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 & total OT > 0");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                    return isChangeRequire;
                } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && taskTotalSatSun_OT > 0) {
                    // Any OT on day 6 or day 7, in any OT row, blocks ST, TO and SO edits.
                    Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 & total OT > 0");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow_satsun);
                    return isChangeRequire;
                } else if (isStKey && isChangeRequire && is7thConsecutiveday) {
                    Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 & total OT > 0");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_7th_consecutiveday_not_allow_ST);
                    return isChangeRequire;
                } else if (isOtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                    Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                    return isChangeRequire;
                } else if (isOtKey && isChangeRequire && day == 6) {
                    // OT on day 6: with DT rows, OT above 12 or ST + OT above 12 is refused.
                    // Otherwise OT needs 8 ST that day or a 40-hour ST week.
                    if (isDT && dailyTotal_OT > 12) {
                        Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                        CC.showAlert(R.string.timesheet_entry_msg_6th_consecutiveday_OT_max_12);
                        isChangeRequire = false;
                        return isChangeRequire;
                    } else {
                        if (isDT && dailyTotal_ST_OT > 12) {
                            Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                            CC.showAlert(R.string.timesheet_entry_msg_6th_consecutiveday_ST_OT_max_12);
                            isChangeRequire = false;
                            return isChangeRequire;
                        } else {
                            if (dailyTotal_ST < 8 && calculateWeekly_ST() < 40) {
                                Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                                CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f));
                                isChangeRequire = false;
                                return isChangeRequire;
                            } else
                                return true;
                        }
                    }
                } else if (isOtKey && isChangeRequire && day == 7) {
                    // OT on day 7: when days 1 to 6 each have hours in row 0 or row 1, OT is
                    // capped at 8 if DT rows exist. Otherwise OT needs 8 ST that day or a 40-hour
                    // ST week, and with DT rows it is capped at 12.
                    if (is7thConsecutiveDay) {
                        if (isDT && dailyTotal_OT > 8) {
                            Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                            CC.showAlert(R.string.timesheet_entry_msg_7th_consecutiveday_OT_max_8);
                            isChangeRequire = false;
                            return isChangeRequire;
                        } else
                            return true;
                    } else if (calculateWeekly_ST() < 40 && dailyTotal_ST < 8) {
                        Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                        CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8);
                        isChangeRequire = false;
                        return isChangeRequire;
                    } else if (dailyTotal_OT > 12 && isDT) {
                        Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                        CC.showAlert(R.string.timesheet_entry_msg_6th_consecutiveday_OT_max_12);
                        isChangeRequire = false;
                        return isChangeRequire;
                    } else
                        return true;
                } else if (isOtKey && isChangeRequire && oldStValue == 0 && newStValue > 0 && dailyTotal_ST < 8) {
                    // The first OT on any other day needs 8 ST on that day.
                    Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8);
                    return isChangeRequire;
                } else if ((isStKey || isOtKey) && isChangeRequire && isDT && newStValue > 0 && dailyTotal_ST_OT > 12) {
                    Log.e(TAG, "Day " + day + " = dailyTotal_ST_OT > 12");
                    CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                    isChangeRequire = false;
                    return isChangeRequire;
                } else if ((isStKey || isOtKey) && isChangeRequire && isDT && dailyTotal_DT > 0 && dailyTotal_ST_OT < 12) {
                    Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                    CC.showAlert(R.string.timesheet_entry_msg_ST_OT_update_not_allow);
                    isChangeRequire = false;
                    return isChangeRequire;
                } else if (isDtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                    Log.e(TAG, "Day " + day + " = DT not allow on isTimeOff/isSickOff.");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow);
                    return isChangeRequire;
                } else if (isDtKey && isChangeRequire && day == 7 && is7thConsecutiveDay) {
                    if (dailyTotal_OT < 8) {
                        Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                        CC.showAlert(R.string.timesheet_entry_msg_7th_consecutiveday_DT_not_allow_OT_less_8);
                        isChangeRequire = false;
                        return isChangeRequire;
                    } else
                        return true;
                } else if (isDtKey && isChangeRequire && newStValue > 0 && dailyTotal_ST_OT < 12) {
                    Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 ST+OT < 12  than only DT allowed.");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                    return isChangeRequire;
                } else if (isDtKey && isChangeRequire && dailyTotal_DT > 12) {
                    Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_max_8, 12f));
                    return isChangeRequire;
                } else if (isToKey && isChangeRequire && valueOfTO > 0 && isOtAvailableOnDay) {
                    Log.e(TAG, "Day " + day + " = TimeOff not allow on OT");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_TO_not_allow_on_OT);
                    return isChangeRequire;
                } else if (isSoKey && isChangeRequire && valueOfSO > 0 && isOtAvailableOnDay) {
                    Log.e(TAG, "Day " + day + " = SickOff not allow on OT");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_SO_not_allow_on_OT);
                    return isChangeRequire;
                } else
                    return true;
            }
        }

        // hourly
        else if (timesheetBasicData.isHourly()) {

            // Hourly outside California: there is no daily ST cap. ST beyond 40 a week is refused,
            // with the message filled with 40.
            if (isStKey && isChangeRequire && calculateWeekly_ST() > 40) {
                Log.e(TAG, "Day " + day + " =  ST > 8 ");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, 40f));
                return isChangeRequire;
            } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyTotal_ST_TO_SO > 8) {
                Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, 8f));
                return isChangeRequire;
            } else if ((isStKey || isToKey || isSoKey) && isChangeRequire && calculateWeekly_ST() < 40 && taskTotalOT > 0) {
                // ST, TO and SO edits are refused while the ST week is under 40 and any OT exists.
                Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 & total OT > 0");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && newStValue > 0 && (valueOfSO > 0 || valueOfTO > 0) && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && oldStValue == 0 && newStValue > 0 && weekly_ST__thatDay < 40) {
                // The first OT on a day, while ST through that day is under 40, is refused, except
                // when isDay is 5 and ST + TO + SO + HO for the week is exactly 40.
                if (isDay != 0 && weekly_ST_TO_SO_HO == 40 && isDay == 5) {
                    return true;
                } else {
                    Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f));
                    return isChangeRequire;
                }
            } else if (isOtKey && weekly_ST_TO_SO_HO < 40) {
                // OT is refused while ST + TO + SO + HO for the week is under 40; for example, a
                // 38-hour week plus OT is refused. This check does not test isChangeRequire.
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_maxSTWeek, 40f));
                return isChangeRequire;
            } else if ((isStKey || isOtKey) && isChangeRequire && isDT && newStValue > 0 && dailyTotal_ST_OT > 12) {
                Log.e(TAG, "Day " + day + " = dailyTotal_ST_OT > 12");
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                isChangeRequire = false;
                return isChangeRequire;
            } else if ((isStKey || isOtKey) && isChangeRequire && isDT && dailyTotal_DT > 0 && dailyTotal_ST_OT < 12) {
                Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_update_not_allow);
                isChangeRequire = false;
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = DT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && newStValue > 0 && (dailyTotal_ST_OT < 12 || weekly_ST_TO_SO_HO < 40)) {
                // DT needs both 12 ST + OT on the day and a 40-hour week.
                Log.e(TAG, "Day " + day + " = weekly_ST_TO_SO_HO < 40 ST+OT < 12  than only DT allowed.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                return isChangeRequire;
            } else if (isDtKey && isChangeRequire && dailyTotal_DT > 12) {
                Log.e(TAG, "Day " + day + " = DT not allow on less than 12 hour.");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_max_8, 12f));
                return isChangeRequire;
            } else if ((isToKey || isSoKey) && isChangeRequire && newStValue > 0 && dailyTotal_DT > 0) {
                // Time off and sick hours are refused on days that hold DT.
                Log.e(TAG, "Day " + day + " = SO / TO > 0 && DT > 0");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_SO_TO_not_allow_on_DT);
                return isChangeRequire;
            } else if (isToKey && isChangeRequire && valueOfTO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = TimeOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_TO_not_allow_on_OT);
                return isChangeRequire;
            } else if (isSoKey && isChangeRequire && valueOfSO > 0 && isOtAvailableOnDay) {
                Log.e(TAG, "Day " + day + " = SickOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_SO_not_allow_on_OT);
                return isChangeRequire;
            } else
                return isChangeRequire = true;
        } else
            return isChangeRequire = true;
    }

    /**
     * True after the first accepted edit; nothing in this class sets it back to false.
     */
    public boolean isDataChanged() {
        return isAnyDataChanged;
    }

    /**
     * Week total of the ST rows, or 0 when there are none.
     */
    private Float calculateWeekly_ST() {

        Float weekly_ST = 0.0f;

        if(isST) {
            weekly_ST = weekly_ST + calculateTaskTotal(STkeySets);
        }

        return weekly_ST;
    }

    /**
     * Sums ST for days 1 through isSunday, a 1-based day. With more than one ST row it walks every
     * row whose Task is "ST" in any case; with one or none it reads row 0. When isDay is between 1
     * and 4, the day is moved on by 5 − isDay and 8 hours are added for each such column, so isDay
     * 3 with day 2 sums days 1 to 4 and adds 16. The watcher refuses days after isDay, so the
     * shifted day stays within 7.
     */
    private Float calculateThatDaysST(int isSunday) {

        List<Float> dayHoursSum = new ArrayList<>();
        Float thatDayST = 0.0f;

        if(isDay != 0 && isDay < 5) {
            isSunday = isSunday + (5 - isDay);
        }

        if(STkeySets.size() > 1) {
            for (int i = 0; i < tsDataList.size(); i++) {
                if (tsDataList.get(i).Task.equalsIgnoreCase("ST")) {
                    dayHoursSum.clear();
                    dayHoursSum.add(tsDataList.get(i).Day1.hours);
                    dayHoursSum.add(tsDataList.get(i).Day2.hours);
                    dayHoursSum.add(tsDataList.get(i).Day3.hours);
                    dayHoursSum.add(tsDataList.get(i).Day4.hours);
                    dayHoursSum.add(tsDataList.get(i).Day5.hours);
                    dayHoursSum.add(tsDataList.get(i).Day6.hours);
                    dayHoursSum.add(tsDataList.get(i).Day7.hours);
                    for (int j = (isSunday - 1); j >= 0; j--) {
                        thatDayST = thatDayST + dayHoursSum.get(j);
                    }
                }
            }
        }
        else {
            // The single-row case takes row 0 as the ST row.
            dayHoursSum.add(tsDataList.get(0).Day1.hours);
            dayHoursSum.add(tsDataList.get(0).Day2.hours);
            dayHoursSum.add(tsDataList.get(0).Day3.hours);
            dayHoursSum.add(tsDataList.get(0).Day4.hours);
            dayHoursSum.add(tsDataList.get(0).Day5.hours);
            dayHoursSum.add(tsDataList.get(0).Day6.hours);
            dayHoursSum.add(tsDataList.get(0).Day7.hours);
            for (int j = (isSunday - 1); j >= 0; j--) {
                thatDayST = thatDayST + dayHoursSum.get(j);
            }
        }

        if (isDay != 0 && isDay < 5) {
            thatDayST = thatDayST + (8 * (5 - isDay));
        }

        return thatDayST;
    }

    /**
     * Treats row 0 as ST and row 1 as OT, and returns true if any day has under 8 ST and some OT;
     * for example, day 4 with 6 ST and 2 OT gives true. It needs at least two rows.
     */
    private Boolean calculateThatDaysOT(int isSunday) {

        List<Float> dayST_HoursSum = new ArrayList<>();
        List<Float> dayOT_HoursSum = new ArrayList<>();
        Boolean thatDayOT = false;

        dayST_HoursSum.add(tsDataList.get(0).Day1.hours);
        dayST_HoursSum.add(tsDataList.get(0).Day2.hours);
        dayST_HoursSum.add(tsDataList.get(0).Day3.hours);
        dayST_HoursSum.add(tsDataList.get(0).Day4.hours);
        dayST_HoursSum.add(tsDataList.get(0).Day5.hours);
        dayST_HoursSum.add(tsDataList.get(0).Day6.hours);
        dayST_HoursSum.add(tsDataList.get(0).Day7.hours);
        dayOT_HoursSum.add(tsDataList.get(1).Day1.hours);
        dayOT_HoursSum.add(tsDataList.get(1).Day2.hours);
        dayOT_HoursSum.add(tsDataList.get(1).Day3.hours);
        dayOT_HoursSum.add(tsDataList.get(1).Day4.hours);
        dayOT_HoursSum.add(tsDataList.get(1).Day5.hours);
        dayOT_HoursSum.add(tsDataList.get(1).Day6.hours);
        dayOT_HoursSum.add(tsDataList.get(1).Day7.hours);

        for (int j = 0; j < 7; j++) {
            if(dayST_HoursSum.get(j) < 8f && dayOT_HoursSum.get(j) > 0) {
                thatDayOT = true;
            }
        }
            return thatDayOT;
    }

    /**
     * For each day, 8 holiday hours with OT set the result false, and under 8 ST with OT set it
     * true. Later days overwrite earlier ones, so the last day meeting either case decides. Day 2
     * with 6 ST and 2 OT gives true on its own, but adding day 5 with 8 holiday hours and 3 OT
     * gives false.
     */
    private Boolean calculateThatDaysOTHO(int columnIndexs) {

        List<Float> dayST_HoursSum = new ArrayList<>();
        List<Float> dayOT_HoursSum = new ArrayList<>();
        List<Float> dayHO_HoursSum = new ArrayList<>();

        Boolean thatDayOT = false;

        // Each list keeps only the last row of its task, because it is cleared before refilling. If
        // there is no ST, OT or Holiday row, that list stays empty and the day loop skips the
        // checks that need it.
        for (int i = 0; i < tsDataList.size(); i++) {

            if (tsDataList.get(i).Task.equalsIgnoreCase("ST")) {
                dayST_HoursSum.clear();
                dayST_HoursSum.add(tsDataList.get(i).Day1.hours);
                dayST_HoursSum.add(tsDataList.get(i).Day2.hours);
                dayST_HoursSum.add(tsDataList.get(i).Day3.hours);
                dayST_HoursSum.add(tsDataList.get(i).Day4.hours);
                dayST_HoursSum.add(tsDataList.get(i).Day5.hours);
                dayST_HoursSum.add(tsDataList.get(i).Day6.hours);
                dayST_HoursSum.add(tsDataList.get(i).Day7.hours);
            }

            if (tsDataList.get(i).Task.equalsIgnoreCase("OT")) {
                dayOT_HoursSum.clear();
                dayOT_HoursSum.add(tsDataList.get(i).Day1.hours);
                dayOT_HoursSum.add(tsDataList.get(i).Day2.hours);
                dayOT_HoursSum.add(tsDataList.get(i).Day3.hours);
                dayOT_HoursSum.add(tsDataList.get(i).Day4.hours);
                dayOT_HoursSum.add(tsDataList.get(i).Day5.hours);
                dayOT_HoursSum.add(tsDataList.get(i).Day6.hours);
                dayOT_HoursSum.add(tsDataList.get(i).Day7.hours);
            }

            if (tsDataList.get(i).Task.equalsIgnoreCase("Holiday")) {
                dayHO_HoursSum.clear();
                dayHO_HoursSum.add(tsDataList.get(i).Day1.hours);
                dayHO_HoursSum.add(tsDataList.get(i).Day2.hours);
                dayHO_HoursSum.add(tsDataList.get(i).Day3.hours);
                dayHO_HoursSum.add(tsDataList.get(i).Day4.hours);
                dayHO_HoursSum.add(tsDataList.get(i).Day5.hours);
                dayHO_HoursSum.add(tsDataList.get(i).Day6.hours);
                dayHO_HoursSum.add(tsDataList.get(i).Day7.hours);
            }
        }

        for (int j = 0; j < 7; j++) {

            if(!dayHO_HoursSum.isEmpty() && !dayOT_HoursSum.isEmpty() && dayHO_HoursSum.get(j) == 8 && dayOT_HoursSum.get(j) > 0) {
                thatDayOT = false;
            }
            else if(!dayST_HoursSum.isEmpty() && !dayOT_HoursSum.isEmpty() && dayST_HoursSum.get(j) < 8 && dayOT_HoursSum.get(j) > 0) {
                thatDayOT = true;
            }
        }

        return thatDayOT;
    }
    /**
     * Sums ST for days startIndex + 1 through 7, where startIndex is 0-based, so startIndex 5
     * gives days 6 and 7. With more than one ST row it walks every row named "ST"; otherwise it
     * reads row 0.
     */
    public Float calculateAfterLastTimeSheetDaysST(int startIndex) {

        List<Float> dayHoursSum = new ArrayList<>();
        Float updatedDayST = 0.0f;

        if(STkeySets.size() > 1) {
            for (int i = 0; i < tsDataList.size(); i++) {
                if (tsDataList.get(i).Task.equalsIgnoreCase("ST")) {
                    dayHoursSum.clear();
                    dayHoursSum.add(tsDataList.get(i).Day1.hours);
                    dayHoursSum.add(tsDataList.get(i).Day2.hours);
                    dayHoursSum.add(tsDataList.get(i).Day3.hours);
                    dayHoursSum.add(tsDataList.get(i).Day4.hours);
                    dayHoursSum.add(tsDataList.get(i).Day5.hours);
                    dayHoursSum.add(tsDataList.get(i).Day6.hours);
                    dayHoursSum.add(tsDataList.get(i).Day7.hours);
                    for (int j = startIndex; j <= ((dayHoursSum.size()) - 1); j++) {
                        updatedDayST = updatedDayST + dayHoursSum.get(j);
                    }
                }
            }
        }
        else {
            dayHoursSum.add(tsDataList.get(0).Day1.hours);
            dayHoursSum.add(tsDataList.get(0).Day2.hours);
            dayHoursSum.add(tsDataList.get(0).Day3.hours);
            dayHoursSum.add(tsDataList.get(0).Day4.hours);
            dayHoursSum.add(tsDataList.get(0).Day5.hours);
            dayHoursSum.add(tsDataList.get(0).Day6.hours);
            dayHoursSum.add(tsDataList.get(0).Day7.hours);
            for (int j = startIndex; j <= ((dayHoursSum.size()) - 1); j++) {
                updatedDayST = updatedDayST + dayHoursSum.get(j);
            }
        }

        return updatedDayST;
    }

    /**
     * The OT counterpart. The single-row case reads row 1, so at least two rows are needed.
     */
    public Float calculateAfterLastTimeSheetDaysOT(int startIndex) {

        List<Float> dayHoursSum = new ArrayList<>();
        Float updatedDayOT = 0f;

        if(OTkeySets.size() > 1) {
            for (int j = 0; j < tsDataList.size(); j++) {
                if (tsDataList.get(j).Task.equalsIgnoreCase("OT")) {
                    dayHoursSum.clear();
                    dayHoursSum.add(tsDataList.get(j).Day1.hours);
                    dayHoursSum.add(tsDataList.get(j).Day2.hours);
                    dayHoursSum.add(tsDataList.get(j).Day3.hours);
                    dayHoursSum.add(tsDataList.get(j).Day4.hours);
                    dayHoursSum.add(tsDataList.get(j).Day5.hours);
                    dayHoursSum.add(tsDataList.get(j).Day6.hours);
                    dayHoursSum.add(tsDataList.get(j).Day7.hours);
                    for (int k = startIndex; k <= ((dayHoursSum.size()) - 1); k++) {
                        updatedDayOT = updatedDayOT + dayHoursSum.get(k);
                    }
                }
            }
        }
        else {
            dayHoursSum.add(tsDataList.get(1).Day1.hours);
            dayHoursSum.add(tsDataList.get(1).Day2.hours);
            dayHoursSum.add(tsDataList.get(1).Day3.hours);
            dayHoursSum.add(tsDataList.get(1).Day4.hours);
            dayHoursSum.add(tsDataList.get(1).Day5.hours);
            dayHoursSum.add(tsDataList.get(1).Day6.hours);
            dayHoursSum.add(tsDataList.get(1).Day7.hours);
            for (int j = startIndex; j <= ((dayHoursSum.size()) - 1); j++) {
                updatedDayOT = updatedDayOT + dayHoursSum.get(j);
            }
        }

        return updatedDayOT;
    }

    /**
     * The time-off counterpart, returning 0 when there are no time-off rows. Several rows are
     * found by the Task name "Time_Off", and a single row through TimeOffkeySets.
     */
    public Float calculateAfterLastTimeSheetDaysTO(int startIndex) {

        List<Float> dayHoursSum = new ArrayList<>();
        Float updatedDayTO = 0f;

        if(TimeOffkeySets.size() > 0) {
            if (TimeOffkeySets.size() > 1) {
                for (int j = 0; j < tsDataList.size(); j++) {
                    if (tsDataList.get(j).Task.equalsIgnoreCase("Time_Off")) {
                        dayHoursSum.clear();
                        dayHoursSum.add(tsDataList.get(j).Day1.hours);
                        dayHoursSum.add(tsDataList.get(j).Day2.hours);
                        dayHoursSum.add(tsDataList.get(j).Day3.hours);
                        dayHoursSum.add(tsDataList.get(j).Day4.hours);
                        dayHoursSum.add(tsDataList.get(j).Day5.hours);
                        dayHoursSum.add(tsDataList.get(j).Day6.hours);
                        dayHoursSum.add(tsDataList.get(j).Day7.hours);
                        for (int k = startIndex; k <= ((dayHoursSum.size()) - 1); k++) {
                            updatedDayTO = updatedDayTO + dayHoursSum.get(k);
                        }
                    }
                }
            }
            else {
                dayHoursSum.add(tsDataList.get((TimeOffkeySets.get(0))).Day1.hours);
                dayHoursSum.add(tsDataList.get((TimeOffkeySets.get(0))).Day2.hours);
                dayHoursSum.add(tsDataList.get((TimeOffkeySets.get(0))).Day3.hours);
                dayHoursSum.add(tsDataList.get((TimeOffkeySets.get(0))).Day4.hours);
                dayHoursSum.add(tsDataList.get((TimeOffkeySets.get(0))).Day5.hours);
                dayHoursSum.add(tsDataList.get((TimeOffkeySets.get(0))).Day6.hours);
                dayHoursSum.add(tsDataList.get((TimeOffkeySets.get(0))).Day7.hours);

                for (int j = startIndex; j <= ((dayHoursSum.size()) - 1); j++) {
                    updatedDayTO = updatedDayTO + dayHoursSum.get(j);
                }
            }
        }

        return updatedDayTO;
    }

    /**
     * The sick counterpart, matching rows by TimesheetPosition.KEY_SO when there are several.
     */
    public Float calculateAfterLastTimeSheetDaysSO(int startIndex) {

        List<Float> dayHoursSum = new ArrayList<>();
        Float updatedDaySO = 0f;

        if(SickOffkeySets.size() > 0) {
            if (SickOffkeySets.size() > 1) {
                for (int j = 0; j < tsDataList.size(); j++) {
                    if (tsDataList.get(j).Task.equalsIgnoreCase(TimesheetPosition.KEY_SO)) {
                        dayHoursSum.clear();
                        dayHoursSum.add(tsDataList.get(j).Day1.hours);
                        dayHoursSum.add(tsDataList.get(j).Day2.hours);
                        dayHoursSum.add(tsDataList.get(j).Day3.hours);
                        dayHoursSum.add(tsDataList.get(j).Day4.hours);
                        dayHoursSum.add(tsDataList.get(j).Day5.hours);
                        dayHoursSum.add(tsDataList.get(j).Day6.hours);
                        dayHoursSum.add(tsDataList.get(j).Day7.hours);
                        for (int k = startIndex; k <= ((dayHoursSum.size()) - 1); k++) {
                            updatedDaySO = updatedDaySO + dayHoursSum.get(k);
                        }
                    }
                }
            }
            else {
                dayHoursSum.add(tsDataList.get((SickOffkeySets.get(0))).Day1.hours);
                dayHoursSum.add(tsDataList.get((SickOffkeySets.get(0))).Day2.hours);
                dayHoursSum.add(tsDataList.get((SickOffkeySets.get(0))).Day3.hours);
                dayHoursSum.add(tsDataList.get((SickOffkeySets.get(0))).Day4.hours);
                dayHoursSum.add(tsDataList.get((SickOffkeySets.get(0))).Day5.hours);
                dayHoursSum.add(tsDataList.get((SickOffkeySets.get(0))).Day6.hours);
                dayHoursSum.add(tsDataList.get((SickOffkeySets.get(0))).Day7.hours);

                for (int j = startIndex; j <= ((dayHoursSum.size()) - 1); j++) {
                    updatedDaySO = updatedDaySO + dayHoursSum.get(j);
                }
            }
        }

        return updatedDaySO;
    }

    /**
     * The holiday counterpart, matching rows named "Holiday" when there are several.
     */
    public Float calculateAfterLastTimeSheetDaysHO(int startIndex) {

        List<Float> dayHoursSum = new ArrayList<>();
        Float updatedDayHO = 0f;

        if(HolidaykeySets.size() > 0) {
            if (HolidaykeySets.size() > 1) {
                for (int j = 0; j < tsDataList.size(); j++) {
                    if (tsDataList.get(j).Task.equalsIgnoreCase("Holiday")) {
                        dayHoursSum.clear();
                        dayHoursSum.add(tsDataList.get(j).Day1.hours);
                        dayHoursSum.add(tsDataList.get(j).Day2.hours);
                        dayHoursSum.add(tsDataList.get(j).Day3.hours);
                        dayHoursSum.add(tsDataList.get(j).Day4.hours);
                        dayHoursSum.add(tsDataList.get(j).Day5.hours);
                        dayHoursSum.add(tsDataList.get(j).Day6.hours);
                        dayHoursSum.add(tsDataList.get(j).Day7.hours);
                        for (int k = startIndex; k <= ((dayHoursSum.size()) - 1); k++) {
                            updatedDayHO = updatedDayHO + dayHoursSum.get(k);
                        }
                    }
                }
            }
            else {
                dayHoursSum.add(tsDataList.get((HolidaykeySets.get(0))).Day1.hours);
                dayHoursSum.add(tsDataList.get((HolidaykeySets.get(0))).Day2.hours);
                dayHoursSum.add(tsDataList.get((HolidaykeySets.get(0))).Day3.hours);
                dayHoursSum.add(tsDataList.get((HolidaykeySets.get(0))).Day4.hours);
                dayHoursSum.add(tsDataList.get((HolidaykeySets.get(0))).Day5.hours);
                dayHoursSum.add(tsDataList.get((HolidaykeySets.get(0))).Day6.hours);
                dayHoursSum.add(tsDataList.get((HolidaykeySets.get(0))).Day7.hours);

                for (int j = startIndex; j <= ((dayHoursSum.size()) - 1); j++) {
                    updatedDayHO = updatedDayHO + dayHoursSum.get(j);
                }
            }
        }

        return updatedDayHO;
    }

    /**
     * Sums ST for days 1 through isSunday: 3 gives days 1 to 3, 0 gives 0, and more than 7 runs
     * past the seven-entry list. Several ST rows are found by Task name; otherwise row 0 is read.
     */
    public Float calculateBeforeLastTimeSheetDaysST(int isSunday) {

        List<Float> dayHoursSum = new ArrayList<>();
        Float previousDayST = 0f;

        if(STkeySets.size() > 1) {
            for (int i = 0; i < tsDataList.size(); i++) {
                if (tsDataList.get(i).Task.equalsIgnoreCase("ST")) {
                    dayHoursSum.clear();
                    dayHoursSum.add(tsDataList.get(i).Day1.hours);
                    dayHoursSum.add(tsDataList.get(i).Day2.hours);
                    dayHoursSum.add(tsDataList.get(i).Day3.hours);
                    dayHoursSum.add(tsDataList.get(i).Day4.hours);
                    dayHoursSum.add(tsDataList.get(i).Day5.hours);
                    dayHoursSum.add(tsDataList.get(i).Day6.hours);
                    dayHoursSum.add(tsDataList.get(i).Day7.hours);
                    for (int j = 0; j < isSunday; j++) {
                        previousDayST = previousDayST + dayHoursSum.get(j);
                    }
                }
            }
        }
        else {
            dayHoursSum.add(tsDataList.get(0).Day1.hours);
            dayHoursSum.add(tsDataList.get(0).Day2.hours);
            dayHoursSum.add(tsDataList.get(0).Day3.hours);
            dayHoursSum.add(tsDataList.get(0).Day4.hours);
            dayHoursSum.add(tsDataList.get(0).Day5.hours);
            dayHoursSum.add(tsDataList.get(0).Day6.hours);
            dayHoursSum.add(tsDataList.get(0).Day7.hours);
            for (int j = 0; j < isSunday ; j++) {
                previousDayST = previousDayST + dayHoursSum.get(j);
            }
        }

        return previousDayST;
    }

    /**
     * The OT counterpart; the single-row case reads row 1.
     */
    public Float calculateBeforeLastTimeSheetDaysOT(int isSunday) {

        List<Float> dayHoursSum = new ArrayList<>();
        Float previousDayOT = 0f;

        if(OTkeySets.size() > 1) {
            for (int j = 0; j < tsDataList.size(); j++) {
                if (tsDataList.get(j).Task.equalsIgnoreCase("OT")) {
                    dayHoursSum.clear();
                    dayHoursSum.add(tsDataList.get(j).Day1.hours);
                    dayHoursSum.add(tsDataList.get(j).Day2.hours);
                    dayHoursSum.add(tsDataList.get(j).Day3.hours);
                    dayHoursSum.add(tsDataList.get(j).Day4.hours);
                    dayHoursSum.add(tsDataList.get(j).Day5.hours);
                    dayHoursSum.add(tsDataList.get(j).Day6.hours);
                    dayHoursSum.add(tsDataList.get(j).Day7.hours);
                    for (int k = 0; k < isSunday; k++) {
                        previousDayOT = previousDayOT + dayHoursSum.get(k);
                    }
                }
            }
        }
        else {
            dayHoursSum.add(tsDataList.get(1).Day1.hours);
            dayHoursSum.add(tsDataList.get(1).Day2.hours);
            dayHoursSum.add(tsDataList.get(1).Day3.hours);
            dayHoursSum.add(tsDataList.get(1).Day4.hours);
            dayHoursSum.add(tsDataList.get(1).Day5.hours);
            dayHoursSum.add(tsDataList.get(1).Day6.hours);
            dayHoursSum.add(tsDataList.get(1).Day7.hours);
            for (int j = 0; j < isSunday ; j++) {
                previousDayOT = previousDayOT + dayHoursSum.get(j);
            }
        }
        return previousDayOT;
    }

    /**
     * The time-off counterpart, summing days 1 through the argument. The parameter shadows the
     * isDay field, so no padding is applied here, and the result is 0 when there are no time-off
     * rows.
     */
    public Float calculateBeforeLastTimeSheetDaysTO(int isDay) {
        Float totalHours = 0f;
        List<Float> listOfHours = new ArrayList<>();
        if (TimeOffkeySets.size() > 0) {
            if (TimeOffkeySets.size() > 1) {
                for (int i = 0; i < tsDataList.size(); i++) {
                    if (tsDataList.get(i).Task.equalsIgnoreCase("Time_Off")) {
                        listOfHours.clear();
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day1.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day2.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day3.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day4.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day5.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day6.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day7.hours));
                        for (int k = 0; k < isDay; k++) {
                            totalHours = totalHours + listOfHours.get(k);
                        }
                    }
                }
            } else {
                listOfHours.add(Float.valueOf(tsDataList.get(TimeOffkeySets.get(0)).Day1.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(TimeOffkeySets.get(0)).Day2.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(TimeOffkeySets.get(0)).Day3.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(TimeOffkeySets.get(0)).Day4.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(TimeOffkeySets.get(0)).Day5.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(TimeOffkeySets.get(0)).Day6.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(TimeOffkeySets.get(0)).Day7.hours));
                for (int k = 0; k < isDay; k++) {
                    totalHours = totalHours + listOfHours.get(k);
                }
            }
        }
        return totalHours;
    }

    /**
     * Same rule as the Time_Off total, for rows named "Sick_Time" and the SickOffkeySets indexes.
     */
    public Float calculateBeforeLastTimeSheetDaysSO(int isDay) {
        Float totalHours = 0f;
        List<Float> listOfHours = new ArrayList<>();
        if (SickOffkeySets.size() > 0) {
            if (SickOffkeySets.size() > 1) {
                for (int i = 0; i < tsDataList.size(); i++) {
                    if (tsDataList.get(i).Task.equalsIgnoreCase(TimesheetPosition.KEY_SO)) {
                        listOfHours.clear();
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day1.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day2.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day3.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day4.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day5.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day6.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day7.hours));
                        for (int k = 0; k < isDay; k++) {
                            totalHours = totalHours + listOfHours.get(k);
                        }
                    }
                }
            } else {
                listOfHours.add(Float.valueOf(tsDataList.get(SickOffkeySets.get(0)).Day1.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(SickOffkeySets.get(0)).Day2.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(SickOffkeySets.get(0)).Day3.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(SickOffkeySets.get(0)).Day4.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(SickOffkeySets.get(0)).Day5.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(SickOffkeySets.get(0)).Day6.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(SickOffkeySets.get(0)).Day7.hours));
                for (int k = 0; k < isDay; k++) {
                    totalHours = totalHours + listOfHours.get(k);
                }
            }
        }
        return totalHours;
    }

    /**
     * The holiday counterpart, using rows named "Holiday" when there are several and the first
     * holiday key otherwise.
     */
    public Float calculateBeforeLastTimeSheetDaysHO(int isDay) {
        Float totalHours = 0f;
        List<Float> listOfHours = new ArrayList<>();
        if (HolidaykeySets.size() > 0) {
            if (HolidaykeySets.size() > 1) {
                for (int i = 0; i < tsDataList.size(); i++) {
                    if (tsDataList.get(i).Task.equalsIgnoreCase("Holiday")) {
                        listOfHours.clear();
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day1.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day2.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day3.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day4.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day5.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day6.hours));
                        listOfHours.add(Float.valueOf(tsDataList.get(i).Day7.hours));
                        for (int k = 0; k < isDay; k++) {
                            totalHours = totalHours + listOfHours.get(k);
                        }
                    }
                }
            } else {
                listOfHours.add(Float.valueOf(tsDataList.get(HolidaykeySets.get(0)).Day1.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(HolidaykeySets.get(0)).Day2.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(HolidaykeySets.get(0)).Day3.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(HolidaykeySets.get(0)).Day4.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(HolidaykeySets.get(0)).Day5.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(HolidaykeySets.get(0)).Day6.hours));
                listOfHours.add(Float.valueOf(tsDataList.get(HolidaykeySets.get(0)).Day7.hours));
                for (int k = 0; k < isDay; k++) {
                    totalHours = totalHours + listOfHours.get(k);
                }
            }
        }
        return totalHours;
    }

    /**
     * Reads every ST row in STkeySets. The result is false if any of the seven days has 0 hours
     * across all ST rows, and true when STkeySets is empty.
     */
    private Boolean checkSTConsecutiveday() {
        boolean check = true;
        List<Float> list1 = new ArrayList<>();
        for (int i = 0; i < STkeySets.size(); i++) {
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(i)).Day1.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(i)).Day2.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(i)).Day3.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(i)).Day4.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(i)).Day5.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(i)).Day6.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(i)).Day7.hours));
        }
        // The j < list1.size() test ends the loop at once when there are no ST rows, leaving the
        // result true.
        for (int j = 0; j < 7 && j < list1.size(); j++) {
            float dayTotal = 0f;
            // list1 holds seven entries per ST row in row order, so stepping by 7 from j adds day
            // j + 1 of every ST row. With two rows, j = 2 adds indexes 2 and 9.
            for (int k = j; k < list1.size(); k += 7) {
                dayTotal = dayTotal + list1.get(k);
            }
            if (dayTotal == 0.0f) {
                check = false;
            }
        }
        return check;
    }

    /**
     * Reads rows 0 and 1 for days 1 to 6 and returns false if both are 0 on any of those days; day
     * 7 is not read. Hours on each of days 1 to 6 in either row give true.
     */
    private Boolean checkConsecutiveday() {
        List<Float> list1 = new ArrayList<>();
        List<Float> list2 = new ArrayList<>();
        boolean check = true;
        list1.add(Float.valueOf(tsDataList.get(0).Day1.hours));
        list1.add(Float.valueOf(tsDataList.get(0).Day2.hours));
        list1.add(Float.valueOf(tsDataList.get(0).Day3.hours));
        list1.add(Float.valueOf(tsDataList.get(0).Day4.hours));
        list1.add(Float.valueOf(tsDataList.get(0).Day5.hours));
        list1.add(Float.valueOf(tsDataList.get(0).Day6.hours));
        list1.add(Float.valueOf(tsDataList.get(0).Day7.hours));
        list2.add(Float.valueOf(tsDataList.get(1).Day1.hours));
        list2.add(Float.valueOf(tsDataList.get(1).Day2.hours));
        list2.add(Float.valueOf(tsDataList.get(1).Day3.hours));
        list2.add(Float.valueOf(tsDataList.get(1).Day4.hours));
        list2.add(Float.valueOf(tsDataList.get(1).Day5.hours));
        list2.add(Float.valueOf(tsDataList.get(1).Day6.hours));
        list2.add(Float.valueOf(tsDataList.get(1).Day7.hours));
        for (int i = 0; i < 6; i++) {

            if (list1.get(i) == 0.0f && list2.get(i) == 0.0f) {
                check = false;
            }
        }
        return check;
    }

    /**
     * True when any OT row has hours on day 6.
     */
    private Boolean check6ThdayOT() {
        List<Float> list1 = new ArrayList<>();
        boolean check = false;
        for (int i = 0; i < OTkeySets.size(); i++) {
            list1.add(Float.valueOf(tsDataList.get(OTkeySets.get(i)).Day6.hours));
        }
        for (int j = 0; j < list1.size(); j++) {
            if (list1.get(j) > 0.0f) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * True when any OT row has more than 8 hours on day 7.
     */
    private Boolean check7ThdayOT() {
        List<Float> list1 = new ArrayList<>();
        boolean check = false;
        for (int i = 0; i < OTkeySets.size(); i++) {
            list1.add(Float.valueOf(tsDataList.get(OTkeySets.get(i)).Day7.hours));
        }

        for (int j = 0; j < list1.size(); j++) {
            if (list1.get(j) > 8.0f) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * Sums one 1-based day over the rows of its type, returning 0 when the type flag is off. The
     * five methods that follow do the same for OT, DT, time off, sick and holiday rows.
     */
    private Float calculateDailySTTotal(int position) {
        Float total = 0f;
        if (isST) {
            for (int i = 0; i < STkeySets.size(); i++) {
                total = total + tsDataList.get(STkeySets.get(i)).getDayValue(position);
            }
        }
        return total;
    }

    private Float calculateDailyOTTotal(int position) {
        Float total = 0f;
        if (isOT) {
            for (int i = 0; i < OTkeySets.size(); i++) {
                total = total + tsDataList.get(OTkeySets.get(i)).getDayValue(position);
            }
        }
        return total;
    }

    private Float calculateDailyDTTotal(int position) {
        Float total = 0f;
        if (isDT) {
            for (int i = 0; i < DTkeySets.size(); i++) {
                total = total + tsDataList.get(DTkeySets.get(i)).getDayValue(position);
            }
        }
        return total;
    }
    private Float calculateDailyTOTotal(int position) {
        Float total = 0f;
        if (isTimeOff) {
            for (int i = 0; i < TimeOffkeySets.size(); i++) {
                total = total + tsDataList.get(TimeOffkeySets.get(i)).getDayValue(position);
            }
        }
        return total;
    }
    private Float calculateDailySOTotal(int position) {
        Float total = 0f;
        if (isSickOff) {
            for (int i = 0; i < SickOffkeySets.size(); i++) {
                total = total + tsDataList.get(SickOffkeySets.get(i)).getDayValue(position);
            }
        }
        return total;
    }
    /**
     * Unlike calculateDayTotal, this counts holiday hours for salaried users too.
     */
    private Float calculateDailyHOTotal(int position) {
        Float total = 0f;
        if (isHoliday) {
            for (int i = 0; i < HolidaykeySets.size(); i++) {
                total = total + tsDataList.get(HolidaykeySets.get(i)).getDayValue(position);
            }
        }
        return total;
    }
    /**
     * Example: 24 ST plus 8 TO with isDay 3 gives 32 + 16 = 48.
     */
    private Float calculateWeekly_ST_TO_SO_HO() {
        Float total = 0f;
        if (isST) {
            total += calculateTaskTotal(STkeySets);
        }
        if (isTimeOff) {
            total += calculateTaskTotal(TimeOffkeySets);
        }
        if (isSickOff) {
            total += calculateTaskTotal(SickOffkeySets);
        }
        if (isHoliday) {
            total += calculateTaskTotal(HolidaykeySets);
        }
        // Adds 8 hours for each weekday left up to five
        if (isDay != 0 && isDay < 5) {
            total += (float) ((5 - isDay) * 8);
        }
        return total;
    }
    /**
     * Sums days 1 through position for each type, then adds the same padding. Unlike
     * calculateThatDaysST, the day is not shifted.
     */
    private Float calculateWeekly_ST_TO_SO_HO_ThatDay(int position) {
        Float totalST = 0f;
        if (isST) {
            totalST += calculateBeforeLastTimeSheetDaysST(position);
        }
        if (isTimeOff) {
            totalST += calculateBeforeLastTimeSheetDaysTO(position);
        }
        if (isSickOff) {
            totalST += calculateBeforeLastTimeSheetDaysSO(position);
        }
        if (isHoliday) {
            totalST = totalST + calculateBeforeLastTimeSheetDaysHO(position);
        }
        // Adds 8 hours for each weekday left up to five
        if (isDay != 0 && isDay < 5) {
            totalST += (float) ((5 - isDay) * 8);
        }
        return totalST;
    }


    /**
     * Total for one day across every task type. Holiday hours are left out for salaried users, and
     * a day outside 1 to 7 gives 0. The loop bounds come from the map sizes, which equal the
     * key-list sizes because the lists were copied from those maps.
     */
    private Float calculateDayTotal(int day) {
        Float sum = 0.0f;
        if (day == 1) {

            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day1.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day1.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day1.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day1.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day1.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day1.hours;
                }

            }

        } else if (day == 2) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day2.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day2.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day2.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day2.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day2.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day2.hours;
                }

            }
        } else if (day == 3) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day3.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day3.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day3.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day3.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day3.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day3.hours;
                }

            }
        } else if (day == 4) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day4.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day4.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day4.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day4.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day4.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day4.hours;
                }

            }
        } else if (day == 5) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day5.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day5.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day5.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day5.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day5.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day5.hours;
                }

            }
        } else if (day == 6) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day6.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day6.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day6.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day6.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day6.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day6.hours;
                }

            }
        } else if (day == 7) {
            if (isST) {
                for (int i = 0; i < positions.ST.size(); i++)
                    sum = sum + tsDataList.get(STkeySets.get(i)).Day7.hours;
            }
            if (isOT) {
                for (int i = 0; i < positions.OT.size(); i++)
                    sum = sum + tsDataList.get(OTkeySets.get(i)).Day7.hours;
            }
            if (isDT) {
                for (int i = 0; i < positions.DT.size(); i++)
                    sum = sum + tsDataList.get(DTkeySets.get(i)).Day7.hours;
            }
            if (isTimeOff) {
                for (int i = 0; i < positions.TIME_OFF.size(); i++)
                    sum = sum + tsDataList.get(TimeOffkeySets.get(i)).Day7.hours;
            }
            if (isSickOff) {
                for (int i = 0; i < positions.SICK_OFF.size(); i++)
                    sum = sum + tsDataList.get(SickOffkeySets.get(i)).Day7.hours;
            }
            if (isHoliday) {
                if (!timesheetBasicData.isSalaried()) {
                    for (int i = 0; i < positions.HOLIDAY.size(); i++)
                        sum = sum + tsDataList.get(HolidaykeySets.get(i)).Day7.hours;
                }

            }
        }
        return sum;
    }

    /**
     * Adds days 6 and 7 for each row, rounding each row's pair to two decimals before adding it.
     */
    private Float calculateSatSunTotal(ArrayList<Integer> typekeySets) {
        float total = 0;
        for (int i = 0; i < typekeySets.size(); i++) {
            total = total + Float.parseFloat(dfValue.format(tsDataList.get(typekeySets.get(i)).Day6.hours + tsDataList.get(typekeySets.get(i)).Day7.hours));
        }
        return total;
    }

    /**
     * Adds each row's seven days, rounds that row sum to two decimals through dfValue, then adds
     * it to the total: rows of 39.5 and 8 give 47.5. An empty list gives 0.
     */
    private Float calculateTaskTotal(ArrayList<Integer> typekeySets) {
        float total = 0;
        for (int i = 0; i < typekeySets.size(); i++) {
            total = total + Float.parseFloat(dfValue.format(tsDataList.get(typekeySets.get(i)).Day1.hours + tsDataList.get(typekeySets.get(i)).Day2.hours +
                    tsDataList.get(typekeySets.get(i)).Day3.hours +
                    tsDataList.get(typekeySets.get(i)).Day4.hours +
                    tsDataList.get(typekeySets.get(i)).Day5.hours +
                    tsDataList.get(typekeySets.get(i)).Day6.hours + tsDataList.get(typekeySets.get(i)).Day7.hours));
        }

        return total;
    }

    /**
     * May be set after construction. Each call site checks for null, so events raised before this
     * call are dropped.
     */
    public void setOnTimesheetDataChangeListener(OnTimesheetDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 8 hours per predefined holiday column, so two columns give 16.
     */
    public float getCompanyHolidayHours() {
        if (Holiday_Desc_Hasmap != null && Holiday_Desc_Hasmap.size() > 0) {
            return Holiday_Desc_Hasmap.size() * 8;
        } else return 0f;
    }

    /**
     * Views of an editable row. watcher keeps the TextWatcher attached in the last bind so that
     * the next bind can detach it.
     */
    private static class TimesheetEntryViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvWeekTitle;
        private final TextView tvProjectTitle;
        private final EditText etDay1;
        private final EditText etDay2;
        private final EditText etDay3;
        private final EditText etDay4;
        private final EditText etDay5;
        private final EditText etDay6;
        private final EditText etDay7;
        /**
         * Null until the first bind.
         */
        private TextWatcher watcher;

        TimesheetEntryViewHolder(View view) {
            super(view);
            tvWeekTitle = (TextView) view.findViewById(R.id.tvWeekTitle);
            tvProjectTitle = (TextView) view.findViewById(R.id.tvProjectTitle);
            etDay1 = (EditText) view.findViewById(R.id.etDay1);
            etDay2 = (EditText) view.findViewById(R.id.etDay2);
            etDay3 = (EditText) view.findViewById(R.id.etDay3);
            etDay4 = (EditText) view.findViewById(R.id.etDay4);
            etDay5 = (EditText) view.findViewById(R.id.etDay5);
            etDay6 = (EditText) view.findViewById(R.id.etDay6);
            etDay7 = (EditText) view.findViewById(R.id.etDay7);
            Utility.setEditTextSingleLine(etDay1);
            Utility.setEditTextSingleLine(etDay2);
            Utility.setEditTextSingleLine(etDay3);
            Utility.setEditTextSingleLine(etDay4);
            Utility.setEditTextSingleLine(etDay5);
            Utility.setEditTextSingleLine(etDay6);
            Utility.setEditTextSingleLine(etDay7);
        }
    }

    /**
     * Views of a read-only row: the header, the task label and seven hour texts.
     */
    private static class TimesheetViewViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvWeekTitle;
        private final TextView tvProjectTitle;
        private final TextView tvDay1;
        private final TextView tvDay2;
        private final TextView tvDay3;
        private final TextView tvDay4;
        private final TextView tvDay5;
        private final TextView tvDay6;
        private final TextView tvDay7;

        TimesheetViewViewHolder(View view) {
            super(view);
            tvWeekTitle = (TextView) view.findViewById(R.id.tvWeekTitle);
            tvProjectTitle = (TextView) view.findViewById(R.id.tvProjectTitle);
            tvDay1 = (TextView) view.findViewById(R.id.tvDay1);
            tvDay2 = (TextView) view.findViewById(R.id.tvDay2);
            tvDay3 = (TextView) view.findViewById(R.id.tvDay3);
            tvDay4 = (TextView) view.findViewById(R.id.tvDay4);
            tvDay5 = (TextView) view.findViewById(R.id.tvDay5);
            tvDay6 = (TextView) view.findViewById(R.id.tvDay6);
            tvDay7 = (TextView) view.findViewById(R.id.tvDay7);
        }
    }

    /**
     * Shows the loader and picks the client code of the first row whose Project_Name contains
     * "Premium", or an empty string when there is none. It then requests that client's holidays
     * with the saved access token.
     */
    private void wsClientHoliday(Context activity) {
        if (mLoader != null && !mLoader.isShowing())
            mLoader.show();
        String Client_Code = "";
        for (int j = 0; j < tsDataList.size(); j++) {
            if (tsDataList.get(j).Project_Name.contains("Premium")) {
                Client_Code = tsDataList.get(j).Client_Code;
                break;
            }
        }
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the map writes and notifyDataSetChanged run on the UI
        // thread.
        RestApi.createAPI(activity).getClientHoliday(mLogin.getAccessToken(), Client_Code).enqueue(new Callback<CallbackClientHoliday>() {
            @Override
            public void onResponse(Call<CallbackClientHoliday> call, Response<CallbackClientHoliday> response) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                // Only a successful response whose body reports success and holds at least one
                // holiday changes anything; body() is taken to be non-null in that case.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess() && response.body().data.Client_Holidays.size() > 0) {
                        if (ClientHolidaykeySets.size() > 0) {
                            ClientHolidaykeySets.clear();
                        }
                        // Match each client holiday against the dates of the displayed week
                        for (int pr = 0; pr < response.body().data.Client_Holidays.size(); pr++) {
                            for (int qr = 0; qr < weekdays_formate.size(); qr++) {
                                Log.d("WeeksDate", weekdays_formate.get(qr));
                                Log.d("Client_Date", response.body().data.Client_Holidays.get(pr).getHolidayDate());
                                Log.d("Client_Date", "" + DateTimeUtils.changeDateTimeFormat(response.body().data.Client_Holidays.get(pr).getHolidayDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
                                // Holiday dates arrive as yyyy-MM-dd'T'HH:mm:ss and are
                                // reformatted to MM/dd/yyyy. A match with column qr stores the
                                // description under key qr, so a holiday in the second column is
                                // stored under 1.
                                String HD_Date = "" + DateTimeUtils.changeDateTimeFormat(response.body().data.Client_Holidays.get(pr).getHolidayDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");
                                if (weekdays_formate.get(qr).equalsIgnoreCase(HD_Date)) {
                                    Client_Holiday_Desc_Hasmap.put(qr, response.body().data.getClient_Holidays().get(pr).HolidayDescription);
                                }
                            }
                        }
                        Log.d("DataLIst", "Done the data");

                        // Rebinds so that premium rows pick up the weekday fields that have just
                        // become editable.
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackClientHoliday> call, Throwable t) {
                // On failure the loader is dismissed and the error printed; the client holiday map
                // stays as it was.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Public setter, also used by the constructor. A later call changes the rules for the edits
     * that follow but does not rebind.
     */
    public void setLastTimesheet(boolean isDataLastTime, int Time_Day) {
        isLastTimeYes = isDataLastTime;
        isDay = Time_Day;
    }

    /**
     * Views of a holiday row. Each box gets its 1-based day tag once here, since a box's column
     * never changes; the row and position tags are added at bind.
     */
    private static class TimesheetEntryHolidayHolder extends RecyclerView.ViewHolder {

        private final TextView tvWeekTitle;
        private final CheckBox cbDay1;
        private final CheckBox cbDay2;
        private final CheckBox cbDay3;
        private final CheckBox cbDay4;
        private final CheckBox cbDay5;
        private final CheckBox cbDay6;
        private final CheckBox cbDay7;

        TimesheetEntryHolidayHolder(View view) {
            super(view);
            tvWeekTitle = (TextView) view.findViewById(R.id.tvWeekTitle);
            cbDay1 = (CheckBox) view.findViewById(R.id.cbDay1);
            cbDay2 = (CheckBox) view.findViewById(R.id.cbDay2);
            cbDay3 = (CheckBox) view.findViewById(R.id.cbDay3);
            cbDay4 = (CheckBox) view.findViewById(R.id.cbDay4);
            cbDay5 = (CheckBox) view.findViewById(R.id.cbDay5);
            cbDay6 = (CheckBox) view.findViewById(R.id.cbDay6);
            cbDay7 = (CheckBox) view.findViewById(R.id.cbDay7);
            cbDay1.setTag(R.string.day_tag, 1);
            cbDay2.setTag(R.string.day_tag, 2);
            cbDay3.setTag(R.string.day_tag, 3);
            cbDay4.setTag(R.string.day_tag, 4);
            cbDay5.setTag(R.string.day_tag, 5);
            cbDay6.setTag(R.string.day_tag, 6);
            cbDay7.setTag(R.string.day_tag, 7);

        }
    }
}
