package com.mivaren.conect.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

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
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;

import java.text.DateFormat;
import java.text.DecimalFormat;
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

/**
 * Adapter for the rows of one timesheet week. The position maps group tsDataList indexes by task
 * type, and holiday days are tracked per weekday in Holiday_Desc_Hasmap.
 */
public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {

    private final CommonClass CC;
    /**
     * Maps a row index to its header label; only the first row of each worked task gets one.
     */
    HashMap<Integer, String> PositionProjectSet = new HashMap<>();

    private final RecyclerView recyclerView;
    private final Context context;
    private final ProgressDialog mLoader;
    private final LoginPreference mLogin;
    private final String TAG = MultiProTimesheetAdapterNew.class.getSimpleName();
    private List<MW_TimesheetWeekly> tsDataList = new ArrayList<>();
    /**
     * Static, so these flags and positions below are shared by every instance, and each
     * constructor call overwrites them.
     */
    private static boolean isST = false, isOT = false, isDT = false, isTimeOff = false, isSickOff = false, isHoliday = false, isExempt;

    private OnTimesheetDataChangeListener listener;
    private static TimesheetPosition positions;
    private CallbackMultiProTimesheetBasicData.Data timesheetBasicData;
    private final DecimalFormat dfValue = new DecimalFormat("0.##");
    private boolean isEditable = true, isPremiumProject = false;
    ArrayList<Date> weekdays;
    ArrayList<String> weekdays_formate;
    private boolean isCalifornia = false;
    /**
     * Hours credited for each holiday day.
     */
    private final float HOLIDAY_HOURS = 8;

    ArrayList<Integer> STkeySets;
    ArrayList<Integer> OTkeySets;
    ArrayList<Integer> DTkeySets;
    ArrayList<Integer> TimeOffkeySets;
    ArrayList<Integer> SickOffkeySets;
    ArrayList<Integer> ClientHolidaykeySets = new ArrayList<>();
    ArrayList<Integer> HolidaykeySets;
    ArrayList<Integer> HashMapTasktype = null;
    String current_task_id = "", prev_task_id = "";
    /**
     * The key is the 0-based day index (0 = Day1). A present key marks a predefined holiday, and
     * its value is the text shown when that cell is touched.
     */
    private final HashMap<Integer, String> Holiday_Desc_Hasmap;
    private final HashMap<Integer, String> Client_Holiday_Desc_Hasmap;
    private Boolean isLastTimeYes = false;

    ArrayList<View> listView = new ArrayList<>();

    // Rejects input while the current text does not match the allowed hours format.
    private class DecimalDigitsInputFilter implements InputFilter {
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (4, 2) this admits up to three digits, optionally followed by a point and at
            // most one digit, or a lone point, e.g. "123.4", "12." or ".".
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches())
                return "";
            return null;
        }

        private boolean isInRange(float a, float b, float c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    private final DecimalDigitsInputFilter hoursFilter = new DecimalDigitsInputFilter(4, 2);
    public int isDay = 0;

    /**
     * Resolves the last working day, fills holiday hours into the first holiday row and builds the
     * project header labels. The rows of tsDataList are changed in place.
     */
    public MultiProTimesheetAdapterNew(RecyclerView recyclerView, Context context, ArrayList<Date> weekdays, List<MW_TimesheetWeekly> tsDataList, TimesheetPosition timesheetPosition, boolean isEditable, boolean isCalifornia, boolean isExempt, CallbackMultiProTimesheetBasicData.Data timesheetBasicData, ArrayList<String> weekdays_formate) {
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
        Holiday_Desc_Hasmap = new HashMap<Integer, String>(tsDataList.size());
        Client_Holiday_Desc_Hasmap = new HashMap<Integer, String>(tsDataList.size());
        List<String> listValues2 = new ArrayList<String>(tsDataList.size());
        List<String> listValues3 = new ArrayList<String>(tsDataList.size());
        this.weekdays = weekdays;
        this.weekdays_formate = weekdays_formate;

        if (Validate.isNotNull(timesheetBasicData.Last_Working_Date)) {
            Date date = DateTimeUtils.stringToDate(timesheetBasicData.Last_Working_Date, "yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            int isday = 0;
            // Yields the 1-based index of the last working date within the week, or 0 when it
            // falls outside the week. Both sides are reformatted to MM/dd/yyyy so only the
            // calendar day is compared, not the time. Example: a match with weekdays.get(2) gives
            // 3.
            for (int iss = 0; iss < weekdays.size(); iss++) {
                Date date1 = DateTimeUtils.stringToDate(dateFormat.format(date.getTime()), "MM/dd/yyyy");
                Date date2 = DateTimeUtils.stringToDate(dateFormat.format(weekdays.get(iss)), "MM/dd/yyyy");
                if (date1.compareTo(date2) == 0) {
                    int number = iss;
                    number = number + 1;
                    isday = number;
                }
            }
            setLastTimesheet(true, isday);

        }

        wsClientHoliday(context);
        CC = new CommonClass(context);

        isST = this.positions.ST.size() > 0;
        isOT = this.positions.OT.size() > 0;
        isDT = this.positions.DT.size() > 0;
        isTimeOff = this.positions.TIME_OFF.size() > 0;
        isSickOff = this.positions.SICK_OFF.size() > 0;
        isHoliday = this.positions.HOLIDAY.size() > 0;

        // These lists hold tsDataList indexes. The first holiday key is used as the single row for
        // all per-day holiday hours.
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

        if (isEditable) {

            // HolidayDescr holds "date:description" entries separated by ';'
            if (Utility.isNotNull(timesheetBasicData.HolidayDescr)) {
                if (timesheetBasicData.HolidayDescr.contains(";")) {

                    // Each entry must contain ':' or get(1) throws IndexOutOfBoundsException, and
                    // text after a second ':' is dropped. Dates must be written exactly as
                    // MM/dd/yyyy, since they are matched against dfs-formatted weekdays below.
                    List<String> fullholiday_Desc = Arrays.asList(timesheetBasicData.HolidayDescr.split(";"));
                    for (int i6 = 0; i6 < fullholiday_Desc.size(); i6++) {

                        listValues2.add(Arrays.asList(fullholiday_Desc.get(i6).split(":")).get(0));
                        listValues3.add(Arrays.asList(fullholiday_Desc.get(i6).split(":")).get(1));
                    }
                } else {
                    listValues2.add(Arrays.asList(timesheetBasicData.HolidayDescr.split(":")).get(0));
                    listValues3.add(Arrays.asList(timesheetBasicData.HolidayDescr.split(":")).get(1));
                }
            }

        } else {
            // Read-only sheets carry no descriptions, so any day with hours in the first holiday
            // row is treated as a holiday with an empty description.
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

        Locale defaultLocale = Locale.getDefault();
        DateFormat dfs = new SimpleDateFormat("MM/dd/yyyy", defaultLocale);

        // Assumes weekdays holds at least seven dates; key i stands for Day(i + 1).
        if (isHoliday && listValues2.size() > 0) {
            for (int i2 = 0; i2 < 7; i2++) {
                String s2 = dfs.format(weekdays.get(i2));
                for (int i22 = 0; i22 < listValues2.size(); i22++) {
                    if (s2.equalsIgnoreCase(listValues2.get(i22))) {
                        Holiday_Desc_Hasmap.put(i2, listValues3.get(i22));
                    }
                }

            }
        }

        // Every holiday day gets HOLIDAY_HOURS in the first holiday row, overwriting the stored
        // value. A key exists here only when holiday rows exist, so HolidaykeySets is non-empty
        // whenever one of these branches runs.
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

                if (tsDataList.get(i).Task.equalsIgnoreCase("ST") || tsDataList.get(i).Task.equalsIgnoreCase("DT") || tsDataList.get(i).Task.equalsIgnoreCase("OT")) {
                    current_task_id = tsDataList.get(i).ID;
                    // The label reads "<Client_Name> <Project_Name> [<Emp_Type>]"; without
                    // Emp_Type it ends in a space instead.
                    String setValue = tsDataList.get(i).Client_Name + " " + tsDataList.get(i).Project_Name +
                            (Utility.isNotNull(tsDataList.get(i).Emp_Type) ? " [" + tsDataList.get(i).Emp_Type + "]" : " ");
                    // A label is added only when the ID differs from the previous ST, OT or DT
                    // row, so consecutive rows of one task share a single header. An ID that
                    // repeats after another task gets a new header.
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

    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;

            // Empty text or a lone "." is written back as 0, both on gaining and on losing focus.
            if (Utility.isNotNull(((EditText) v).getText().toString()) && !((EditText) v).getText().toString().equals("."))
                setValueIntoEditText(et, Float.parseFloat(((EditText) v).getText().toString()));
            else
                setValueIntoEditText(et, 0F);

            if (hasFocus) {
                // Puts the cursor after the existing text so typing appends to it.
                et.setSelection(et.getText().length());
            }
        }
    };
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The day tag is 1-based, while Holiday_Desc_Hasmap keys are 0-based, hence day - 1
            // below.
            int day = (int) v.getTag(R.string.day_tag);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clearing focus first lets any focus listener of the focused view run before this
                // touch is handled.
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
                    // Consuming the touch keeps a holiday cell from gaining focus or being edited;
                    // other cells return false and get default handling.
                    return true;
                }
            }
            return false;
        }
    };

    private boolean isChangeRequire = true;
    /**
     * Tags: day is 1-based, rowType indexes tsDataList, and position is the row's key in the
     * position maps. The toggle is refused when the day already has ST, time-off, sick or OT
     * hours. Predefined holidays stay checked. Otherwise the toggle moves the day's hours between
     * the worked rows and the first holiday row.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int day = (int) compoundButton.getTag(R.string.day_tag);
            int rowType = (int) compoundButton.getTag(R.string.rowType_tag);
            int positions = (int) compoundButton.getTag(R.string.position_tag);
            Float per_day_hours = 0.0F, task_total = 0.0F;
            Log.e("Checked ? - ", day + " is " + isChecked);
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

            if (Holiday_Desc_Hasmap.containsKey(day - 1)) {
                // A predefined holiday stays checked
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(true);
                compoundButton.setOnCheckedChangeListener(this);
            } else if (per_day_hours > 0.0F) {
                // The listener is detached while reverting so the programmatic setChecked does not
                // re-enter this method.
                compoundButton.setOnCheckedChangeListener(null);
                compoundButton.setChecked(!isChecked);
                compoundButton.setOnCheckedChangeListener(this);
                CC.showToast(R.string.timesheet_holiday_apply_perday);
            } else {
                Float holidayHours = 0.0F, hoTotal = 0.0F;
                if (isHoliday && HolidaykeySets.contains(positions)) {

                    // Example: hoTotal 16 with one predefined holiday of 8 hours leaves 8 hours on
                    // other days, and those are cleared below.
                    hoTotal = calculateTaskTotal(HolidaykeySets);
                    if (hoTotal > 0) {
                        for (int i = 1; i <= 7; i++) {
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

                Float weeklyHO = calculateWeekly_ST_TO_SO_HO();
                Log.e(TAG, "holiday ==weekly_ST_TO_SO_HO==" + weeklyHO);
                // Checking adds HOLIDAY_HOURS to the week, so it is refused when the weekly total
                // would pass 40. Example: 36 + 8 = 44 is reverted, while 32 + 8 = 40 is allowed.
                // The total is read after the holiday cleanup above.
                if (weeklyHO + HOLIDAY_HOURS > 40 && isChecked) {
                    compoundButton.setOnCheckedChangeListener(null);
                    compoundButton.setChecked(!isChecked);
                    compoundButton.setOnCheckedChangeListener(this);
                    CC.showToast(R.string.timesheet_entry_msg_HO_not_allow_max_40);

                    Float weeklyHO_after = calculateWeekly_ST_TO_SO_HO();
                    Log.e(TAG, "holiday =after= weekly_ST_TO_SO_HO==" + weeklyHO_after);
                } else {

                    // Re-summed after the holiday cleanup; OT is not part of this sum.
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
                        compoundButton.setOnCheckedChangeListener(null);
                        compoundButton.setChecked(true);
                        compoundButton.setOnCheckedChangeListener(this);
                        MessageUtils.showAlert(context, context.getString(R.string.timesheet_entry_msg_holiday_update_not_allow_OT_Fill, 40F));
                    } else {

                        task_total = 0.0F;
                        // When the toggled row is an OT row, any OT hours in the week force the
                        // box back to checked.
                        if (isOT && OTkeySets.contains(positions))
                            task_total = calculateTaskTotal(OTkeySets);

                        if (task_total > 0) {
                            compoundButton.setOnCheckedChangeListener(null);
                            compoundButton.setChecked(true);
                            compoundButton.setOnCheckedChangeListener(this);
                            CC.showToast(R.string.timesheet_holiday_uncheck_for_OT);
                        }

                        if (isChecked) {

                            // Clears manual holiday hours from every day that is not a predefined
                            // holiday before the checked day gets its hours, so only one manual
                            // holiday day remains. Example: day 2 is marked, then day 4 is
                            // checked; day 2 becomes 0 and day 4 becomes 8.
                            if (isHoliday && HolidaykeySets.contains(positions)) {
                                if (calculateTaskTotal(HolidaykeySets) > 0) {
                                    for (int i = 1; i <= 7; i++) {
                                        if (!Holiday_Desc_Hasmap.containsKey(i - 1)) {
                                            tsDataList.get(HolidaykeySets.get(0)).setDayValue(i, 0.0F);
                                        }
                                    }
                                }
                            }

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

                            if (isHoliday && HolidaykeySets.contains(positions)) {
                                if (!Holiday_Desc_Hasmap.containsKey(day - 1)) {
                                    tsDataList.get(HolidaykeySets.get(0)).setDayValue(day, HOLIDAY_HOURS);
                                }
                            }
                        }

                        // Refreshes only when no branch above reverted or forced the box, so its
                        // state still equals isChecked. It never refreshes during a layout pass,
                        // because notifying a RecyclerView while it computes layout throws
                        // IllegalStateException.
                        if (compoundButton.isChecked() == isChecked && !recyclerView.isComputingLayout()) {

                            // Unchecking a manually marked day removes its holiday hours;
                            // predefined holidays keep theirs.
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

            // The holiday-row total is sent to the listener, if one is set, and stored as Total of
            // the row at index rowType.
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
}
