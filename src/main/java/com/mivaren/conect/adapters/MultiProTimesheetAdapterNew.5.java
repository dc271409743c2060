package com.mivaren.conect.adapters;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView adapter for timesheet rows. positions, isTimeOff, isHoliday and isOT are static, so
 * every instance of this adapter shares one value for each of them.
 */
public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {
    private final String TAG = MultiProTimesheetAdapterNew.class.getSimpleName();

    private static TimesheetPosition positions;
    private final DecimalFormat dfValue;
    private static boolean isTimeOff;
    private static boolean isHoliday;

    private static boolean isOT;


    private boolean isEditable;
    private boolean isCalifornia;
    private List<MW_TimesheetWeekly> tsDataList;


    private OnTimesheetDataChangeListener listener;
    private final View.OnTouchListener touchListener;
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private final CallbackMultiProTimesheetBasicData.Data timesheetBasicData;
    private final HashMap<Integer, String> Holiday_Desc_Hasmap;
    ArrayList<Integer> OTkeySets;
    ArrayList<Integer> HolidaykeySets;

    public interface OnTimesheetDataChangeListener {
        void onWeeklyChange(int position, float total);

        void onChangeAnything();
    }

    /**
     * Binds the seven holiday checkboxes for one row. The day columns are keyed 0..6 in
     * Holiday_Desc_Hasmap but 1..7 in getDayValue.
     */
    private void setupTimesheetEntryHolidayHolder(int position, TimesheetEntryHolidayHolder holder) {
        MW_TimesheetWeekly tmpData = null;

        // Listeners are removed before any setChecked call, so checking boxes on a recycled row
        // does not reach checkedChangeListener. They are attached again further down, and only
        // when the sheet is editable.
        holder.cbDay1.setOnCheckedChangeListener(null);
        holder.cbDay2.setOnCheckedChangeListener(null);
        holder.cbDay3.setOnCheckedChangeListener(null);
        holder.cbDay4.setOnCheckedChangeListener(null);
        holder.cbDay5.setOnCheckedChangeListener(null);
        holder.cbDay6.setOnCheckedChangeListener(null);
        holder.cbDay7.setOnCheckedChangeListener(null);

        // If there is no holiday flag or no HOLIDAY positions, tmpData stays null. The block that
        // sets enabled state, checked state and listeners is then skipped, and the row keeps what
        // it was last bound with.
        boolean isThisHO = isHoliday && positions.HOLIDAY.size() > 0;
        if (isThisHO) {
            // The holiday data always comes from the first index in HolidaykeySets, so that list
            // must be non-empty whenever isThisHO is true.
            tmpData = tsDataList.get(HolidaykeySets.get(0));
            holder.tvWeekTitle.setText(R.string.timesheet_new_entry_label_holiday);
            Float total = calculateTaskTotal(HolidaykeySets);
            if (listener != null) {
                listener.onWeeklyChange(position, total);
            }
        }
        // A day listed in Holiday_Desc_Hasmap is checked and given the locked drawable, whatever
        // the row data says.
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

        // Both tags hold the adapter position, so the shared listeners can tell which row a
        // checkbox belongs to.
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
            // otTotal is summed only when this position is also an OT row. Otherwise it stays 0,
            // which passes the OT test below.
            if (isOT && OTkeySets.contains(position)) {
                otTotal = calculateTaskTotal(OTkeySets);
            }

            Log.e(TAG, "isTimeOff=" + isTimeOff + "    isThisHO=" + isThisHO + "   otTotal=" + otTotal);

            if (isEditable) {

                // The ternary binds loosest, so its condition is (isCalifornia &&
                // OTkeySets.contains(position)). A listed holiday is always enabled. Any other day
                // needs a floating holiday plus one of these: no OT; a zero OT value on that same
                // day (California OT row); or a zero OT total for the week.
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
                // On a read-only sheet, only listed holiday days stay enabled.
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

            // This runs after the holiday-map checks, so for a row with data the 8-hour rule
            // decides the final checked state. A listed holiday holding 7.5 ends up unchecked.
            holder.cbDay1.setChecked(isCheckedDisplay(tmpData, 1));
            holder.cbDay2.setChecked(isCheckedDisplay(tmpData, 2));
            holder.cbDay3.setChecked(isCheckedDisplay(tmpData, 3));
            holder.cbDay4.setChecked(isCheckedDisplay(tmpData, 4));
            holder.cbDay5.setChecked(isCheckedDisplay(tmpData, 5));
            holder.cbDay6.setChecked(isCheckedDisplay(tmpData, 6));
            holder.cbDay7.setChecked(isCheckedDisplay(tmpData, 7));

            // Listeners are attached only after the checked state is set, so binding never fires
            // them.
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
                // On a read-only sheet, touches reach only listed holiday days.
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
     * True only when day i holds exactly 8.0F. For example, 8.0 gives true and 7.99 gives false.
     * An i outside 1..7 always gives false.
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
     * A zero total clears the field instead of showing "0". Any other value is formatted with
     * dfValue. totalValue must not be null, because the comparison unboxes it.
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



}
