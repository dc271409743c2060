package com.mivaren.conect.adapters;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import com.mivaren.conect.ws.callback.CallbackMultiProTimesheetBasicData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This RecyclerView adapter over timesheet rows holds the rules that accept or reject each edited
 * hour value.
 */
public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {

    private final String TAG = MultiProTimesheetAdapterNew.class.getSimpleName();

    /**
     * This flag acts as a latch shared by the rules. Each rejection sets it false, and rules that
     * test it stay silent until it is set true again. That happens on a call with an unchanged
     * value or a null EditText, on an accepted hourly edit, or for an unmatched employee type.
     * Rules that do not test it, such as the weekly TO and SO 40-hour checks, still fire while it
     * is false.
     */
    private boolean isChangeRequire;

    private boolean isCalifornia;

    /**
     * These flags are static, so they are shared by every instance of the adapter. Setting them
     * for one timesheet changes the rules applied by any other live instance.
     */
    private static boolean isST;
    private static boolean isOT;
    private static boolean isDT;
    private static boolean isTimeOff;
    private static boolean isSickOff;
    private static boolean isExempt;
    /**
     * This is read only by the hourly OT rule, where 5 is the one value that lets OT through at
     * exactly 40 weekly hours.
     */
    public int isDay;

    private final DecimalFormat dfValue;

    /**
     * These are row indices into tsDataList, one list per category. Element 0 is read as the
     * category's row for day values, so a list must be non-empty whenever its flag is true, or
     * get(0) throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> STkeySets;
    ArrayList<Integer> OTkeySets;
    ArrayList<Integer> DTkeySets;
    ArrayList<Integer> TimeOffkeySets;
    ArrayList<Integer> SickOffkeySets;


    /**
     * Rows are indexed by the row type and by the key-set indices. validateFunction writes edits
     * straight into them.
     */
    private List<MW_TimesheetWeekly> tsDataList;

    private final Context context;
    private final CommonClass CC;

    /**
     * Its isSalaried, isContractor and isHourly flags pick which rule set runs.
     */
    private final CallbackMultiProTimesheetBasicData.Data timesheetBasicData;

    // Checks an edited hour value against the timesheet rules; shows an alert and returns false when the change is rejected.
    private boolean validateFunction(final EditText et, final int rowType, final int day, final float oldValue, final float newValue, final int startDayKey) {

        Log.e(TAG, " ----------------------------------------------------------------------- ");

        // Float.parseFloat reads only '.' as the decimal separator, so dfValue must format with
        // '.'.
        Float newStValue = Float.parseFloat(dfValue.format(newValue));
        Float oldStValue = Float.parseFloat(dfValue.format(oldValue));

        Log.e(TAG, "rowType==" + rowType + "   oldValue= " + oldStValue + "   newValue= " + newStValue + "   isChangeRequire= " + isChangeRequire);
        Log.e(TAG, "isCalifornia= " + isCalifornia);

        // This compares the raw floats, not the rounded copies, so values that differ only below
        // dfValue's precision still go through the rules. Returning here skips the write below, so
        // tsDataList keeps its stored value, and it also resets the latch.
        if (oldValue == newValue || et == null)
            return isChangeRequire = true;

        boolean isStKey = isST && STkeySets.contains(startDayKey);
        boolean isOtKey = isOT && OTkeySets.contains(startDayKey);
        boolean isDtKey = isDT && DTkeySets.contains(startDayKey);
        boolean isToKey = isTimeOff && TimeOffkeySets.contains(startDayKey);
        boolean isSoKey = isSickOff && SickOffkeySets.contains(startDayKey);

        // The edit is stored in its row before any rule runs, so every total below already
        // includes newValue. Nothing in this method puts oldValue back, so a rejected value stays
        // in tsDataList after the alert.
        tsDataList.get(rowType).setDayValue(day, newValue);

        // This is false while the first OT row is the row being edited. Otherwise it is true when
        // that row already holds hours for this day.
        boolean isOtAvailableOnDay = isOT && rowType != OTkeySets.get(0) && (tsDataList.get(OTkeySets.get(0)).getDayValue(day) > 0);

        // For an edit on a TO row the rounded new value is used. Otherwise the stored TO value for
        // the day is used, or 0 when TO is disabled.
        Float valueOfTO = isToKey ? newStValue : (isTimeOff ? tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) : 0);
        Float valueOfSO = isSoKey ? newStValue : (isSickOff ? tsDataList.get(SickOffkeySets.get(0)).getDayValue(day) : 0);

        Float weekly_ST_TO = calculateWeekly_ST() + (isTimeOff ? tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) : 0);

        Float dailyTotalAllRows = calculateDayTotal(day);

        Float taskTotalOT = calculateTaskTotal(OTkeySets);

        Float dailyTotal_ST = calculateDailySTTotal(day);
        Float dailyTotal_OT = calculateDailyOTTotal(day);
        Float dailyTotal_HO = calculateDailyHOTotal(day);

        Float taskTotalDT = calculateTaskTotal(DTkeySets);

        Float dailyTotal_TO_SO = calculateDailyTOTotal(day) + calculateDailySOTotal(day);

        // weekly_ST__thatDay drives the contractor and hourly OT rules.
        Float weekly_ST__thatDay = calculateThatDaysST(day);
        calculateThatDaysST(day);
        // weekly_ST_TO_SO_HO drives the salaried 40-hour rules and the hourly OT and DT rules.
        Float weekly_ST_TO_SO_HO = calculateWeekly_ST_TO_SO_HO();
        calculateWeekly_ST_TO_SO_HO_ThatDay(day);

        boolean is7thConsecutiveday = checkSTConsecutiveday();
        boolean is6thConsecutiveday = check6ThdayOT();
        boolean is7thConsecutiveDay = false;
        // is7thConsecutiveDay stays false on other days, so the day-7 DT and OT rules below see it
        // only when day is 6 or 7.
        if (day == 6 || day == 7) {
            is7thConsecutiveDay = check7ThdayOT();
            is7thConsecutiveDay = checkConsecutiveday();
        }

        // This reads the rows after the write, so an edit that clears TO or SO to 0 no longer
        // counts here.
        boolean is_TO_SO = (isTimeOff && tsDataList.get(TimeOffkeySets.get(0)).getDayValue(day) > 0) || (isSickOff && tsDataList.get(SickOffkeySets.get(0)).getDayValue(day) > 0);

        // For example, ST 6 + TO 3 + SO 0 = 9, which breaks the 8-hour rule when the day has TO or
        // SO.
        Float dailyTotal_ST_TO_SO = calculateDailySTTotal(day) + calculateDailyTOTotal(day) + calculateDailySOTotal(day);

        Float dailyTotal_ST_OT = calculateDailySTTotal(day) + calculateDailyOTTotal(day);

        Float dailyTotal_DT_TO_SO = calculateDailyDTTotal(day) + calculateDailyTOTotal(day) + calculateDailySOTotal(day);

        Float dailyTotal_DT = calculateDailyDTTotal(day);

        Float dailyTotal_OT2 = calculateTaskTotal(OTkeySets);
        Float taskTotalSatSun_OT = calculateSatSunTotal(OTkeySets);
        Float dailyTotal_DT2 = calculateTaskTotal(DTkeySets);

        // This is checked for every employee type, ahead of any per-type rule. For example, 10 ST
        // + 8 OT + 7 DT = 25 is rejected whatever the type. It is skipped while the latch is
        // false.
        if (dailyTotalAllRows > 24 && isChangeRequire) {
            Log.e(TAG, "Day " + day + " = DAILY TOTAL 24 Hours");
            isChangeRequire = false;
            CC.showAlert(R.string.timesheet_entry_msg_daily_max_24);
            return isChangeRequire;
        }

        // salaried, California
        else if (timesheetBasicData.isSalaried() && isCalifornia) {

            // Branch order matters. The California variant of each type is tested first, so a
            // California timesheet never reaches the plain branch of its type. Inside a branch the
            // first matching rule wins, so moving a rule changes which alert is shown.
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
                    // OT over 16 is reported with the daily 24-hour text.
                    CC.showAlert(R.string.timesheet_entry_msg_daily_max_24);
                    return isChangeRequire;
                } else
                    return true;
            } else if (isOtKey && isChangeRequire && newStValue > 0 && is_TO_SO) {
                Log.e(TAG, "Day " + day + " = OT not allow on isTimeOff/isSickOff.");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_OT_not_allow);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && isDT && dailyTotal_ST_OT > 12) {
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && oldStValue == 0 && newStValue > 0 && dailyTotal_ST < 8) {
                if (weekly_ST_TO_SO_HO < 40) {
                    Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f));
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

        // salaried
        else if (timesheetBasicData.isSalaried()) {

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
                Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                isChangeRequire = false;
                CC.showAlert(R.string.timesheet_entry_msg_ST_OT_max_12);
                return isChangeRequire;
            } else if (isOtKey && isChangeRequire && oldStValue == 0 && newStValue > 0 && dailyTotal_ST < 8) {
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
                // This uses calculateThatDaysST(day) instead of the weekly ST+TO+SO+HO total used
                // by the salaried branches.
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

            // This branch has no daily 8-hour ST cap; only the weekly ST total is limited.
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
                    if (dailyTotal_ST < 8) {
                        Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                        isChangeRequire = false;
                        CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f));
                        return isChangeRequire;
                    } else
                        return true;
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

            // non-exempt
            else {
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
                    // With the 7th-consecutive flag, OT is capped at 8 only when isDT, and the ST
                    // minimums below do not apply.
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

            // The weekly ST limit here is passed to the ST_max_8 text as 40.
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
                // isDay is a public field set outside this method. OT is let through only when it
                // is 5 and the weekly ST+TO+SO+HO total is exactly 40.
                if (isDay != 0 && weekly_ST_TO_SO_HO == 40 && isDay == 5) {
                    return true;
                } else {
                    Log.e(TAG, "Day " + day + " = isCalifornia && DAILY ST+TO <= 8");
                    isChangeRequire = false;
                    CC.showAlert(context.getString(R.string.timesheet_entry_msg_OT_not_allow_on_ST_min_8_max_40, 8f, 40f));
                    return isChangeRequire;
                }
            } else if (isOtKey && weekly_ST_TO_SO_HO < 40) {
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
}
