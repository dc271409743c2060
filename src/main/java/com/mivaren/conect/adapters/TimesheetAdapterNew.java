/*
 * Drives a RecyclerView of TimesheetWeekly rows, with a layout choice among editable hour entry,
 * holiday checkboxes and read-only display. The constructor parses timesheetBasicData.HolidayDescr
 * into holiday names and descriptions. It then maps each index of allDays whose formatted date
 * equals a holiday name to that description. That map feeds getCompanyHolidayHours and the touch
 * listener, which clears the current focus and shows the holiday description in an alert,
 * consuming the touch. hoursFilter and focusChangeListener hold the input rules for hour text,
 * which is normalised through dfValue. getItemViewType returns TIMESHEET_VIEW for every position,
 * so onCreateViewHolder builds the read-only holder for each row.
 */
package com.mivaren.conect.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.objects.TimesheetBasicData;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.objects.TimesheetWeekly;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimesheetAdapterNew extends RecyclerView.Adapter {

    private static final int DAY_1 = 1;
    private static final int DAY_2 = 2;
    private static final int DAY_3 = 3;
    private static final int DAY_4 = 4;
    private static final int DAY_5 = 5;
    private static final int DAY_6 = 6;
    private static final int DAY_7 = 7;
    private final String TAG = TimesheetAdapterNew.class.getSimpleName();
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TIMESHEET_ENTRY = 111;
    private static final int TIMESHEET_VIEW = 112;
    private static final int TIMESHEET_ENTRY_HOLIDAY = 113;
    private static final boolean isST = false;
    private static final boolean isSickOff = false;
    private static final boolean isHoliday = false;
    private static final boolean isTimeOff = false;
    private static final boolean isOT = false;
    private static final boolean isDT = false;
    /**
     * A day value exactly equal to this counts as a holiday day in isCheckedDisplay.
     */
    private final float HOLIDAY_HOURS = 8;
    private final Context context;
    private final RecyclerView recyclerView;
    private List<TimesheetWeekly> tsDataList = new ArrayList<>();
    /**
     * Keeps at most two decimals with no trailing zeros, for example 7.50 becomes "7.5" and 8.0
     * becomes "8". Locale.US makes the separator '.', which Float.parseFloat needs when the text
     * is read back.
     */
    private final DecimalFormat dfValue = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Static, so it is shared by all instances, and each constructor replaces it.
     */
    private static TimesheetPosition positions;
    private final TimesheetBasicData timesheetBasicData;
    private boolean isEditable = true;
    private boolean isCalifornia = false;
    /**
     * Accepts up to four digits before the decimal point and two after it.
     */
    private final DecimalDigitsInputFilter hoursFilter = new DecimalDigitsInputFilter(4, 2);
    /**
     * Runs on both gaining and losing focus and rewrites the field through dfValue, so "7.50"
     * becomes "7.5". Empty text or a lone "." becomes 0, which setValueIntoEditText shows as an
     * empty field.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            EditText et = (EditText) view;
            if (Utility.isNotNull(et.getText().toString()) && !et.getText().toString().equals("."))
                setValueIntoEditText(et, Float.parseFloat(et.getText().toString()));
            else
                setValueIntoEditText(et, 0f);
            // On gaining focus the cursor goes to the end so typing appends to the value.
            if (b)
                et.setSelection(et.getText().length());
        }
    };
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        }
    };
    /**
     * The keys are 0-based indices into allDays, and the values are holiday descriptions.
     */
    private final HashMap<Integer, String> Holiday_Desc_Hasmap;
    private boolean isAnyDataChanged = false;
    private OnTimesheetDataChangeListener listener;
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reads the 1-based day number stored under R.string.day_tag, as the holiday holder
            // sets it for its checkboxes.
            int idx = (int) v.getTag(R.string.day_tag);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The context must be an Activity for this cast. Clearing focus first makes a
                // focused hour field run its focus listener and normalise its text before the
                // alert appears.
                View view = ((Activity) context).getCurrentFocus();
                if (view != null) {
                    Log.e("focused ==", "" + ((Activity) context).getCurrentFocus());
                    view.clearFocus();
                    try {
                        Log.e("focused ==", "" + ((Activity) context).getCurrentFocus());
                    } catch (Exception e) {
                        Log.e("focused ==", "" + e.toString());
                    }
                }
                // idx-1 turns day 1–7 into a 0-based map key, so day tag 3 looks up key 2.
                // Returning true consumes the touch, so the view does not react to it.
                if (Holiday_Desc_Hasmap.containsKey(idx-1)) {
                    CC.showAlert(Holiday_Desc_Hasmap.get(idx-1));
                    return true;
                }
            }
            return false;
        }
    };
    private final CommonClass CC;
    private final boolean isChangeRequire = true;

    public TimesheetAdapterNew(RecyclerView recyclerView, Context context, ArrayList<Date> allDays, List<TimesheetWeekly> list, TimesheetPosition timesheetPosition, boolean isEditable, boolean isCalifornia, TimesheetBasicData timesheetBasicData) {
        this.recyclerView = recyclerView;
        this.context = context;
        tsDataList = list;
        positions = timesheetPosition;
        this.isEditable = isEditable;
        this.isCalifornia = isCalifornia;
        this.timesheetBasicData = timesheetBasicData;
        Holiday_Desc_Hasmap = new HashMap<>(list.size());
        List<String> Holiday_Names = new ArrayList<>(list.size());
        List<String> Holiday_Desc = new ArrayList<>(list.size());
        this.CC = new CommonClass(context);
        // HolidayDescr holds "name:description" entries separated by ';'
        if(Utility.isNotNull(timesheetBasicData.HolidayDescr)) {
            // Each ';'-separated entry splits on ':' into a name (before the first colon) and a
            // description (between the first and second colons). An entry without ':' makes get(1)
            // throw.
            if (timesheetBasicData.HolidayDescr.contains(";")) {
                List<String> HolidayDescr = Arrays.asList(timesheetBasicData.HolidayDescr.split(";"));
                for(int i=0;i<HolidayDescr.size();i++){
                    Holiday_Names.add(Arrays.asList(HolidayDescr.get(i).split(":")).get(0));
                    Holiday_Desc.add(Arrays.asList(HolidayDescr.get(i).split(":")).get(1));
                }
            }else{
                // A single entry with no ';' is parsed the same way and must also contain ':'.
                Holiday_Names.add(Arrays.asList(timesheetBasicData.HolidayDescr.split(":")).get(0));
                Holiday_Desc.add(Arrays.asList(timesheetBasicData.HolidayDescr.split(":")).get(1));
            }
        }
        // Names are matched as exact strings against this MM/dd/yyyy form. For example, if the
        // third date in allDays formats to a listed name, key 2 maps to that holiday's
        // description.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        for (int i = 0; i < allDays.size(); i++) {
            // indexOf returns the first match, so a name listed twice uses its first description.
            int n = Holiday_Names.indexOf(dayFormat.format(allDays.get(i)));
            if (n >= 0)
                Holiday_Desc_Hasmap.put(i, Holiday_Desc.get(n));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than the two entry types, including TIMESHEET_VIEW, gets the read-only
        // layout.
        if (viewType == TIMESHEET_ENTRY) {
            v = inflater.inflate(R.layout.item_timesheet_entry, parent, false);
            return new TimesheetEntryViewHolder(v);
        } else if (viewType == TIMESHEET_ENTRY_HOLIDAY) {
            v = inflater.inflate(R.layout.item_timesheet_entry_holiday, parent, false);
            return new TimesheetEntryHolidayHolder(v);
        } else {
            v = inflater.inflate(R.layout.item_timesheet_view, parent, false);
            return new TimesheetViewViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes by the holder's class rather than the view type, and each holder type has
        // its own setup method.
        if (holder instanceof TimesheetEntryViewHolder) {
            setupTimesheetEntryHolder(position, (TimesheetEntryViewHolder) holder);
        } else if (holder instanceof TimesheetViewViewHolder) {
            setupTimesheetViewHolder(position, (TimesheetViewViewHolder) holder);
        } else if (holder instanceof TimesheetEntryHolidayHolder) {
            setupTimesheetEntryHolidayHolder(position, (TimesheetEntryHolidayHolder) holder);
        }

        // Only rows 0–5 get a fixed background, with row 0 distinct and rows 1–5 alternating. Rows
        // from 6 on keep whatever background their recycled view already had.
        if (position == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#673ab7"));
        } else if (position == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#7c4dff"));
        } else if (position == 2) {
            holder.itemView.setBackgroundColor(Color.parseColor("#9c27b0"));
        } else if (position == 3) {
            holder.itemView.setBackgroundColor(Color.parseColor("#7c4dff"));
        } else if (position == 4) {
            holder.itemView.setBackgroundColor(Color.parseColor("#9c27b0"));
        } else if (position == 5) {
            holder.itemView.setBackgroundColor(Color.parseColor("#7c4dff"));
        }


    }

    @Override
    public int getItemCount() {
        return tsDataList.size();
    }

    public List<TimesheetWeekly> getTimesheetWeekly() {
        return tsDataList;
    }

    /**
     * The loop only matters when i equals current, so this is true exactly when day current (1–7)
     * holds HOLIDAY_HOURS. Day3 = 8 with current 3 gives true, 7.5 gives false, and a current
     * outside 1–7 gives false.
     */
    private boolean isCheckedDisplay(TimesheetWeekly weekly, int current) {
        boolean iChecked = true;
        for (int i = 1; i <= 7; i++) {
            if (i == current && weekly.getDayValue(i) == HOLIDAY_HOURS) {
                return iChecked;
            }
        }
        iChecked = false;
        return iChecked;
    }

    private void setValueIntoEditText(EditText et, Float value) {
        // A zero value clears the field; otherwise dfValue formats it, so 8.25f shows "8.25" and
        // 8.0f shows "8".
        et.setText(value == 0 ? null : String.format("%s", dfValue.format(value)));
    }

    /**
     * Sums Day1–Day7 of one week and sends the total through dfValue and back to round it to two
     * decimals. For example, 8+8+8+8+7.5 gives 39.5, and float noise such as 0.1f+0.2f settles at
     * 0.3. A negative Position returns 0.
     */
    private Float calculateTaskTotal(int Position) {
        float total = 0;
        if (Position >= 0) {
            String dff;
            total = tsDataList.get(Position).Day1 + tsDataList.get(Position).Day2 + tsDataList.get(Position).Day3 +
                    tsDataList.get(Position).Day4 + tsDataList.get(Position).Day5 + tsDataList.get(Position).Day6 +
                    tsDataList.get(Position).Day7;
            dff = dfValue.format(total);
            total = Float.parseFloat(dff);
        }
        return total;
    }

    public void setOnTimesheetDataChangeListener(OnTimesheetDataChangeListener mListener) {
        listener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        return TIMESHEET_VIEW;
    }

    public boolean isDataChanged() {
        isAnyDataChanged = false;
        return isAnyDataChanged;
    }

    public float getCompanyHolidayHours() {
        // Counts eight hours for each allDays index matched to a holiday, so two matched dates
        // give 16 and an empty map gives 0.
        return (Holiday_Desc_Hasmap != null && Holiday_Desc_Hasmap.size() > 0) ? Holiday_Desc_Hasmap.size() * 8 : 0;
    }

    public interface OnTimesheetDataChangeListener {
        void onChangeAnything();

        void onWeeklyChange(int WE_Number, float total);
    }

    private class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (4, 2) the alternatives are up to four digits with an optional '.' and up to
            // two decimals, an empty string from the "||", or a lone ".". So "1234.56" and "."
            // pass, while "12345" and "1.234" fail.
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero
                    + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Tests the text after the edit. Returning "" drops the incoming characters and null
            // keeps them.
            Matcher matcher = mPattern.matcher(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
            if (!matcher.matches())
                return "";
            return null;
        }

        private boolean isInRange(float min, float max, float input) {
            if (max > min)
                return input >= min && input <= max;
            else
                return input >= max && input <= min;
        }
    }

    private void setupTimesheetEntryHolder(final int position, final TimesheetEntryViewHolder holder) {
        
    }

    private void setupTimesheetEntryHolidayHolder(int position, TimesheetEntryHolidayHolder holder) {
        
    }

    private void setupTimesheetViewHolder(final int position, TimesheetViewViewHolder holder) {
        

    }

    /**
     * Holiday layout with one checkbox per day; each is tagged 1–7 under R.string.day_tag, the key
     * touchListener reads.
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

        TimesheetEntryHolidayHolder(View itemView) {
            super(itemView);

            tvWeekTitle = (TextView) itemView.findViewById(R.id.tvWeekTitle);
            cbDay1 = (CheckBox) itemView.findViewById(R.id.cbDay1);
            cbDay2 = (CheckBox) itemView.findViewById(R.id.cbDay2);
            cbDay3 = (CheckBox) itemView.findViewById(R.id.cbDay3);
            cbDay4 = (CheckBox) itemView.findViewById(R.id.cbDay4);
            cbDay5 = (CheckBox) itemView.findViewById(R.id.cbDay5);
            cbDay6 = (CheckBox) itemView.findViewById(R.id.cbDay6);
            cbDay7 = (CheckBox) itemView.findViewById(R.id.cbDay7);

            cbDay1.setTag(R.string.day_tag, 1);
            cbDay2.setTag(R.string.day_tag, 2);
            cbDay3.setTag(R.string.day_tag, 3);
            cbDay4.setTag(R.string.day_tag, 4);
            cbDay5.setTag(R.string.day_tag, 5);
            cbDay6.setTag(R.string.day_tag, 6);
            cbDay7.setTag(R.string.day_tag, 7);

        }

    }

    /**
     * Entry layout with one EditText per day, each set to a single line through Utility.
     */
    private static class TimesheetEntryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvWeekTitle;
        private final EditText etDay1;
        private final EditText etDay2;
        private final EditText etDay3;
        private final EditText etDay4;
        private final EditText etDay5;
        private final EditText etDay6;
        private final EditText etDay7;

        TimesheetEntryViewHolder(View itemView) {
            super(itemView);

            tvWeekTitle = (TextView) itemView.findViewById(R.id.tvWeekTitle);
            etDay1 = (EditText) itemView.findViewById(R.id.etDay1);
            etDay2 = (EditText) itemView.findViewById(R.id.etDay2);
            etDay3 = (EditText) itemView.findViewById(R.id.etDay3);
            etDay4 = (EditText) itemView.findViewById(R.id.etDay4);
            etDay5 = (EditText) itemView.findViewById(R.id.etDay5);
            etDay6 = (EditText) itemView.findViewById(R.id.etDay6);
            etDay7 = (EditText) itemView.findViewById(R.id.etDay7);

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
     * Read-only layout with a week title and one TextView per day.
     */
    private static class TimesheetViewViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvWeekTitle;
        private final TextView tvDay1;
        private final TextView tvDay2;
        private final TextView tvDay3;
        private final TextView tvDay4;
        private final TextView tvDay5;
        private final TextView tvDay6;
        private final TextView tvDay7;

        TimesheetViewViewHolder(View itemView) {
            super(itemView);

            tvWeekTitle = (TextView) itemView.findViewById(R.id.tvWeekTitle);
            tvDay1 = (TextView) itemView.findViewById(R.id.tvDay1);
            tvDay2 = (TextView) itemView.findViewById(R.id.tvDay2);
            tvDay3 = (TextView) itemView.findViewById(R.id.tvDay3);
            tvDay4 = (TextView) itemView.findViewById(R.id.tvDay4);
            tvDay5 = (TextView) itemView.findViewById(R.id.tvDay5);
            tvDay6 = (TextView) itemView.findViewById(R.id.tvDay6);
            tvDay7 = (TextView) itemView.findViewById(R.id.tvDay7);
        }
    }

}
