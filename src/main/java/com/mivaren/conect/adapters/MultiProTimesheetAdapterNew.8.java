package com.mivaren.conect.adapters;

import androidx.recyclerview.widget.RecyclerView;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter helpers that total hours per task type (ST, TO, SO, HO, OT, DT) and check
 * consecutive-day and overtime rules over the weekly timesheet rows.
 */
public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {


    private List<MW_TimesheetWeekly> tsDataList;
    /**
     * These flags are static, so every instance of this adapter shares them, and setting one for
     * one timesheet changes the daily and weekly totals of any other.
     */
    private static boolean isST = false, isOT = false, isDT = false, isTimeOff = false, isSickOff = false, isHoliday = false;
    public int isDay;

    /**
     * Each list holds indexes into tsDataList for the rows of one task type; every index must be
     * within tsDataList or the lookups throw.
     */
    ArrayList<Integer> STkeySets, OTkeySets, DTkeySets, TimeOffkeySets, SickOffkeySets, HolidaykeySets;

    /**
     * Sums Time_Off hours for the first isDay days, so isDay must be 0 to 7. With hours 8, 8, 4 on
     * the first three days and isDay 3, the result is 20. Any hours value that Float.valueOf
     * cannot parse throws NumberFormatException. An empty key list gives 0.
     */
    public Float calculateBeforeLastTimeSheetDaysTO(int isDay) {
        Float totalHours = 0f;
        List<Float> listOfHours = new ArrayList<>();
        if (TimeOffkeySets.size() > 0) {
            if (TimeOffkeySets.size() > 1) {
                // With more than one key, rows are picked by a case-insensitive match on the task
                // name "Time_Off" instead of by the stored indexes. The list is cleared per row,
                // so each matching row adds only its own first isDay days.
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
     * Same rule as the Time_Off total, for rows named "Sick_Off" and the SickOffkeySets indexes.
     */
    public Float calculateBeforeLastTimeSheetDaysSO(int isDay) {
        Float totalHours = 0f;
        List<Float> listOfHours = new ArrayList<>();
        if (SickOffkeySets.size() > 0) {
            if (SickOffkeySets.size() > 1) {
                for (int i = 0; i < tsDataList.size(); i++) {
                    if (tsDataList.get(i).Task.equalsIgnoreCase("Sick_Off")) {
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
     * Same rule as the Time_Off total, for rows named "Holiday" and the HolidaykeySets indexes.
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
     * Reads the row at the first ST key once for each key in STkeySets. The result is false if any
     * of its seven days is 0, and true when STkeySets is empty.
     */
    private Boolean checkSTConsecutiveday() {
        boolean check = true;
        List<Float> list1 = new ArrayList<>();
        for (int i = 0; i < STkeySets.size(); i++) {
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(0)).Day1.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(0)).Day2.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(0)).Day3.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(0)).Day4.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(0)).Day5.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(0)).Day6.hours));
            list1.add(Float.valueOf(tsDataList.get(STkeySets.get(0)).Day7.hours));
        }
        for (int j = 0; j < list1.size(); j++) {
            // Exact comparison after parsing, so "0" and "0.00" both count as zero but 0.01 does
            // not.
            if (list1.get(j) == 0.0f) {
                check = false;
            }
        }
        return check;
    }

    /**
     * Needs at least two rows in tsDataList or get(1) throws. Compares the first two rows day by
     * day and returns false if any day is 0 in both.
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
        // The bound of 6 covers Day1 to Day6 only, so Day7 never affects the result.
        for (int i = 0; i < 6; i++) {

            // The Float is unboxed for this comparison, so values are compared, not references.
            if (list1.get(i) == 0.0f && list2.get(i) == 0.0f) {
                check = false;
            }
        }
        return check;
    }

    /**
     * True as soon as any OT row has more than 0 hours on Day6. No OT rows gives false.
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

    private Boolean check7ThdayOT() {
        List<Float> list1 = new ArrayList<>();
        boolean check = false;
        for (int i = 0; i < OTkeySets.size(); i++) {
            list1.add(Float.valueOf(tsDataList.get(OTkeySets.get(i)).Day7.hours));
        }

        for (int j = 0; j < list1.size(); j++) {
            // Strictly greater than 8, so exactly 8 hours on Day7 does not set the flag.
            if (list1.get(j) > 8.0f) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * A type's rows are added only when its static flag is set. Otherwise the total is 0 even if
     * its key list has entries.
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
     * Adds only the task types whose flag is set, so OT and DT hours are never part of this total.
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
            // With isDay 2 this adds (5 - 2) * 8 = 24. isDay 0, or 5 and above, adds nothing.
            total += (float) ((5 - isDay) * 8);
        }
        return total;
    }
    /**
     * position is used as a day count for each type's total, so it must be 0 to 7. The padding
     * still uses the field isDay, not position.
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

}
