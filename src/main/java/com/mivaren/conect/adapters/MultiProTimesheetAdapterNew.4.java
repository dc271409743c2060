package com.mivaren.conect.adapters;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import com.mivaren.conect.objects.TimesheetPosition;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {

    /**
     * These flags are static, so every instance of this adapter shares them.
     */
    private static boolean isST;
    private static boolean isOT;
    private static boolean isDT;
    private static boolean isHoliday;
    private static boolean isTimeOff;
    private static boolean isSickOff;

    private final String TAG = MultiProTimesheetAdapterNew.class.getSimpleName();
    private List<MW_TimesheetWeekly> tsDataList;

    private boolean isAnyDataChanged;
    private boolean isChangeRequire;
    private final Context context;
    private final CallbackMultiProTimesheetBasicData.Data timesheetBasicData;
    private static TimesheetPosition positions;
    private final HashMap<Integer, String> Holiday_Desc_Hasmap;
    public int isDay;
    private final HashMap<Integer, String> Client_Holiday_Desc_Hasmap;
    private final DecimalFormat dfValue;

    private final DecimalDigitsInputFilter hoursFilter;
    private final View.OnFocusChangeListener focusChangeListener;
    private OnTimesheetDataChangeListener listener;

    private boolean isPremiumProject;

    /**
     * Each list holds the adapter positions of the rows in one category.
     */
    ArrayList<Integer> STkeySets;
    ArrayList<Integer> OTkeySets;
    ArrayList<Integer> DTkeySets;
    ArrayList<Integer> TimeOffkeySets;
    ArrayList<Integer> SickOffkeySets;
    ArrayList<Integer> HolidaykeySets;

    /**
     * Current category list. It is reassigned both by binding and by the watcher.
     */
    ArrayList<Integer> HashMapTasktype;
    HashMap<Integer, String> PositionProjectSet;
    ArrayList<View> listView;


    /**
     * onChangeAnything fires only when an accepted edit changes a value. onWeeklyChange passes the
     * row position and the total of the row's category.
     */
    public interface OnTimesheetDataChangeListener {
        void onChangeAnything();
        void onWeeklyChange(int position, float total);
    }



    /**
     * Binds one row. The row's category is the first one whose global flag is set and whose
     * position map holds this position, checked in the order ST, OT, DT, time off, sick off,
     * holiday. obj stays null when no category matches.
     */
    private void setupTimesheetEntryHolder(int position, TimesheetEntryViewHolder holder) {
        MW_TimesheetWeekly obj = null;

        final boolean isThisST = isST && positions.ST.containsKey(position);
        final boolean isThisOT = isOT && positions.OT.containsKey(position);
        final boolean isThisDT = isDT && positions.DT.containsKey(position);

        final boolean isThisTimeOff = isTimeOff && (positions.TIME_OFF.containsKey(position));
        final boolean isThisSickOff = isSickOff && positions.SICK_OFF.containsKey(position);
        final boolean isThisHoliday = isHoliday && positions.HOLIDAY.containsKey(position);

        // Only positions in PositionProjectSet show a project title. Other rows hide it so a
        // recycled view does not keep an old title.
        if (PositionProjectSet.containsKey(position)) {
            holder.tvProjectTitle.setVisibility(View.VISIBLE);
            holder.tvProjectTitle.setText(PositionProjectSet.get(position));
        } else {
            holder.tvProjectTitle.setVisibility(View.GONE);
        }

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


        // A premium project is detected by the substring "Premium Shift" in the project name. The
        // check is case-sensitive.
        isPremiumProject = tsDataList.get(position).Project_Name.contains("Premium Shift");

        // When a holiday row exists, field enabling depends on the first holiday row's hours for
        // the same day. HolidaykeySets must then hold at least one entry.
        if (isHoliday) {
            if (timesheetBasicData.isSalaried()) {
                // For salaried users, a day is locked when the holiday row has 8 hours on it,
                // unless this row is OT or DT.
                holder.etDay1.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day1.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay2.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day2.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay3.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day3.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay4.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day4.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay5.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day5.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay6.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day6.hours == 8 && !isThisOT && !isThisDT));
                holder.etDay7.setEnabled(!(tsDataList.get(HolidaykeySets.get(0)).Day7.hours == 8 && !isThisOT && !isThisDT));
            } else if (isPremiumProject) {
                // Days 6 and 7 are not set in this branch.
                holder.etDay1.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day1.hours == 8);
                holder.etDay2.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day2.hours == 8);
                holder.etDay3.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day3.hours == 8);
                holder.etDay4.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day4.hours == 8);
                holder.etDay5.setEnabled(tsDataList.get(HolidaykeySets.get(0)).Day5.hours == 8);
            } else {
                // A day stays editable if the holiday row has less or more than 8 hours, or if the
                // description map has that day. The map key is the zero-based day, so 0 is Day1.
                holder.etDay1.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day1.hours == 8)) || Holiday_Desc_Hasmap.containsKey(0));
                holder.etDay2.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day2.hours == 8)) || Holiday_Desc_Hasmap.containsKey(1));
                holder.etDay3.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day3.hours == 8)) || Holiday_Desc_Hasmap.containsKey(2));
                holder.etDay4.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day4.hours == 8)) || Holiday_Desc_Hasmap.containsKey(3));
                holder.etDay5.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day5.hours == 8)) || Holiday_Desc_Hasmap.containsKey(4));
                holder.etDay6.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day6.hours == 8)) || Holiday_Desc_Hasmap.containsKey(5));
                holder.etDay7.setEnabled((!(tsDataList.get(HolidaykeySets.get(0)).Day7.hours == 8)) || Holiday_Desc_Hasmap.containsKey(6));
            }

        } else if (isPremiumProject) {
            // Without a holiday row, premium weekdays open only on client holidays. Days 6 and 7
            // are always open.
            holder.etDay1.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(0));
            holder.etDay2.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(1));
            holder.etDay3.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(2));
            holder.etDay4.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(3));
            holder.etDay5.setEnabled(Client_Holiday_Desc_Hasmap.containsKey(4));
            holder.etDay6.setEnabled(true);
            holder.etDay7.setEnabled(true);
        } else {

            // This branch dereferences obj, so the position must be in one of the category maps.
            holder.etDay1.setEnabled(!obj.Day1.isDisable);
            holder.etDay2.setEnabled(!obj.Day2.isDisable);
            holder.etDay3.setEnabled(!obj.Day3.isDisable);
            holder.etDay4.setEnabled(!obj.Day4.isDisable);
            holder.etDay5.setEnabled(!obj.Day5.isDisable);
            holder.etDay6.setEnabled(!obj.Day6.isDisable);
            holder.etDay7.setEnabled(!obj.Day7.isDisable);
        }

        // Values are written before the watcher below is attached, so the new watcher does not see
        // them.
        if (obj != null) {
            setValueIntoEditText(holder.etDay1, obj.Day1.hours);
            setValueIntoEditText(holder.etDay2, obj.Day2.hours);
            setValueIntoEditText(holder.etDay3, obj.Day3.hours);
            setValueIntoEditText(holder.etDay4, obj.Day4.hours);
            setValueIntoEditText(holder.etDay5, obj.Day5.hours);
            setValueIntoEditText(holder.etDay6, obj.Day6.hours);
            setValueIntoEditText(holder.etDay7, obj.Day7.hours);
        }

        // All fields share one filter instance, and each bind replaces any filters already on the
        // field.
        holder.etDay1.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay2.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay3.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay4.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay5.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay6.setFilters(new InputFilter[]{hoursFilter});
        holder.etDay7.setFilters(new InputFilter[]{hoursFilter});

        // Index 0..6 maps to Day1..Day7. The L_Off and R_Off loops below index this list, so it
        // must be filled first.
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
                            // k runs from 6 down to just above 6 - N. With N = 2 that gives k = 6
                            // and 5.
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

            // Time off and sick rows take their blocked days from the ST rows, using the smallest
            // L_Off and the smallest R_Off among them. For example, L_Off values 2 and 1 give stIn
            // 1, so only Day1 is blocked. A null value on the first ST row counts as 0, which then
            // wins every comparison.
            if (STkeySets.size() > 1) {
                int stIn = 0;
                if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).L_Off)) {
                    stIn = Integer.parseInt(tsDataList.get(STkeySets.get(0)).L_Off);
                }

                int endTime = 0;
                if (Validate.isNotNull(tsDataList.get(STkeySets.get(0)).R_Off)) {
                    endTime = Integer.parseInt(tsDataList.get(STkeySets.get(0)).R_Off);
                }


                // smallest L_Off over all ST rows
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
                // Covers a single ST row. STkeySets.get(0) needs at least one ST row to be
                // present.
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

        // Keep the list chosen at bind time. The HashMapTasktype field is overwritten by every
        // later bind and by the watcher, so the total at the end of binding must not read the
        // field.
        final ArrayList<Integer> PositionWeekTasksList = HashMapTasktype;

        final TextWatcher watcher = new TextWatcher() {
            // One watcher serves all seven fields of this row, so oldValue holds the text of
            // whichever field was edited last. Empty text or a lone "." counts as 0.
            Float oldValue = 0f;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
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

                // The edited field is found by comparing Editable identity, not text content.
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
                // Model writes in the watcher use the holder's current adapter position. Category
                // lookups use the position captured when the row was bound.
                final int adapterPosition = holder.getAdapterPosition();
                // Only focused fields are handled, so text written by binding or by a revert is
                // ignored. The listener is removed while the value is written back and re-added
                // below, so the write does not call this method again.
                if (editText != null && editText.hasFocus()) {
                    editText.removeTextChangedListener(this);
                    Log.e("afterTextChanged", " for " + day);
                    isChangeRequire = true;
                    float tempValue = 0f;
                    if (Utility.isNotNull(editText.getText().toString()) && !editText.getText().toString().trim().equalsIgnoreCase(".")) {
                        tempValue = Float.parseFloat(dfValue.format(Float.parseFloat(editText.getText().toString())));
                    }
                    // isDay of 0 means no limit. Otherwise any day after it is rejected, and both
                    // the model and the field go back to oldValue, with the caret moved to the
                    // end.
                    if (isDay != 0 && day > isDay) {
                        MessageUtils.showAlert(context, R.string.msg_already_select_end_date);
                        tsDataList.get(adapterPosition).setDayValue(day, oldValue);
                        setValueIntoEditText(editText, oldValue);
                        editText.setSelection(editText.getText().toString().length());
                    } else if (!(validateFunction(editText, adapterPosition, day, oldValue, tempValue, position)) && (oldValue != tempValue)) {
                        tsDataList.get(adapterPosition).setDayValue(day, oldValue);
                        setValueIntoEditText(editText, oldValue);
                        editText.setSelection(editText.getText().toString().length());
                    } else {
                        Log.e(TAG, "editText onChangeAnything==" + day + "  oldValue==" + oldValue + "  newValue==" + tempValue);
                        tsDataList.get(adapterPosition).setDayValue(day, tempValue);
                        isAnyDataChanged = true;
                        if (listener != null && oldValue != tempValue) {
                            listener.onChangeAnything();
                        }
                        Log.e(TAG, "editText  onChangeAnything==");
                    }

                    editText.addTextChangedListener(this);
                    if (isOT) {
                        if (positions.OT.size() > 0 && isHoliday && HolidaykeySets.contains(position)) {
                            notifyItemChanged(HolidaykeySets.indexOf(position));
                        }
                    }
                }

                // Task must match exactly and is case-sensitive. An unknown task leaves
                // HashMapTasktype as it was last set, so the total may then come from another
                // category.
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


                // A failing total is caught here so that typing in the field keeps working.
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

        // Each bind attaches this row's watcher to the seven fields.
        holder.etDay1.addTextChangedListener(watcher);
        holder.etDay2.addTextChangedListener(watcher);
        holder.etDay3.addTextChangedListener(watcher);
        holder.etDay4.addTextChangedListener(watcher);
        holder.etDay5.addTextChangedListener(watcher);
        holder.etDay6.addTextChangedListener(watcher);
        holder.etDay7.addTextChangedListener(watcher);

        holder.etDay1.setOnFocusChangeListener(focusChangeListener);
        holder.etDay2.setOnFocusChangeListener(focusChangeListener);
        holder.etDay3.setOnFocusChangeListener(focusChangeListener);
        holder.etDay4.setOnFocusChangeListener(focusChangeListener);
        holder.etDay5.setOnFocusChangeListener(focusChangeListener);
        holder.etDay6.setOnFocusChangeListener(focusChangeListener);
        holder.etDay7.setOnFocusChangeListener(focusChangeListener);

        // The total is recomputed and reported on every bind, not only after edits.
        Float weeklyTotal = calculateTaskTotal(PositionWeekTasksList);
        tsDataList.get(position).Total = weeklyTotal;

        if (listener != null) {
            listener.onWeeklyChange(position, weeklyTotal);
        }
    }


}
