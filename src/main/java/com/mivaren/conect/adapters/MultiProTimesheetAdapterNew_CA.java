/*
 * Drives a RecyclerView that shows a week of timesheet rows, one per TimesheetWeekly entry, each
 * with seven day cells: editable hour fields, read-only text, or holiday checkboxes. The
 * constructor sorts row indexes into lists per task kind (ST, OT, DT, time off, sick off, holiday)
 * from a TimesheetPosition, marks company holidays, presets 8 hours on those days and builds
 * project headers. Each edit in an hour field goes through a TextWatcher to validateFunction. That
 * method writes the new value into the shared row list, recomputes daily and weekly totals with
 * the calculate helpers, and checks limits chosen from the province stored in LoginPreference. On
 * failure the old value is restored and an alert is shown. Totals reach the screen through
 * OnTimesheetDataChangeListener, and the caller's list is edited in place and returned by
 * getTimesheetWeekly.
 */
package com.mivaren.conect.adapters;

import android.app.Activity;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.objects.TimesheetWeekly;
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

public class MultiProTimesheetAdapterNew_CA extends RecyclerView.Adapter {
    private final String TAG = MultiProTimesheetAdapterNew_CA.class.getSimpleName();
    /**
     * Day numbers 1 to 7 match the Day1..Day7 fields and the day argument of getDayValue and
     * setDayValue. They are also stored as checkbox tags in the holiday holder.
     */
    private static final int DAY_1 = 1;
    private static final int DAY_2 = 2;
    private static final int DAY_3 = 3;
    private static final int DAY_4 = 4;
    private static final int DAY_5 = 5;
    private static final int DAY_6 = 6;
    private static final int DAY_7 = 7;
    /**
     * Hours written into the first holiday row for every company holiday day. It also serves as
     * the 8-hour ST threshold in calculateThatDaysOT.
     */
    private final float HOLIDAY_HOURS = 8;
    /**
     * "0.##" keeps at most two decimals. Values are formatted and parsed back before comparison,
     * so 7.456 becomes 7.46 and 8.0 becomes 8.
     */
    private final DecimalFormat dfValue;
    /**
     * Each flag is true when the TimesheetPosition holds at least one row of that kind.
     * isSASKATCHEWAN compares the stored province name without regard to case. These fields are
     * static, so every instance reads the values set by the most recently constructed adapter.
     */
    private static boolean isOT, isDT, isTimeOff, isSickOff, isHoliday, isST, isSASKATCHEWAN;

    private final RecyclerView recyclerView;
    private final Context context;
    /**
     * Static like the flags above: the maps of row indexes per task kind, replaced by each
     * constructor call.
     */
    private static TimesheetPosition positions;
    private final CallbackMultiProTimesheetBasicData.Data timesheetBasicData;
    /**
     * Holds the caller's list itself, not a copy. Holiday presets and every accepted or restored
     * edit change the caller's rows directly.
     */
    private List<TimesheetWeekly> tsDataList = new ArrayList<>();
    private OnTimesheetDataChangeListener listener;
    /**
     * Becomes true after the first accepted edit and is never reset; isDataChanged returns it.
     */
    private boolean isAnyDataChanged;
    private boolean isEditable = true;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TIMESHEET_ENTRY = 111, TIMESHEET_VIEW = 112, TIMESHEET_ENTRY_HOLIDAY = 113;
    /**
     * Row indexes into tsDataList for each task kind, copied from the key sets of the
     * TimesheetPosition maps in their iteration order. Index 0 of a list is treated as "the" row
     * of that kind wherever only one is read, for example the first holiday row.
     */
    ArrayList<Integer> STkeySets, OTkeySets, DTkeySets, TimeOffkeySets, SickOffkeySets, HolidaykeySets;
    private final CommonClass CC;
    private final LoginPreference mLogin;
    /**
     * Key is a day index 0..6 within the week and value is the holiday description. In read-only
     * mode descriptions are empty. Its size is the number of holiday days, used by
     * getCompanyHolidayHours.
     */
    private final HashMap<Integer, String> Holiday_Desc_Hasmap;
    /**
     * Key list of the kind whose weekly total is reported. Each bind sets it and each watcher sets
     * it again, so it always reflects the last row that touched it.
     */
    ArrayList<Integer> HashMapTasktype = null;
    /**
     * One filter instance shared by all hour fields. It holds only a compiled pattern and keeps no
     * per-field state, so sharing it is fine.
     */
    private final DecimalDigitsInputFilter hoursFilter = new DecimalDigitsInputFilter(4, 2);
    /**
     * Maps a row index to the header "client project [emp type]" shown above that row. Only ST, OT
     * or DT rows whose ID differs from the previous such row get an entry.
     */
    HashMap<Integer, String> PositionProjectSet = new HashMap<>();
    /**
     * The seven hour fields of the holder being bound, in day order. The offset rule disables
     * fields by index here, and the list is rebuilt on every bind.
     */
    ArrayList<View> listView = new ArrayList<View>();
    /**
     * Working values for the header scan at the end of the constructor. They are not read
     * afterwards.
     */
    String prev_task_id = "", current_task_id = "";

    /**
     * weekDaysList must have at least seven dates, Monday through Sunday of the shown week in the
     * same order as Day1..Day7, whenever holiday dates have to be matched. weeklyList and the
     * TimesheetPosition indexes must describe the same rows.
     */
    public MultiProTimesheetAdapterNew_CA(RecyclerView recyclerView,
                                          Context context,
                                          ArrayList<Date> weekDaysList,
                                          List<TimesheetWeekly> weeklyList,
                                          TimesheetPosition timesheetPosition,
                                          boolean isEditable,
                                          CallbackMultiProTimesheetBasicData.Data timesheetBasicData) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.tsDataList = weeklyList;
        positions = timesheetPosition;
        this.isEditable = isEditable;
        this.timesheetBasicData = timesheetBasicData;
        Holiday_Desc_Hasmap = new HashMap<>(weeklyList.size());
        List<String> holiday_Date = new ArrayList<>(weeklyList.size());
        List<String> holiday_desc = new ArrayList<>(weeklyList.size());
        CC = new CommonClass(context);
        mLogin = new LoginPreference(context);
        dfValue = new DecimalFormat("0.##");

        // getState is read once here. validateFunction reads it again on every edit to choose the
        // limits.
        isSASKATCHEWAN = mLogin.getState().equalsIgnoreCase("Saskatchewan");

        // These flags guard every helper that touches a key list, so a missing kind counts as zero
        // hours instead of being looked up.
        isST = positions.ST.size() > 0;
        isOT = positions.OT.size() > 0;
        isDT = positions.DT.size() > 0;
        isTimeOff = positions.TIME_OFF.size() > 0;
        isSickOff = positions.SICK_OFF.size() > 0;
        isHoliday = positions.HOLIDAY.size() > 0;

        Set<Integer> keys_ST = positions.ST.keySet();
        STkeySets = new ArrayList<Integer>(keys_ST);

        Set<Integer> keys_OT = positions.OT.keySet();
        OTkeySets = new ArrayList<Integer>(keys_OT);

        Set<Integer> keys_DT = positions.DT.keySet();
        DTkeySets = new ArrayList<Integer>(keys_DT);

        Set<Integer> keys_TimeOff = positions.TIME_OFF.keySet();
        TimeOffkeySets = new ArrayList<Integer>(keys_TimeOff);

        Set<Integer> keys_SickOff = positions.SICK_OFF.keySet();
        SickOffkeySets = new ArrayList<Integer>(keys_SickOff);

        Set<Integer> keys_Holiday = positions.HOLIDAY.keySet();
        HolidaykeySets = new ArrayList<Integer>(keys_Holiday);

        // Holiday days come from two sources. An editable sheet parses HolidayDescr sent with the
        // basic data. A read-only sheet takes every day on which the first holiday row already has
        // hours, with an empty description.
        if (isEditable) {
            // HolidayDescr holds "date:description" pairs separated by ';'
            if (Utility.isNotNull(timesheetBasicData.HolidayDescr)) {
                // Each entry must contain a ':', because element 1 of the split is read. A
                // description that itself has a ':' keeps only the text before its second colon.
                if (timesheetBasicData.HolidayDescr.contains(";")) {
                    List<String> ItemArray = Arrays.asList(timesheetBasicData.HolidayDescr.split(";"));
                    for (int i = 0; i < ItemArray.size(); i++) {
                        holiday_Date.add(Arrays.asList(ItemArray.get(i).split(":")).get(0));
                        holiday_desc.add(Arrays.asList(ItemArray.get(i).split(":")).get(1));
                    }
                } else {
                    holiday_Date.add(Arrays.asList(timesheetBasicData.HolidayDescr.split(":")).get(0));
                    holiday_desc.add(Arrays.asList(timesheetBasicData.HolidayDescr.split(":")).get(1));
                }
            }
        } else {
            // Only the first holiday row is inspected. Its Day1..Day7 map to the keys 0..6.
            if (HolidaykeySets.size() > 0) {
                if (tsDataList.get(HolidaykeySets.get(0)).Day1 > 0)
                    Holiday_Desc_Hasmap.put(0, "");
                if (tsDataList.get(HolidaykeySets.get(0)).Day2 > 0)
                    Holiday_Desc_Hasmap.put(1, "");
                if (tsDataList.get(HolidaykeySets.get(0)).Day3 > 0)
                    Holiday_Desc_Hasmap.put(2, "");
                if (tsDataList.get(HolidaykeySets.get(0)).Day4 > 0)
                    Holiday_Desc_Hasmap.put(3, "");
                if (tsDataList.get(HolidaykeySets.get(0)).Day5 > 0)
                    Holiday_Desc_Hasmap.put(4, "");
                if (tsDataList.get(HolidaykeySets.get(0)).Day6 > 0)
                    Holiday_Desc_Hasmap.put(5, "");
                if (tsDataList.get(HolidaykeySets.get(0)).Day7 > 0)
                    Holiday_Desc_Hasmap.put(6, "");
            }
        }
        Locale locale = Locale.getDefault();
        // The pattern has to match the date format used in HolidayDescr, since the two are
        // compared as strings (ignoring case).
        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", locale);

        // holiday_Date is empty in read-only mode, so this matching only runs for editable sheets.
        // There each of the seven week dates is compared with every listed holiday date, and a
        // match stores the description under that day's index.
        if (isHoliday && holiday_Date.size() > 0) {
            for (int i = 0; i < 7; i++) {
                String current_DateValue = sdf.format(weekDaysList.get(i));
                for (int j = 0; j < holiday_Date.size(); j++) {
                    if (current_DateValue.equalsIgnoreCase(holiday_Date.get(j)))
                        Holiday_Desc_Hasmap.put(i, holiday_desc.get(j));
                }
            }
        }

        // Every holiday day, from either source, gets 8 hours in the first holiday row. Later the
        // enable rules and isCheckedDisplay look for exactly 8 hours to recognise a holiday day.
        // This needs at least one holiday row whenever the map is not empty.
        if (Holiday_Desc_Hasmap.containsKey(0)) {
            this.tsDataList.get(HolidaykeySets.get(0)).setDayValue(1, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(1)) {
            this.tsDataList.get(HolidaykeySets.get(0)).setDayValue(2, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(2)) {
            this.tsDataList.get(HolidaykeySets.get(0)).setDayValue(3, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(3)) {
            this.tsDataList.get(HolidaykeySets.get(0)).setDayValue(4, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(4)) {
            this.tsDataList.get(HolidaykeySets.get(0)).setDayValue(5, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(5)) {
            this.tsDataList.get(HolidaykeySets.get(0)).setDayValue(6, HOLIDAY_HOURS);
        }
        if (Holiday_Desc_Hasmap.containsKey(6)) {
            this.tsDataList.get(HolidaykeySets.get(0)).setDayValue(7, HOLIDAY_HOURS);
        }

        // Rows are compared with the previous ST, OT or DT row only, so rows of other kinds in
        // between do not start a new header. Example: rows 0 ST (ID A), 1 OT (ID A), 2 Time_Off, 3
        // ST (ID B) give headers at 0 and 3.
        for (int i = 0; i < this.tsDataList.size(); i++) {
            if (this.tsDataList.get(i).Task.equalsIgnoreCase("ST") || this.tsDataList.get(i).Task.equalsIgnoreCase("DT") || this.tsDataList.get(i).Task.equalsIgnoreCase("OT")) {
                current_task_id = this.tsDataList.get(i).ID;
                if (Utility.isNotNull(prev_task_id)) {
                    if (!prev_task_id.equals(current_task_id)) {
                        prev_task_id = current_task_id;
                        PositionProjectSet.put(i, this.tsDataList.get(i).Client_Name + " " + this.tsDataList.get(i).Project_Name + " " + (Utility.isNotNull(this.tsDataList.get(i).Emp_Type) ? "[" + this.tsDataList.get(i).Emp_Type + "]" : ""));
                    }
                } else {
                    prev_task_id = current_task_id;
                    PositionProjectSet.put(i, this.tsDataList.get(i).Client_Name + " " + this.tsDataList.get(i).Project_Name + " " + (Utility.isNotNull(this.tsDataList.get(i).Emp_Type) ? "[" + this.tsDataList.get(i).Emp_Type + "]" : ""));
                }
            }
        }
    }

    /**
     * The view type from getItemViewType picks one of three layouts and holders. Any type other
     * than the two entry types gets the read-only layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == TIMESHEET_ENTRY) {
            View view = layoutInflater.inflate(R.layout.item_timesheet_entry, parent, false);
            return new TimesheetEntryViewHolder(view);
        } else if (viewType == TIMESHEET_ENTRY_HOLIDAY) {
            View view = layoutInflater.inflate(R.layout.item_timesheet_entry_holiday, parent, false);
            return new TimesheetEntryHolidayHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_timesheet_view, parent, false);
            return new TimesheetViewViewHolder(view);
        }
    }

    /**
     * Binding fills the cells and also reports the row kind's weekly total through the listener.
     * The listener therefore hears from every bind, not only from edits.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimesheetEntryViewHolder) {
            setupTimesheetEntryHolder(position, (TimesheetEntryViewHolder) holder);
        } else if (holder instanceof TimesheetViewViewHolder) {
            setupTimesheetViewHolder(position, (TimesheetViewViewHolder) holder);
        } else if (holder instanceof TimesheetEntryHolidayHolder) {
            setupTimesheetEntryHolidayHolder(position, (TimesheetEntryHolidayHolder) holder);
        }
        // All three layouts must contain main_layout. Row 0 gets one background, and after it odd
        // and even rows alternate between two others.
        if (position == 0) {
            holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#CC0055b8"));
        } else if (position % 2 == 1) {
            holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#BF0055b8"));
        } else if (position % 2 == 0) {
            holder.itemView.findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#B30055b8"));
        }
    }

    @Override
    public int getItemCount() {
        return tsDataList.size();
    }

    /**
     * Holiday rows always get the checkbox layout, even in read-only mode. Every other row follows
     * isEditable.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHoliday && positions.HOLIDAY.containsKey(position))
            return TIMESHEET_ENTRY_HOLIDAY;
        else
            return isEditable ? TIMESHEET_ENTRY : TIMESHEET_VIEW;
    }

    public List<TimesheetWeekly> getTimesheetWeekly() {
        return tsDataList;
    }

    /**
     * Sums ST, time off, sick off and holiday hours. OT and DT are not part of this weekly figure.
     */
    public Float getWeeklyTotal() {
        return calculateWeekly_ST_TO_SO_HO();
    }

    //
    // CREATE VIEW HOLDER
    //

    private static class TimesheetEntryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the title, the optional project header and the seven editable hour fields of an
         * entry row.
         */
        private final TextView tvWeekTitle, tvProjectTitle;
        private final EditText etDay1, etDay2, etDay3, etDay4, etDay5, etDay6, etDay7;
        /**
         * The watcher attached by the last bind of this holder. The next bind uses it to detach it
         * before attaching its own.
         */
        private TextWatcher watcher;

        TimesheetEntryViewHolder(View itemView) {
            super(itemView);
            tvWeekTitle = itemView.findViewById(R.id.tvWeekTitle);
            tvProjectTitle = itemView.findViewById(R.id.tvProjectTitle);
            etDay1 = itemView.findViewById(R.id.etDay1);
            etDay2 = itemView.findViewById(R.id.etDay2);
            etDay3 = itemView.findViewById(R.id.etDay3);
            etDay4 = itemView.findViewById(R.id.etDay4);
            etDay5 = itemView.findViewById(R.id.etDay5);
            etDay6 = itemView.findViewById(R.id.etDay6);
            etDay7 = itemView.findViewById(R.id.etDay7);
            // Makes each hour field single-line.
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
     * Read-only row: the same titles, with seven TextViews in place of the fields.
     */
    private static class TimesheetViewViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvWeekTitle, tvProjectTitle;
        private final TextView tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7;

        TimesheetViewViewHolder(View itemView) {
            super(itemView);
            tvWeekTitle = itemView.findViewById(R.id.tvWeekTitle);
            tvProjectTitle = itemView.findViewById(R.id.tvProjectTitle);
            tvDay1 = itemView.findViewById(R.id.tvDay1);
            tvDay2 = itemView.findViewById(R.id.tvDay2);
            tvDay3 = itemView.findViewById(R.id.tvDay3);
            tvDay4 = itemView.findViewById(R.id.tvDay4);
            tvDay5 = itemView.findViewById(R.id.tvDay5);
            tvDay6 = itemView.findViewById(R.id.tvDay6);
            tvDay7 = itemView.findViewById(R.id.tvDay7);
        }
    }

    /**
     * Holiday row: seven checkboxes and no project header.
     */
    private static class TimesheetEntryHolidayHolder extends RecyclerView.ViewHolder {
        private final TextView tvWeekTitle;
        private final CheckBox cbDay1, cbDay2, cbDay3, cbDay4, cbDay5, cbDay6, cbDay7;

        TimesheetEntryHolidayHolder(View itemView) {
            super(itemView);
            tvWeekTitle = itemView.findViewById(R.id.tvWeekTitle);
            cbDay1 = itemView.findViewById(R.id.cbDay1);
            cbDay2 = itemView.findViewById(R.id.cbDay2);
            cbDay3 = itemView.findViewById(R.id.cbDay3);
            cbDay4 = itemView.findViewById(R.id.cbDay4);
            cbDay5 = itemView.findViewById(R.id.cbDay5);
            cbDay6 = itemView.findViewById(R.id.cbDay6);
            cbDay7 = itemView.findViewById(R.id.cbDay7);
            // The day number on each box lets a listener map a tap to a Holiday_Desc_Hasmap key
            // (day minus 1).
            cbDay1.setTag(R.string.day_tag, DAY_1);
            cbDay2.setTag(R.string.day_tag, DAY_2);
            cbDay3.setTag(R.string.day_tag, DAY_3);
            cbDay4.setTag(R.string.day_tag, DAY_4);
            cbDay5.setTag(R.string.day_tag, DAY_5);
            cbDay6.setTag(R.string.day_tag, DAY_6);
            cbDay7.setTag(R.string.day_tag, DAY_7);
        }
    }

    //
    // VIEW HOLDER SETUP
    //

    private void setupTimesheetViewHolder(final int position, final TimesheetViewViewHolder holder) {
        // A row could sit in more than one kind's map. The chain below then takes the first match
        // in the order ST, OT, DT, time off, sick off, holiday.
        final boolean isThisST = isST && positions.ST.containsKey(position);
        final boolean isThisOT = isOT && positions.OT.containsKey(position);
        final boolean isThisDT = isDT && positions.DT.containsKey(position);
        final boolean isThisTimeOff = isTimeOff && positions.TIME_OFF.containsKey(position);
        final boolean isThisSickOff = isSickOff && positions.SICK_OFF.containsKey(position);
        final boolean isThisHO = isHoliday && positions.HOLIDAY.containsKey(position);
        TimesheetWeekly t = null;

        // Holder views are recycled, so the header must be hidden explicitly when this row has
        // none.
        if (PositionProjectSet.containsKey(position)) {
            holder.tvProjectTitle.setVisibility(View.VISIBLE);
            holder.tvProjectTitle.setText(PositionProjectSet.get(position));
        } else {
            holder.tvProjectTitle.setVisibility(View.GONE);
        }

        // Each branch sends the total of the whole kind, for example all ST rows, paired with this
        // row's position.
        if (isThisST) {
            t = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_straight_time);
            Float totalHourly = calculateTaskTotal(STkeySets);
            if (listener != null)
                listener.onWeeklyChange(position, totalHourly);
        } else if (isThisOT) {
            t = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_over_time);
            Float totalHourly = calculateTaskTotal(OTkeySets);
            if (listener != null)
                listener.onWeeklyChange(position, totalHourly);
        } else if (isThisDT) {
            t = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_double_time);
            Float totalHourly = calculateTaskTotal(DTkeySets);
            if (listener != null)
                listener.onWeeklyChange(position, totalHourly);
        } else if (isThisTimeOff) {
            t = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_time_off);
            Float totalHourly = calculateTaskTotal(TimeOffkeySets);
            if (listener != null)
                listener.onWeeklyChange(position, totalHourly);
        } else if (isThisSickOff) {
            t = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_sick_off);
            Float totalHourly = calculateTaskTotal(SickOffkeySets);
            if (listener != null)
                listener.onWeeklyChange(position, totalHourly);
        } else if (isThisHO) {
            t = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);
            Float totalHourly = calculateTaskTotal(HolidaykeySets);
            if (listener != null)
                listener.onWeeklyChange(position, totalHourly);
        }

        // If no kind matched, t stays null and the previous row's day texts remain. Zero or
        // negative hours show as "0".
        if (t != null) {
            holder.tvDay1.setText(t.Day1 > 0 ? "" + dfValue.format(t.Day1) : "0");
            holder.tvDay2.setText(t.Day2 > 0 ? "" + dfValue.format(t.Day2) : "0");
            holder.tvDay3.setText(t.Day3 > 0 ? "" + dfValue.format(t.Day3) : "0");
            holder.tvDay4.setText(t.Day4 > 0 ? "" + dfValue.format(t.Day4) : "0");
            holder.tvDay5.setText(t.Day5 > 0 ? "" + dfValue.format(t.Day5) : "0");
            holder.tvDay6.setText(t.Day6 > 0 ? "" + dfValue.format(t.Day6) : "0");
            holder.tvDay7.setText(t.Day7 > 0 ? "" + dfValue.format(t.Day7) : "0");
        }
    }

    /**
     * Binds an editable row: it sets titles and headers, enables or disables fields by holiday and
     * offset rules, fills values, and installs the filter, the per-row TextWatcher and the focus
     * listener. Last, it stores and reports the kind's total.
     */
    private void setupTimesheetEntryHolder(final int position, final TimesheetEntryViewHolder holder) {
        final boolean isThisST = isST && positions.ST.containsKey(position);
        final boolean isThisOT = isOT && positions.OT.containsKey(position);
        final boolean isThisDT = isDT && positions.DT.containsKey(position);
        final boolean isThisTimeOff = isTimeOff && positions.TIME_OFF.containsKey(position);
        final boolean isThisSickOff = isSickOff && positions.SICK_OFF.containsKey(position);
        final boolean isThisHO = isHoliday && positions.HOLIDAY.containsKey(position);
        TimesheetWeekly tsw = null;

        if (PositionProjectSet.containsKey(position)) {
            holder.tvProjectTitle.setVisibility(View.VISIBLE);
            holder.tvProjectTitle.setText(PositionProjectSet.get(position));
        } else {
            holder.tvProjectTitle.setVisibility(View.GONE);
        }

        // Besides the title, each branch selects the key list used for the total reported at the
        // end of this method.
        if (isThisST) {
            tsw = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_straight_time);
            HashMapTasktype = STkeySets;
        } else if (isThisOT) {
            tsw = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_over_time);
            HashMapTasktype = OTkeySets;
        } else if (isThisDT) {
            tsw = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_double_time);
            HashMapTasktype = DTkeySets;
        } else if (isThisTimeOff) {
            tsw = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_time_off);
            HashMapTasktype = TimeOffkeySets;
        } else if (isThisSickOff) {
            tsw = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_sick_off);
            HashMapTasktype = SickOffkeySets;
        } else if (isThisHO) {
            tsw = tsDataList.get(position);
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);
            HashMapTasktype = HolidaykeySets;
        }

        Log.e(TAG, "isHoliday==" + isHoliday + "   isThisOT=" + isThisOT);
        Log.e("HO-indexOf()", "" + HolidaykeySets.indexOf(position));
        // A day is locked when the first holiday row has exactly 8 hours on it. OT and DT rows
        // stay open on such days. Example: holiday Day3 = 8 disables the ST field for day 3 but
        // not the OT field.
        if (isHoliday) {
            holder.etDay1.setEnabled((tsDataList.get(HolidaykeySets.get(0)).Day1 != 8 || isThisOT || isThisDT) ? true : false);
            if (!holder.etDay1.isEnabled())
                holder.etDay1.setHintTextColor(ContextCompat.getColor(context, R.color.disable_holiday));
            holder.etDay2.setEnabled((tsDataList.get(HolidaykeySets.get(0)).Day2 != 8 || isThisOT || isThisDT) ? true : false);
            if (!holder.etDay2.isEnabled())
                holder.etDay2.setHintTextColor(ContextCompat.getColor(context, R.color.disable_holiday));
            holder.etDay3.setEnabled((tsDataList.get(HolidaykeySets.get(0)).Day3 != 8 || isThisOT || isThisDT) ? true : false);
            if (!holder.etDay3.isEnabled())
                holder.etDay3.setHintTextColor(ContextCompat.getColor(context, R.color.disable_holiday));
            holder.etDay4.setEnabled((tsDataList.get(HolidaykeySets.get(0)).Day4 != 8 || isThisOT || isThisDT) ? true : false);
            if (!holder.etDay4.isEnabled())
                holder.etDay4.setHintTextColor(ContextCompat.getColor(context, R.color.disable_holiday));
            holder.etDay5.setEnabled((tsDataList.get(HolidaykeySets.get(0)).Day5 != 8 || isThisOT || isThisDT) ? true : false);
            if (!holder.etDay5.isEnabled())
                holder.etDay5.setHintTextColor(ContextCompat.getColor(context, R.color.disable_holiday));
            holder.etDay6.setEnabled((tsDataList.get(HolidaykeySets.get(0)).Day6 != 8 || isThisOT || isThisDT) ? true : false);
            if (!holder.etDay6.isEnabled())
                holder.etDay6.setHintTextColor(ContextCompat.getColor(context, R.color.disable_holiday));
            holder.etDay7.setEnabled((tsDataList.get(HolidaykeySets.get(0)).Day7 != 8 || isThisOT || isThisDT) ? true : false);
            if (!holder.etDay7.isEnabled())
                holder.etDay7.setHintTextColor(ContextCompat.getColor(context, R.color.disable_holiday));
        } else {

            // Without holidays all seven fields are re-enabled, which undoes any disabling left
            // from a previous row in a recycled holder.
            holder.etDay1.setEnabled(true);
            holder.etDay2.setEnabled(true);
            holder.etDay3.setEnabled(true);
            holder.etDay4.setEnabled(true);
            holder.etDay5.setEnabled(true);
            holder.etDay6.setEnabled(true);
            holder.etDay7.setEnabled(true);
        }

        // setValueIntoEditText leaves the field empty for 0, so the hint shows.
        if (tsw != null) {
            setValueIntoEditText(holder.etDay1, tsw.Day1);
            setValueIntoEditText(holder.etDay2, tsw.Day2);
            setValueIntoEditText(holder.etDay3, tsw.Day3);
            setValueIntoEditText(holder.etDay4, tsw.Day4);
            setValueIntoEditText(holder.etDay5, tsw.Day5);
            setValueIntoEditText(holder.etDay6, tsw.Day6);
            setValueIntoEditText(holder.etDay7, tsw.Day7);
        }

        // Every field gets the hour pattern filter. It only limits the shape of the text, while
        // validateFunction applies the hour limits.
        holder.etDay1.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay2.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay3.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay4.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay5.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay6.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay7.setFilters(new InputFilter[]{hoursFilter});
        // The list is rebuilt on every bind so that index i is day i+1 of the current holder.
        listView.clear();
        listView.add(holder.etDay1);
        listView.add(holder.etDay2);
        listView.add(holder.etDay3);
        listView.add(holder.etDay4);
        listView.add(holder.etDay5);
        listView.add(holder.etDay6);
        listView.add(holder.etDay7);


        // Days outside the assignment (left / right offsets) are not editable
        int leftoff = 0;
        int rightoff = 0;
        // With several ST rows the smallest L_Off and the smallest R_Off across them are used, so
        // days that any assignment covers stay open. Example: L_Off "2" and "1" give leftoff 1, so
        // only day 1 is disabled. Right offsets apply only when leftoff is 0. Offsets must be
        // numeric strings no larger than 7.
        if (STkeySets.size() > 1) {
            if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).L_Off)) {
                leftoff = Integer.parseInt(tsDataList.get(STkeySets.get(0)).L_Off);
            }
            if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).R_Off)) {
                rightoff = Integer.parseInt(tsDataList.get(STkeySets.get(0)).R_Off);
            }
            for (int i = 1; i < STkeySets.size(); i++) {
                if (Validate.isNotNull(tsDataList.get(STkeySets.get(i)).L_Off)) {
                    int min = Integer.parseInt(tsDataList.get(STkeySets.get(i)).L_Off);
                    if (leftoff >= min)
                        leftoff = min;
                }
            }
            for (int i = 1; i < STkeySets.size(); i++) {
                if (Validate.isNotNull(tsDataList.get(STkeySets.get(i)).R_Off)) {
                    int min = Integer.parseInt(tsDataList.get(STkeySets.get(i)).R_Off);
                    if (rightoff >= min)
                        rightoff = min;
                }
            }
            // A right offset of 3 disables indexes 6, 5 and 4, that is days 7, 6 and 5.
            if (leftoff > 0) {
                for (int i = 0; i < leftoff; i++)
                    listView.get(i).setEnabled(false);
            } else if (rightoff > 0) {
                for (int i = listView.size() - 1; i > listView.size() - 1 - rightoff; i--)
                    listView.get(i).setEnabled(false);
            }
        } else if (STkeySets.size() > 0) {
            // With a single ST row its own offsets are used directly, and a left offset again
            // takes precedence over a right one.
            if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).L_Off)) {
                for (int i = 0; i < Integer.parseInt(tsDataList.get(STkeySets.get(0)).L_Off); i++)
                    listView.get(i).setEnabled(false);
            } else if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).R_Off)) {
                for (int i = listView.size() - 1; i > listView.size() - 1 - Integer.parseInt(tsDataList.get(STkeySets.get(0)).R_Off); i--)
                    listView.get(i).setEnabled(false);
            }
        }
        // Holds the key list chosen by this bind for the total reported at the end of this method.
        // The watcher below changes the HashMapTasktype field later.
        final ArrayList<Integer> finalHashMapTasktype = HashMapTasktype;

        TextWatcher textWatcher = new TextWatcher() {
            // Per-watcher memory of the field value just before a change, rounded to two decimals.
            // An empty field or a lone "." counts as 0.
            Float oldValue = 0f;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (Utility.isNotNull(s.toString()) && !s.toString().trim().equalsIgnoreCase(".")) {
                    Float f = Float.parseFloat(s.toString());
                    String temp = dfValue.format(f);
                    oldValue = Float.parseFloat(temp);
                } else {
                    oldValue = 0f;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // A single watcher instance is attached to all seven fields. The changed field is
            // found by comparing each field's Editable object with the one passed in.
            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, " ======================================================================= ");
                Log.e(TAG, "afterTextChanged  editable=" + editable);
                int day = 0;
                EditText et = null;
                if (holder.etDay1.getText() == editable) {
                    day = 1;
                    et = holder.etDay1;
                } else if (holder.etDay2.getText() == editable) {
                    day = 2;
                    et = holder.etDay2;
                } else if (holder.etDay3.getText() == editable) {
                    day = 3;
                    et = holder.etDay3;
                } else if (holder.etDay4.getText() == editable) {
                    day = 4;
                    et = holder.etDay4;
                } else if (holder.etDay5.getText() == editable) {
                    day = 5;
                    et = holder.etDay5;
                } else if (holder.etDay6.getText() == editable) {
                    day = 6;
                    et = holder.etDay6;
                } else if (holder.etDay7.getText() == editable) {
                    day = 7;
                    et = holder.etDay7;
                }
                // pos is the holder's current adapter position at the moment of the edit. position
                // is the value captured when this bind ran.
                int pos = holder.getAdapterPosition();

                // Only the focused field counts as a user edit. Text set while binding, or by the
                // focus listener on a field without focus, skips validation.
                if (et != null && et.hasFocus()) {
                    // Removing the watcher first keeps the restore below from calling this method
                    // again.
                    et.removeTextChangedListener(this);
                    Log.e("afterTextChanged", " for " + day);
                    // Resetting the shared flag lets validateFunction show a new alert for this
                    // edit.
                    isChangeRequire = true;

                    float newValue = 0f;
                    if (Utility.isNotNull(et.getText().toString()) && !et.getText().toString().trim().equalsIgnoreCase(".")) {
                        Float f = Float.parseFloat(et.getText().toString());
                        String temp = dfValue.format(f);
                        newValue = Float.parseFloat(temp);
                    }

                    // An unchanged value is accepted directly. Otherwise validateFunction has
                    // already written newValue into the row, so a rejection has to write oldValue
                    // back and show it again.
                    if (validateFunction(et, pos, day, oldValue, newValue, position) || oldValue == newValue) {
                        Log.e(TAG, "editText onChangeAnything==" + day + "  oldValue==" + oldValue + "  newValue==" + newValue);
                        tsDataList.get(pos).setDayValue(day, newValue);
                        isAnyDataChanged = true;
                        if (listener != null) {
                            // The listener hears about accepted edits only when the value really
                            // differs.
                            if (oldValue != newValue) {
                                listener.onChangeAnything();
                            }
                        }
                        Log.e(TAG, "editText  onChangeAnything==");
                    } else {
                        tsDataList.get(pos).setDayValue(day, oldValue);
                        setValueIntoEditText(et, oldValue);
                        et.setSelection(et.getText().toString().length());
                    }

                    et.addTextChangedListener(this);
                    if (isOT && positions.OT.size() > 0 && isHoliday)
                        if (HolidaykeySets.contains(position))
                            notifyItemChanged(HolidaykeySets.indexOf(position));
                }

                // The Task text picks the kind whose total is recomputed. A Task not listed here
                // keeps the list left by the previous assignment.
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

                // The recomputed kind total is stored on the edited row as Total and reported for
                // that row.
                try {

                    Float totalHourly = calculateTaskTotal(HashMapTasktype);
                    tsDataList.get(pos).Total = totalHourly;

                    if (listener != null)
                        listener.onWeeklyChange(pos, totalHourly);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Each bind attaches this row's watcher to the seven fields and drops the one of the holder's
        // earlier bind, else both would check (and put back) one edit.
        for (EditText et : new EditText[]{holder.etDay1, holder.etDay2, holder.etDay3, holder.etDay4, holder.etDay5, holder.etDay6, holder.etDay7}) {
            // removeTextChangedListener is called with the stored watcher, which is null on the
            // first bind.
            et.removeTextChangedListener(holder.watcher);
            et.addTextChangedListener(textWatcher);
        }
        holder.watcher = textWatcher;

        // The focus listener rewrites the field in its formatted form when focus moves in or out.
        holder.etDay1.setOnFocusChangeListener(focusChangeListener);
        holder.etDay2.setOnFocusChangeListener(focusChangeListener);
        holder.etDay3.setOnFocusChangeListener(focusChangeListener);
        holder.etDay4.setOnFocusChangeListener(focusChangeListener);
        holder.etDay5.setOnFocusChangeListener(focusChangeListener);
        holder.etDay6.setOnFocusChangeListener(focusChangeListener);
        holder.etDay7.setOnFocusChangeListener(focusChangeListener);

        // Runs on every bind, so the stored Total and the listener stay in step with the data
        // after scrolling or notifyItemChanged.
        Float totalHourly = calculateTaskTotal(finalHashMapTasktype);
        tsDataList.get(position).Total = totalHourly;
        if (listener != null) {
            listener.onWeeklyChange(position, totalHourly);
        }
    }

    /**
     * Clearing the listeners first keeps setChecked below from triggering a listener attached
     * earlier to this recycled holder.
     */
    private void setupTimesheetEntryHolidayHolder(final int position, final TimesheetEntryHolidayHolder holder) {
        holder.cbDay1.setOnCheckedChangeListener(null);
        holder.cbDay2.setOnCheckedChangeListener(null);
        holder.cbDay3.setOnCheckedChangeListener(null);
        holder.cbDay4.setOnCheckedChangeListener(null);
        holder.cbDay5.setOnCheckedChangeListener(null);
        holder.cbDay6.setOnCheckedChangeListener(null);
        holder.cbDay7.setOnCheckedChangeListener(null);

        TimesheetWeekly tsw = null;
        // True whenever any holiday row exists, whatever this position is. The data always comes
        // from the first holiday row.
        final boolean isThisHO = isHoliday && positions.HOLIDAY.size() > 0;

        if (isThisHO) {
            tsw = tsDataList.get(HolidaykeySets.get(0));
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);
            Float totalHourly = calculateTaskTotal(HolidaykeySets);
            if (listener != null)
                listener.onWeeklyChange(position, totalHourly);
        }
        // Company holiday days are shown checked with the locked selector drawable.
        if (Holiday_Desc_Hasmap.containsKey(0)) {
            holder.cbDay1.setChecked(true);
            holder.cbDay1.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if (Holiday_Desc_Hasmap.containsKey(1)) {
            holder.cbDay2.setChecked(true);
            holder.cbDay2.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if (Holiday_Desc_Hasmap.containsKey(2)) {
            holder.cbDay3.setChecked(true);
            holder.cbDay3.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if (Holiday_Desc_Hasmap.containsKey(3)) {
            holder.cbDay4.setChecked(true);
            holder.cbDay4.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if (Holiday_Desc_Hasmap.containsKey(4)) {
            holder.cbDay5.setChecked(true);
            holder.cbDay5.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if (Holiday_Desc_Hasmap.containsKey(5)) {
            holder.cbDay6.setChecked(true);
            holder.cbDay6.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }
        if (Holiday_Desc_Hasmap.containsKey(6)) {
            holder.cbDay7.setChecked(true);
            holder.cbDay7.setButtonDrawable(R.drawable.holiday_locked_checkbox_selector);
        }

        if (isThisHO) {
            tsw = tsDataList.get(HolidaykeySets.get(0));
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);
            Float totalHourly = calculateTaskTotal(HolidaykeySets);
            if (listener != null)
                listener.onWeeklyChange(position, totalHourly);
        }

        // Each box is tagged with this row's position under two tag keys.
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

        if (tsw != null) {
            Float otTotal = (isOT && OTkeySets.contains(position)) ? calculateTaskTotal(OTkeySets) : 0.0f;
            Log.e(TAG, "isTimeOff=" + isTimeOff + "    isThisHO=" + isThisHO + "   otTotal=" + otTotal);
            if (isEditable) {
                holder.cbDay1.setEnabled((Holiday_Desc_Hasmap.containsKey(0)) ? true : (timesheetBasicData.isFloatingHoliday() && (isOT ? OTkeySets.contains(position) ? tsDataList.get(OTkeySets.indexOf(position)).getDayValue(1) == 0 : otTotal == 0 : true)) ? true : false);
                holder.cbDay2.setEnabled((Holiday_Desc_Hasmap.containsKey(1)) ? true : (timesheetBasicData.isFloatingHoliday() && (isOT ? OTkeySets.contains(position) ? tsDataList.get(OTkeySets.indexOf(position)).getDayValue(2) == 0 : otTotal == 0 : true)) ? true : false);
                holder.cbDay3.setEnabled((Holiday_Desc_Hasmap.containsKey(2)) ? true : (timesheetBasicData.isFloatingHoliday() && (isOT ? OTkeySets.contains(position) ? tsDataList.get(OTkeySets.indexOf(position)).getDayValue(3) == 0 : otTotal == 0 : true)) ? true : false);
                holder.cbDay4.setEnabled((Holiday_Desc_Hasmap.containsKey(3)) ? true : (timesheetBasicData.isFloatingHoliday() && (isOT ? OTkeySets.contains(position) ? tsDataList.get(OTkeySets.indexOf(position)).getDayValue(4) == 0 : otTotal == 0 : true)) ? true : false);
                holder.cbDay5.setEnabled((Holiday_Desc_Hasmap.containsKey(4)) ? true : (timesheetBasicData.isFloatingHoliday() && (isOT ? OTkeySets.contains(position) ? tsDataList.get(OTkeySets.indexOf(position)).getDayValue(5) == 0 : otTotal == 0 : true)) ? true : false);
                holder.cbDay6.setEnabled((Holiday_Desc_Hasmap.containsKey(5)) ? true : (timesheetBasicData.isFloatingHoliday() && (isOT ? OTkeySets.contains(position) ? tsDataList.get(OTkeySets.indexOf(position)).getDayValue(6) == 0 : otTotal == 0 : true)) ? true : false);
                holder.cbDay7.setEnabled((Holiday_Desc_Hasmap.containsKey(6)) ? true : (timesheetBasicData.isFloatingHoliday() && (isOT ? OTkeySets.contains(position) ? tsDataList.get(OTkeySets.indexOf(position)).getDayValue(7) == 0 : otTotal == 0 : true)) ? true : false);
            } else {
                holder.cbDay1.setEnabled((Holiday_Desc_Hasmap.containsKey(0)) ? true : false);
                holder.cbDay2.setEnabled((Holiday_Desc_Hasmap.containsKey(1)) ? true : false);
                holder.cbDay3.setEnabled((Holiday_Desc_Hasmap.containsKey(2)) ? true : false);
                holder.cbDay4.setEnabled((Holiday_Desc_Hasmap.containsKey(3)) ? true : false);
                holder.cbDay5.setEnabled((Holiday_Desc_Hasmap.containsKey(4)) ? true : false);
                holder.cbDay6.setEnabled((Holiday_Desc_Hasmap.containsKey(5)) ? true : false);
                holder.cbDay7.setEnabled((Holiday_Desc_Hasmap.containsKey(6)) ? true : false);
            }
            holder.cbDay1.requestLayout();
            holder.cbDay2.requestLayout();
            holder.cbDay3.requestLayout();
            holder.cbDay4.requestLayout();
            holder.cbDay5.requestLayout();
            holder.cbDay6.requestLayout();
            holder.cbDay7.requestLayout();
            holder.cbDay1.setEnabled(false);
            holder.cbDay2.setEnabled(false);
            holder.cbDay3.setEnabled(false);
            holder.cbDay4.setEnabled(false);
            holder.cbDay5.setEnabled(false);
            holder.cbDay6.setEnabled(false);
            holder.cbDay7.setEnabled(false);
            // The final checked state of each box comes from the data: checked only when the first
            // holiday row holds exactly 8.0 hours on that day.
            holder.cbDay1.setChecked(isCheckedDisplay(tsw, DAY_1));
            holder.cbDay2.setChecked(isCheckedDisplay(tsw, DAY_2));
            holder.cbDay3.setChecked(isCheckedDisplay(tsw, DAY_3));
            holder.cbDay4.setChecked(isCheckedDisplay(tsw, DAY_4));
            holder.cbDay5.setChecked(isCheckedDisplay(tsw, DAY_5));
            holder.cbDay6.setChecked(isCheckedDisplay(tsw, DAY_6));
            holder.cbDay7.setChecked(isCheckedDisplay(tsw, DAY_7));
        }
    }

    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };

    /**
     * Returns true only when day lies in 1..7 and the row holds exactly 8.0 on that day. Other
     * values, such as 7.5 or 16, leave it unchecked.
     */
    private boolean isCheckedDisplay(TimesheetWeekly timesheetWeekly, int day) {
        boolean isChecked = false;
        for (int i = DAY_1; i <= DAY_7; i++) {
            if (i == day && timesheetWeekly.getDayValue(i) == 8.0f) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * 0 clears the field so the hint shows. Other values are written with at most two decimals:
     * 7.5 gives "7.5" and 8.0 gives "8".
     */
    private void setValueIntoEditText(EditText et, Float value) {
        et.setText(value == 0f ? null : String.format("%s", dfValue.format(value)));
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The day tag holds 1..7, set in the holiday holder constructor. Subtracting 1 gives
            // the Holiday_Desc_Hasmap key.
            int day = (int) v.getTag(R.string.day_tag);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // context has to be an Activity for this cast. Clearing the current focus makes a
                // focused hour field run its focus listener and reformat before the alert.
                View originalView = ((Activity) context).getCurrentFocus();
                if (originalView != null) {
                    Log.e("focused ==", "" + originalView);
                    originalView.clearFocus();
                    try {
                        Log.e("focused ==", "" + ((Activity) context).getCurrentFocus());
                    } catch (Exception e) {
                        Log.e("focused ==", "" + e.toString());
                    }
                }
                // Tapping a company holiday shows its description
                if (Holiday_Desc_Hasmap.containsKey(day - 1)) {
                    CC.showAlert(Holiday_Desc_Hasmap.get(day - 1));
                    return true;
                }
            }
            return false;
        }

    };

    /**
     * On focus in or out the text is parsed and rewritten through setValueIntoEditText. An empty
     * field or a lone "." becomes empty, and "7.50" becomes "7.5".
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            EditText et = (EditText) view;
            if (Utility.isNotNull(et.getText().toString()) && !et.getText().toString().equals("."))
                setValueIntoEditText(et, Float.parseFloat(et.getText().toString()));
            else
                setValueIntoEditText(et, 0f);
            // Moving the cursor to the end lets typing continue after the existing digits.
            if (hasFocus) et.setSelection(et.getText().length());
        }
    };
    /**
     * Shared gate for alerts. The watcher sets it true before each call to validateFunction, every
     * rejection sets it false after its alert, and most accepting paths set it true again.
     */
    private boolean isChangeRequire = true;

    /**
     * Returns true to accept newValue for one day of row rowType, which is the adapter position.
     * fullpos, the bind-time position, decides the row's kind. Before any check the method stores
     * newValue into the row, so all totals below already include the edit. The caller restores
     * oldValue when false is returned. Checks run in a fixed order and the first failing one shows
     * an alert and returns false.
     */
    private boolean validateFunction(EditText et, int rowType, int day, float oldValue, float newValue, int fullpos) {
        Log.e(TAG, " ----------------------------------------------------------------------- ");
        // Both values are rounded to two decimals for the comparisons with f_ names. The raw
        // oldValue and newValue are still used for the change test below.
        Float f_newValue = Float.parseFloat(dfValue.format(newValue));
        Float f_oldValue = Float.parseFloat(dfValue.format(oldValue));
        Log.e(TAG, "rowType==" + rowType + "   oldValue= " + f_oldValue + "   newValue= " + f_newValue + "   isChangeRequire= " + isChangeRequire);

        boolean isThisST = false;
        boolean isThisOT = false;
        boolean isThisDT = false;
        boolean isThisTimeOff = false;
        boolean isThisSickOff = false;


        // Province based limits
        Float dailyMaxWork = 8.0f;
        // Defaults: ST daily cap 24, ST+TO+SO daily cap 8, DT daily cap 24, DT+TO+SO daily cap 12
        // and weekly cap 44. The province branch below overrides some of them.
        Float stateDailyMaxWork = 24.0f;
        Float dailyStToSoMaxWork = 8.0f;
        Float dailyDtMaxWork = 24.0f;
        Float dailyDtToSoMaxWork = 12.0f;
        Float weeklyMaxWork = 44.0f;
        boolean minStCheckFlag = false;
        boolean minStValidate = true;


        // Province names are compared case-sensitively here. Alberta: weekly 44, daily 8. British
        // Columbia: weekly 40, daily 8, and DT daily cap 12 when DT is allowed. Manitoba and
        // Quebec: weekly 40. New Brunswick and Ontario: 44. Saskatchewan: weekly 40, daily 10,
        // ST+TO+SO daily 10. Nova Scotia and any other name: 48. Alberta, British Columbia and
        // Saskatchewan also turn on the minimum-ST check for OT.
        String mState = mLogin.getState();
        Boolean isAlberta = mState.equals("Alberta");
        if (!isAlberta) {
            if (!mLogin.getState().equals("British Columbia")) {
                if (mLogin.getState().equals("Manitoba") || mLogin.getState().equals("Quebec")) {
                    weeklyMaxWork = 40.0f;

                } else if (mLogin.getState().equals("New Brunswick") || mLogin.getState().equals("Ontario")) {
                    weeklyMaxWork = 44.0f;

                } else if (mLogin.getState().equals("Saskatchewan")) {
                    weeklyMaxWork = 40.0f;
                    stateDailyMaxWork = 10.0f;
                    dailyStToSoMaxWork = 10.0f;
                    minStCheckFlag = minStValidate;
                } else if (mLogin.getState().equals("Nova Scotia")) {
                    weeklyMaxWork = 48.0f;
                } else {
                    weeklyMaxWork = 48.0f;
                }
            } else {
                weeklyMaxWork = 40.0f;
                stateDailyMaxWork = 8.0f;
                minStCheckFlag = minStValidate;
                if (mLogin.getIsDTAllowed()) {
                    dailyDtMaxWork = 12.0f;
                }
            }
        } else {
            weeklyMaxWork = 44.0f;
            stateDailyMaxWork = 8.0f;
            minStCheckFlag = minStValidate;
        }

        // An unchanged value, or a null field, skips every check and is accepted.
        if (oldValue != newValue && et != null) {
            isThisST = isST && STkeySets.contains(fullpos);
            isThisOT = isOT && OTkeySets.contains(fullpos);
            isThisDT = isDT && DTkeySets.contains(fullpos);
            isThisTimeOff = isTimeOff && TimeOffkeySets.contains(fullpos);
            isThisSickOff = isSickOff && SickOffkeySets.contains(fullpos);

            // Writing first makes every total below see the proposed value.
            tsDataList.get(rowType).setDayValue(day, newValue);

            // True when the first OT row has hours on this day and the edited row is not that OT
            // row.
            boolean otherDayOT = isOT && (rowType != OTkeySets.get(0) && tsDataList.get(OTkeySets.get(0)).getDayValue(day) > 0);
            // The time off and sick off hours of this day: the new value when this is such a row,
            // otherwise the first row of that kind. Without rows of the kind it is 0.
            Float valueOfTO = isThisTimeOff ? f_newValue : isTimeOff ? tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) : 0f;
            Float valueOfSO = isThisSickOff ? f_newValue : isSickOff ? tsDataList.get(SickOffkeySets.get(0)).getDayValue(day) : 0f;

            Float weekly_ST = calculateWeekly_ST();
            // The week's ST total plus the first time off row's hours on this day, used by the
            // last OT branch below.
            Float a_plustime_TimeOff = (weekly_ST + (isTimeOff ? tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) : 0f));

            Float dailyTotal = calculateDayTotal(day);
            Float dailyTotal_ST = calculateDailySTTotal(day);
            Float dailyTotal_OT = calculateDailyOTTotal(day);
            Float dailyTotal_HO = calculateDailyHOTotal(day);

            Float thatDaysST = calculateThatDaysST(day);
            Float weekly_Hour_OT = calculateTaskTotal(OTkeySets);
            Boolean validateHOOT = calculateTasHO_OT_Total();

            Float weekly_ST_TO_SO_HO = calculateWeekly_ST_TO_SO_HO();
            boolean isThisDayHasTimeOffOrSickOff = (isTimeOff && tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) > 0 || isSickOff && tsDataList.get(SickOffkeySets.get(0)).getDayValue(day) > 0);
            boolean dailyRule_ST_TO_SO = checkDailyTotal_ST_TO_SO();
            boolean dailyRule_OT = checkDailyOT8HoursRules(day);
            // In Saskatchewan the daily ST cap stays 8 and the ST+TO+SO cap drops to 8 in two
            // cases. One is an OT edit whose week OT lies entirely on this day while no day
            // exceeds 8 ST+TO+SO. The other is another day already holding exactly 8 ST+HO with
            // OT. Otherwise the province cap applies, which is 10 for Saskatchewan and 24 for
            // Ontario.
            if ((isSASKATCHEWAN && isThisOT && (weekly_Hour_OT - dailyTotal_OT) == 0 && dailyRule_ST_TO_SO) || (dailyRule_OT && isSASKATCHEWAN))
                dailyStToSoMaxWork = dailyMaxWork;
            else
                dailyMaxWork = stateDailyMaxWork;

            // Day totals across all rows of each kind, used by the rules below.
            Float dailyStToSo = calculateDailySTTotal(day) + calculateDailyTOTotal(day) + calculateDailySOTotal(day);
            Float dailyTotal_ST_OT = calculateDailySTTotal(day) + calculateDailyOTTotal(day);
            Float dailyTotal_DT_TO_SO = calculateDailyDTTotal(day) + calculateDailyTOTotal(day) + calculateDailySOTotal(day);
            Float dailyDT = calculateDailyDTTotal(day);

            // No day may exceed 24 hours across all kinds together.
            if (dailyTotal > 24 && isChangeRequire) {
                Log.e(TAG, "Day " + day + " = DAILY TOTAL 24 Hours");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_daily_max_24);
                return false;
            }

            // The Saskatchewan alert adds the 10-hour or the 8-hour rule text, according to which
            // daily cap was chosen above.
            if (isThisST && isChangeRequire && dailyTotal_ST > dailyMaxWork) {
                Log.e(TAG, "Day " + day + " =  ST > 8");
                isChangeRequire = false;
                if (isSASKATCHEWAN && dailyMaxWork > 8) {
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, dailyMaxWork) + context.getString(R.string.timesheet_10_4_days_rules));
                } else if (isSASKATCHEWAN && dailyMaxWork < 9) {
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, dailyMaxWork) + context.getString(R.string.timesheet_8_5_days_rules));
                } else {
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, dailyMaxWork));
                }
                return false;
            }
            // ST hours cannot change on a day that already has OT.
            if (isThisST && isChangeRequire && dailyTotal_OT > 0) {
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                return false;
            }

            // Applies only when the value grows. Example: an Ontario week with 40 ST and 4 TO is
            // at the 44 cap, and one more ST hour gives 45 and is rejected. Holiday hours count
            // toward this sum.
            if ((isThisST || isThisTimeOff || isThisSickOff) && isChangeRequire && oldValue <= newValue && weekly_ST_TO_SO_HO > weeklyMaxWork) {
                Log.e(TAG, "Day " + day + " = oldHours <= newHours && weekly_ST_TO_SO_HO > 40");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_40, weeklyMaxWork));
                return false;
            }

            // An ST change is refused while the week has OT not lying wholly on holiday days and
            // some day has OT with less than 8 ST.
            if (isThisST && isChangeRequire && !validateHOOT && weekly_Hour_OT > 0 && calculateThatDaysOT(day)) {
                Log.e(TAG, "Weekly " + day + " = weekly_ST_TO_SO_HO < 40");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow_OT_Fill, weeklyMaxWork));
                return false;
            }

            // On a day with time off or sick off, ST+TO+SO must stay within the ST+TO+SO daily cap
            // chosen above.
            if ((isThisST || isThisTimeOff || isThisSickOff) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyStToSo > dailyStToSoMaxWork) {
                Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                isChangeRequire = false;
                if (isSASKATCHEWAN && dailyMaxWork > 8) {
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, dailyStToSoMaxWork) + context.getString(R.string.timesheet_10_4_days_rules));
                } else if (isSASKATCHEWAN && dailyMaxWork < 9) {
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_max_8, dailyMaxWork) + context.getString(R.string.timesheet_8_5_days_rules));
                } else {
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_8, dailyStToSoMaxWork));
                }
                return false;
            }

            // DT per day is capped at 24, or at 12 in British Columbia when DT is allowed.
            if (isThisDT && isChangeRequire && dailyDT > dailyDtMaxWork) {
                Log.e(TAG, "Day " + day + " = dailyDT > 12");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_max_8, dailyDtMaxWork));
                return false;
            }

            // ST, TO or SO on a day with OT cannot drop that day's ST+TO+SO below 8.
            if ((isThisST || isThisTimeOff || isThisSickOff) && isChangeRequire && dailyStToSo < 8 && dailyTotal_OT > 0) {
                Log.e(TAG, "Day " + day + " = dailyTotal_ST_TO_SO < 8 & total OT > 0  ");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_update_not_allow);
                return false;
            }

            // Time off cannot be added on a day where the first OT row has hours.
            if (isThisTimeOff && isChangeRequire && valueOfTO > 0 && otherDayOT) {
                Log.e(TAG, "Day " + day + " = TimeOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_TO_not_allow_on_OT);
                return false;
            }

            // Sick off follows the same rule as time off.
            if (isThisSickOff && isChangeRequire && valueOfSO > 0 && otherDayOT) {
                Log.e(TAG, "Day " + day + " = SickOff not allow on OT");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_SO_not_allow_on_OT);
                return false;
            }

            // OT cannot change on a day that has DT.
            if (isThisOT && isChangeRequire && dailyDT > 0) {
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_update_not_allow);
                return false;
            }

            // OT on a holiday day is decided here alone: it is refused above 12 when DT rows
            // exist, or above 16. Example: 8 holiday hours plus 16 OT make 24 and are accepted.
            if (isThisOT && dailyTotal_HO > 0) {
                if (isDT && dailyTotal_OT > 12) {
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                    return false;
                }

                if (dailyTotal_OT > 16) {
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_daily_max_24);
                    return false;
                }
                isChangeRequire = true;
                return true;
            }

            // With DT rows, ST plus OT on one day may not exceed 12.
            if (isThisOT && isDT && dailyTotal_ST_OT > 12) {
                Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                return false;
            }

            // OT cannot be entered on a day with time off or sick off.
            if (isThisOT && isChangeRequire && f_newValue > 0 && isThisDayHasTimeOffOrSickOff) {
                Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                return false;
            }

            // thatDaysST is cumulative ST from day 1 through this day. While that plus the week's
            // holiday hours is under the weekly cap, OT needs this day's ST to reach the daily
            // cap. minStValidate is never changed from true, so the ST-only test applies in every
            // province. Example, Alberta: ST of 8 on days 1 to 3 gives 24 (< 44), and since day 3
            // has ST 8, OT on day 3 is accepted.
            if (isThisOT && (thatDaysST + calculateWeekly_HO()) < weeklyMaxWork) {
                if (dailyTotal_ST + dailyTotal_HO < dailyMaxWork && minStCheckFlag) {
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, dailyMaxWork, weeklyMaxWork));
                    return false;
                }
                if (dailyTotal_ST < dailyMaxWork && minStValidate) {
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, dailyMaxWork, weeklyMaxWork));
                    return false;
                }
                isChangeRequire = true;
                return true;
            } else if (isThisOT && isChangeRequire && dailyTotal_ST < dailyMaxWork) {
                if ((calculateWeekly_ST() + calculateWeekly_HO()) < weeklyMaxWork) {
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, dailyMaxWork, weeklyMaxWork));
                    return false;
                }
                return true;
            } else if (isThisOT && isChangeRequire && f_oldValue == 0f && f_newValue > 0 && a_plustime_TimeOff < dailyMaxWork) {
                if (weekly_ST_TO_SO_HO < weeklyMaxWork) {
                    Log.e(TAG, "Day " + day + " =  DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8);
                    return false;
                }
                return true;
            }


            // DT on a holiday day needs at least 12 ST+OT that day when DT rows exist, and is
            // otherwise accepted.
            if (isThisDT && dailyTotal_HO > 0) {
                if (isDT && dailyTotal_ST_OT < 12) {
                    isChangeRequire = false;
                    CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                    return false;
                }
                isChangeRequire = true;
                return true;
            }

            // DT cannot be entered on a day with time off or sick off.
            if (isThisDT && isChangeRequire && f_newValue > 0 && isThisDayHasTimeOffOrSickOff) {
                Log.e(TAG, "Day " + day + " = DT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow);
                return false;
            }

            // DT needs that day's ST+OT to reach the DT daily cap, 12 where that cap applies.
            if (isThisDT && isChangeRequire && f_newValue > 0 && dailyTotal_ST_OT < dailyDtMaxWork) {
                Log.e(TAG, "Day " + day + " isThisDT && isChangeRequire && newValue > 0 && dailyTotal_ST_OT < 12");
                Log.e(TAG, "Day " + day + " =  ST/OT > 0  than only DT allowed.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_DT_not_allow_on_ST_OT_min_12);
                return false;
            }

            // The weekly cap on ST+TO+SO+HO is checked here even when the value shrinks.
            if ((isThisST || isThisTimeOff || isThisSickOff) && isChangeRequire && weekly_ST_TO_SO_HO > weeklyMaxWork) {
                Log.e(TAG, "Day " + day + " = WEEKLY TOTAL ST+TO+SO 40 Hours");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_ST_TO_SO_max_40, weeklyMaxWork));
                return false;
            }

            if ((isThisST || isThisTimeOff || isThisSickOff) && isChangeRequire && (valueOfTO > 0 || valueOfSO > 0) && dailyStToSo > dailyStToSoMaxWork) {
                Log.e(TAG, "Day " + day + " = valueOfTO > 0(" + valueOfTO + ") && valueOfSO > 0(" + valueOfSO + ") && dailyTotal_ST_TO_SO > 8");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_TO_SO_max_12);
                return false;
            }

            // Time off or sick off cannot be entered on a day with DT.
            if ((isThisTimeOff || isThisSickOff) && isChangeRequire && f_newValue > 0 && dailyDT > 0) {
                Log.e(TAG, "Day " + day + " = SO / TO > 0 && DT > 0");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_SO_TO_not_allow_on_DT);
                return false;
            }

            // DT, time off and sick off together may not exceed 12 hours a day.
            if ((isThisDT || isThisTimeOff) && isChangeRequire && dailyTotal_DT_TO_SO > 12) {
                Log.e(TAG, "Day " + day + " = dailyTotal_DT_TO_SO > 8");
                isChangeRequire = false;
                CC.showAlert(context.getString(R.string.timesheet_entry_msg_DT_TO_SO_max_8, dailyDtToSoMaxWork));
                return false;
            }


            // With DT rows, an ST or OT entry may not push that day's ST+OT above the DT daily
            // cap.
            if ((isThisST || isThisOT) && isChangeRequire && isDT && f_newValue > 0 && dailyTotal_ST_OT > dailyDtMaxWork) {
                Log.e(TAG, "Day " + day + " = dailyTotal_ST_OT > 12");
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                isChangeRequire = false;
                return false;
            }

            // While a day has DT, ST or OT changes cannot leave ST+OT under the DT daily cap.
            if ((isThisST || isThisOT) && isChangeRequire && isDT && dailyDT > 0 && dailyTotal_ST_OT < dailyDtMaxWork) {
                Log.e(TAG, "Day " + day + " = dailyDT > 0 && dailyTotal_ST_OT < 12");
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_update_not_allow);
                isChangeRequire = false;
                return false;
            }

            if (isThisOT && weekly_ST_TO_SO_HO >= weeklyMaxWork) {
                Log.e(TAG, "Day " + day + " = isThisOT && weekly_ST_TO_SO_HO >= 40");
                return true;
            }

            isChangeRequire = true;
            return true;
        }

        isChangeRequire = true;
        return true;
    }

    /**
     * Stays true once any edit has been accepted since construction.
     */
    public boolean isDataChanged() {
        return isAnyDataChanged;
    }

    /**
     * The weekly sum of all ST rows, or 0 without ST rows. calculateWeekly_OT and
     * calculateWeekly_HO below do the same for OT and holiday rows.
     */
    private Float calculateWeekly_ST() {
        Float weekly_ST = 0f;
        if (isST)
            weekly_ST += calculateTaskTotal(STkeySets);

        return weekly_ST;
    }

    private Float calculateWeekly_OT() {
        Float weekly_OT = 0f;
        if (isOT)
            weekly_OT += calculateTaskTotal(OTkeySets);

        return weekly_OT;
    }

    private Float calculateWeekly_HO() {
        Float weekly_HO = 0f;
        if (isHoliday)
            weekly_HO += calculateTaskTotal(HolidaykeySets);

        return weekly_HO;
    }

    /**
     * Running ST total from day 1 through the given day. Example: days of 8, 8 and 6 give 22 for
     * day 3. With several ST rows it adds every row whose Task is "ST". With one or none it reads
     * row 0, so it depends on the ST row being first.
     */
    private Float calculateThatDaysST(int day) {
        Float thatDaysST = 0f;
        List<Float> duplicateData = new ArrayList<>();
        if (STkeySets.size() > 1) {
            for (int i = 0; i < tsDataList.size(); i++) {
                if (tsDataList.get(i).Task.equalsIgnoreCase("ST")) {
                    duplicateData.clear();
                    duplicateData.add(tsDataList.get(i).Day1);
                    duplicateData.add(tsDataList.get(i).Day2);
                    duplicateData.add(tsDataList.get(i).Day3);
                    duplicateData.add(tsDataList.get(i).Day4);
                    duplicateData.add(tsDataList.get(i).Day5);
                    duplicateData.add(tsDataList.get(i).Day6);
                    duplicateData.add(tsDataList.get(i).Day7);

                    for (int k = (day - 1); k >= 0; k--) {
                        thatDaysST += duplicateData.get(k);
                    }
                }
            }
        } else {
            duplicateData.add(tsDataList.get(0).Day1);
            duplicateData.add(tsDataList.get(0).Day2);
            duplicateData.add(tsDataList.get(0).Day3);
            duplicateData.add(tsDataList.get(0).Day4);
            duplicateData.add(tsDataList.get(0).Day5);
            duplicateData.add(tsDataList.get(0).Day6);
            duplicateData.add(tsDataList.get(0).Day7);
            for (int k = (day - 1); k >= 0; k--) {
                thatDaysST += duplicateData.get(k);
            }
        }

        return thatDaysST;
    }

    /**
     * Sums every ST row and every OT row per day. Returns true when any day has OT with less than
     * 8 ST.
     */
    private Boolean calculateThatDaysOT(int day) {
        boolean result = false;
        List<Float> STData = new ArrayList<>();
        List<Float> OTData = new ArrayList<>();

        // Builds each day's ST total and OT total over all rows of the kind. The loop below
        // compares them day by day.
        STData.add(calculateDailySTTotal(DAY_1));
        STData.add(calculateDailySTTotal(DAY_2));
        STData.add(calculateDailySTTotal(DAY_3));
        STData.add(calculateDailySTTotal(DAY_4));
        STData.add(calculateDailySTTotal(DAY_5));
        STData.add(calculateDailySTTotal(DAY_6));
        STData.add(calculateDailySTTotal(DAY_7));

        OTData.add(calculateDailyOTTotal(DAY_1));
        OTData.add(calculateDailyOTTotal(DAY_2));
        OTData.add(calculateDailyOTTotal(DAY_3));
        OTData.add(calculateDailyOTTotal(DAY_4));
        OTData.add(calculateDailyOTTotal(DAY_5));
        OTData.add(calculateDailyOTTotal(DAY_6));
        OTData.add(calculateDailyOTTotal(DAY_7));

        for (int i = 0; i < 7; i++) {
            if (STData.get(i) < HOLIDAY_HOURS && OTData.get(i) > 0)
                result = true;
        }
        return result;
    }

    /**
     * Returns false as soon as any day of the week has more than 8 hours of ST+TO+SO, and true
     * otherwise.
     */
    private Boolean checkDailyTotal_ST_TO_SO() {
        boolean result = true;

        for (int i = DAY_1; i < 8; i++) {
            Float dailyTotal_ST = calculateDailySTTotal(i);
            Float dailyTotal_TO = calculateDailyTOTotal(i);
            Float dailyTotal_SO = calculateDailySOTotal(i);
            Float dailyTotal_ST_TO_SO = dailyTotal_ST + dailyTotal_TO + dailyTotal_SO;
            if (dailyTotal_ST_TO_SO > 8) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Returns true when a day other than selectedDay has ST plus holiday hours equal to exactly 8
     * and also has OT. Exact float equality means 7.99 does not count.
     */
    private Boolean checkDailyOT8HoursRules(int selectedDay) {
        boolean result = false;
        for (int i = DAY_1; i < 8; i++) {
            Float dailyTotal_ST = calculateDailySTTotal(i);
            Float dailyTotal_HO = calculateDailyHOTotal(i);
            Float dailyTotal_STHO = dailyTotal_ST + dailyTotal_HO;
            Float dailyTotal_OT = calculateDailyOTTotal(i);
            if (dailyTotal_STHO == 8 && dailyTotal_OT > 0 && selectedDay != i) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Adds the given day from every ST row, giving 0 without ST rows. The OT, DT, time off, sick
     * off and holiday versions below work the same way on their own key lists.
     */
    private Float calculateDailySTTotal(int day) {
        Float total = 0f;
        if (isST) {
            for (int i = 0; i < STkeySets.size(); i++) {
                total = total + tsDataList.get(STkeySets.get(i)).getDayValue(day);

            }
        }
        return total;
    }

    private Float calculateDailyOTTotal(int day) {
        Float total = 0f;
        if (isOT) {
            for (int i = 0; i < OTkeySets.size(); i++) {
                total = total + tsDataList.get(OTkeySets.get(i)).getDayValue(day);

            }
        }
        return total;
    }

    private Float calculateDailyDTTotal(int day) {
        Float total = 0f;
        if (isDT) {
            for (int i = 0; i < DTkeySets.size(); i++) {
                total = total + tsDataList.get(DTkeySets.get(i)).getDayValue(day);

            }
        }
        return total;
    }

    private Float calculateDailyTOTotal(int day) {
        Float total = 0f;
        if (isTimeOff) {
            for (int i = 0; i < TimeOffkeySets.size(); i++) {
                total = total + tsDataList.get(TimeOffkeySets.get(i)).getDayValue(day);
            }
        }
        return total;
    }

    private Float calculateDailySOTotal(int day) {
        Float total = 0f;
        if (isSickOff) {
            for (int i = 0; i < SickOffkeySets.size(); i++) {
                total = total + tsDataList.get(SickOffkeySets.get(i)).getDayValue(day);
            }
        }
        return total;
    }

    private Float calculateDailyHOTotal(int day) {
        Float total = 0f;
        if (isHoliday) {
            for (int i = 0; i < HolidaykeySets.size(); i++) {
                total = total + tsDataList.get(HolidaykeySets.get(i)).getDayValue(day);
            }
        }
        return total;
    }

    /**
     * Adds the weekly totals of ST, time off, sick off and holiday rows. Each total is rounded per
     * row by calculateTaskTotal.
     */
    private Float calculateWeekly_ST_TO_SO_HO() {
        Float weekly_ST_TO_SO_HO = 0f;

        if (isST)
            weekly_ST_TO_SO_HO += calculateTaskTotal(STkeySets);
        if (isTimeOff)
            weekly_ST_TO_SO_HO += calculateTaskTotal(TimeOffkeySets);
        if (isSickOff)
            weekly_ST_TO_SO_HO += calculateTaskTotal(SickOffkeySets);
        if (isHoliday)
            weekly_ST_TO_SO_HO += calculateTaskTotal(HolidaykeySets);

        return weekly_ST_TO_SO_HO;
    }

    /**
     * Adds one day across every kind. The loop bounds are the map sizes, which equal the key list
     * sizes because the lists were copied from those maps. A day outside 1..7 gives 0.
     */
    private Float calculateDayTotal(int day) {
        Float totalByDay = 0f;
        switch (day) {
            case DAY_1:
                if (isST)
                    for (int i = 0; i < positions.ST.size(); i++) {
                        totalByDay += tsDataList.get(STkeySets.get(i)).Day1;
                    }
                if (isOT)
                    for (int i = 0; i < positions.OT.size(); i++) {
                        totalByDay += tsDataList.get(OTkeySets.get(i)).Day1;
                    }
                if (isDT)
                    for (int i = 0; i < positions.DT.size(); i++) {
                        totalByDay += tsDataList.get(DTkeySets.get(i)).Day1;
                    }
                if (isTimeOff)
                    for (int i = 0; i < positions.TIME_OFF.size(); i++) {
                        totalByDay += tsDataList.get(TimeOffkeySets.get(i)).Day1;
                    }
                if (isSickOff)
                    for (int i = 0; i < positions.SICK_OFF.size(); i++) {
                        totalByDay += tsDataList.get(SickOffkeySets.get(i)).Day1;
                    }
                if (isHoliday)
                    for (int i = 0; i < positions.HOLIDAY.size(); i++) {
                        totalByDay += tsDataList.get(HolidaykeySets.get(i)).Day1;
                    }
                break;

            case DAY_2:
                if (isST)
                    for (int i = 0; i < positions.ST.size(); i++) {
                        totalByDay += tsDataList.get(STkeySets.get(i)).Day2;
                    }
                if (isOT)
                    for (int i = 0; i < positions.OT.size(); i++) {
                        totalByDay += tsDataList.get(OTkeySets.get(i)).Day2;
                    }
                if (isDT)
                    for (int i = 0; i < positions.DT.size(); i++) {
                        totalByDay += tsDataList.get(DTkeySets.get(i)).Day2;
                    }
                if (isTimeOff)
                    for (int i = 0; i < positions.TIME_OFF.size(); i++) {
                        totalByDay += tsDataList.get(TimeOffkeySets.get(i)).Day2;
                    }
                if (isSickOff)
                    for (int i = 0; i < positions.SICK_OFF.size(); i++) {
                        totalByDay += tsDataList.get(SickOffkeySets.get(i)).Day2;
                    }
                if (isHoliday)
                    for (int i = 0; i < positions.HOLIDAY.size(); i++) {
                        totalByDay += tsDataList.get(HolidaykeySets.get(i)).Day2;
                    }
                break;
            case DAY_3:
                if (isST)
                    for (int i = 0; i < positions.ST.size(); i++) {
                        totalByDay += tsDataList.get(STkeySets.get(i)).Day3;
                    }
                if (isOT)
                    for (int i = 0; i < positions.OT.size(); i++) {
                        totalByDay += tsDataList.get(OTkeySets.get(i)).Day3;
                    }
                if (isDT)
                    for (int i = 0; i < positions.DT.size(); i++) {
                        totalByDay += tsDataList.get(DTkeySets.get(i)).Day3;
                    }
                if (isTimeOff)
                    for (int i = 0; i < positions.TIME_OFF.size(); i++) {
                        totalByDay += tsDataList.get(TimeOffkeySets.get(i)).Day3;
                    }
                if (isSickOff)
                    for (int i = 0; i < positions.SICK_OFF.size(); i++) {
                        totalByDay += tsDataList.get(SickOffkeySets.get(i)).Day3;
                    }
                if (isHoliday)
                    for (int i = 0; i < positions.HOLIDAY.size(); i++) {
                        totalByDay += tsDataList.get(HolidaykeySets.get(i)).Day3;
                    }
                break;
            case DAY_4:
                if (isST)
                    for (int i = 0; i < positions.ST.size(); i++) {
                        totalByDay += tsDataList.get(STkeySets.get(i)).Day4;
                    }
                if (isOT)
                    for (int i = 0; i < positions.OT.size(); i++) {
                        totalByDay += tsDataList.get(OTkeySets.get(i)).Day4;
                    }
                if (isDT)
                    for (int i = 0; i < positions.DT.size(); i++) {
                        totalByDay += tsDataList.get(DTkeySets.get(i)).Day4;
                    }
                if (isTimeOff)
                    for (int i = 0; i < positions.TIME_OFF.size(); i++) {
                        totalByDay += tsDataList.get(TimeOffkeySets.get(i)).Day4;
                    }
                if (isSickOff)
                    for (int i = 0; i < positions.SICK_OFF.size(); i++) {
                        totalByDay += tsDataList.get(SickOffkeySets.get(i)).Day4;
                    }
                if (isHoliday)
                    for (int i = 0; i < positions.HOLIDAY.size(); i++) {
                        totalByDay += tsDataList.get(HolidaykeySets.get(i)).Day4;
                    }
                break;
            case DAY_5:
                if (isST)
                    for (int i = 0; i < positions.ST.size(); i++) {
                        totalByDay += tsDataList.get(STkeySets.get(i)).Day5;
                    }
                if (isOT)
                    for (int i = 0; i < positions.OT.size(); i++) {
                        totalByDay += tsDataList.get(OTkeySets.get(i)).Day5;
                    }
                if (isDT)
                    for (int i = 0; i < positions.DT.size(); i++) {
                        totalByDay += tsDataList.get(DTkeySets.get(i)).Day5;
                    }
                if (isTimeOff)
                    for (int i = 0; i < positions.TIME_OFF.size(); i++) {
                        totalByDay += tsDataList.get(TimeOffkeySets.get(i)).Day5;
                    }
                if (isSickOff)
                    for (int i = 0; i < positions.SICK_OFF.size(); i++) {
                        totalByDay += tsDataList.get(SickOffkeySets.get(i)).Day5;
                    }
                if (isHoliday)
                    for (int i = 0; i < positions.HOLIDAY.size(); i++) {
                        totalByDay += tsDataList.get(HolidaykeySets.get(i)).Day5;
                    }
                break;
            case DAY_6:
                if (isST)
                    for (int i = 0; i < positions.ST.size(); i++) {
                        totalByDay += tsDataList.get(STkeySets.get(i)).Day6;
                    }
                if (isOT)
                    for (int i = 0; i < positions.OT.size(); i++) {
                        totalByDay += tsDataList.get(OTkeySets.get(i)).Day6;
                    }
                if (isDT)
                    for (int i = 0; i < positions.DT.size(); i++) {
                        totalByDay += tsDataList.get(DTkeySets.get(i)).Day6;
                    }
                if (isTimeOff)
                    for (int i = 0; i < positions.TIME_OFF.size(); i++) {
                        totalByDay += tsDataList.get(TimeOffkeySets.get(i)).Day6;
                    }
                if (isSickOff)
                    for (int i = 0; i < positions.SICK_OFF.size(); i++) {
                        totalByDay += tsDataList.get(SickOffkeySets.get(i)).Day6;
                    }
                if (isHoliday)
                    for (int i = 0; i < positions.HOLIDAY.size(); i++) {
                        totalByDay += tsDataList.get(HolidaykeySets.get(i)).Day6;
                    }
                break;
            case DAY_7:
                if (isST)
                    for (int i = 0; i < positions.ST.size(); i++) {
                        totalByDay += tsDataList.get(STkeySets.get(i)).Day7;
                    }
                if (isOT)
                    for (int i = 0; i < positions.OT.size(); i++) {
                        totalByDay += tsDataList.get(OTkeySets.get(i)).Day7;
                    }
                if (isDT)
                    for (int i = 0; i < positions.DT.size(); i++) {
                        totalByDay += tsDataList.get(DTkeySets.get(i)).Day7;
                    }
                if (isTimeOff)
                    for (int i = 0; i < positions.TIME_OFF.size(); i++) {
                        totalByDay += tsDataList.get(TimeOffkeySets.get(i)).Day7;
                    }
                if (isSickOff)
                    for (int i = 0; i < positions.SICK_OFF.size(); i++) {
                        totalByDay += tsDataList.get(SickOffkeySets.get(i)).Day7;
                    }
                if (isHoliday)
                    for (int i = 0; i < positions.HOLIDAY.size(); i++) {
                        totalByDay += tsDataList.get(HolidaykeySets.get(i)).Day7;
                    }
        }
        return totalByDay;
    }

    /**
     * The parameter shadows the static positions field. Each row's seven days are added and
     * rounded to two decimals before being summed. Example: rows of 10.004 and 2.5 give 10 + 2.5 =
     * 12.5. An empty list gives 0.
     */
    private Float calculateTaskTotal(ArrayList<Integer> positions) {

        float total = 0;
        for (int i = 0; i < positions.size(); i++) {
            Float day = tsDataList.get(positions.get(i)).Day1 + tsDataList.get(positions.get(i)).Day2 + tsDataList.get(positions.get(i)).Day3 + tsDataList.get(positions.get(i)).Day4 + tsDataList.get(positions.get(i)).Day5 + tsDataList.get(positions.get(i)).Day6 + tsDataList.get(positions.get(i)).Day7;
            String temp = dfValue.format(day);
            total += Float.parseFloat(temp);
        }

        return total;
    }



    /**
     * True when all of the week's OT lies on company holiday days. Example: 2 OT hours on day 1, a
     * holiday, with 2 OT hours for the week, gives true. Without holidays or OT it returns false.
     * The comparison uses exact float equality.
     */
    private Boolean calculateTasHO_OT_Total() {
        boolean result = false;
        float weeklyTotal_OT = 0f;
        if (isHoliday && calculateWeekly_OT() > 0) {
            for (int i = 0; i < Holiday_Desc_Hasmap.size(); i++) {
                weeklyTotal_OT = 0f;
                for (int k = 0; k < 7; k++) {
                    if (Holiday_Desc_Hasmap.containsKey(k)) {
                        for (int j = 0; j < OTkeySets.size(); j++) {
                            weeklyTotal_OT += tsDataList.get(OTkeySets.get(j)).getDayValue(k + 1);
                        }
                    }
                }
            }
            if (weeklyTotal_OT == calculateWeekly_OT())
                result = true;
        }
        return result;
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setOnTimesheetDataChangeListener(OnTimesheetDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onWeeklyChange receives the total of the row's whole kind, not of that single row.
     * onChangeAnything fires only after an accepted edit that changed a value.
     */
    public interface OnTimesheetDataChangeListener {
        void onWeeklyChange(int row, float newWeekHours);

        void onChangeAnything();
    }

    /**
     * Each holiday day counts 8 hours. Example: two holiday days give 16.
     */
    public float getCompanyHolidayHours() {
        if (Holiday_Desc_Hasmap != null && Holiday_Desc_Hasmap.size() > 0) {
            return (Holiday_Desc_Hasmap.size() * 8);
        }
        return 0.0f;
    }

    /**
     * Input filter for the hour cells. It decides from the text the field would hold after the
     * change. Returning "" drops the insertion and null keeps it. A deletion
     * still goes through, because its replacement is already empty.
     */
    private class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Built in the constructor from the digit counts and then reused for every check.
         */
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (4, 2) the pattern is "[0-9]{0,4}+((\.[0-9]{0,2})?)||(\.)?". It matches empty
            // text, up to four integer digits with an optional point and two decimals, or a lone
            // ".". So "1234" and "12.34" are accepted, and after that further keys are refused.
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
        }

        private boolean isInRange(float a, float b, float c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // matches() has to cover the whole resulting text. "12345" fails, so a fifth digit is
            // dropped.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            Matcher matcher = mPattern.matcher(result);
            if (!matcher.matches())
                return "";
            return null;
        }
    }

}
