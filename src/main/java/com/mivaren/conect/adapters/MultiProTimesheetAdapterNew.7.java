package com.mivaren.conect.adapters;

import androidx.recyclerview.widget.RecyclerView;
import com.mivaren.conect.objects.MW_TimesheetWeekly;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over weekly timesheet rows, each with a Task name and Day1 to Day7 hours. A key set
 * holding more than one entry switches the sums from one fixed row to every row whose Task
 * matches, ignoring case.
 */
public class MultiProTimesheetAdapterNew extends RecyclerView.Adapter {

  private List<MW_TimesheetWeekly> tsDataList;
  private boolean isAnyDataChanged;
  private static boolean isST;
  public int isDay;

  ArrayList<Integer> STkeySets;
  ArrayList<Integer> OTkeySets;
  ArrayList<Integer> TimeOffkeySets;
  ArrayList<Integer> SickOffkeySets;
  ArrayList<Integer> HolidaykeySets;

  public boolean isDataChanged() {
    return isAnyDataChanged;
  }

  private Float calculateWeekly_ST() {

    Float weekly_ST = 0.0f;

    // isST is static, so its value is shared by every instance of this adapter. While it is false,
    // the weekly ST is 0.
    if(isST) {
      weekly_ST = weekly_ST + calculateTaskTotal(STkeySets);
    }

    return weekly_ST;
  }

  private Float calculateThatDaysST(int isSunday) {

    List<Float> dayHoursSum = new ArrayList<>();
    Float thatDayST = 0.0f;

    // When isDay is 1 to 4, the summed window grows by (5 - isDay) days. For example, isDay 2 and
    // isSunday 3 sums Day1 to Day6. The window must stay within 7 days or get() throws.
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
          // Counts down from isSunday - 1 to 0, so this is the sum of the first isSunday days of
          // every ST row. An isSunday of 0 adds nothing.
          for (int j = (isSunday - 1); j >= 0; j--) {
            thatDayST = thatDayST + dayHoursSum.get(j);
          }
        }
      }
    }
    else {
      // With at most one ST key, row 0 is read as the ST row without checking its Task.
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

    // The same (5 - isDay) days are also credited at 8 hours each. With isDay 2 this adds 24 hours
    // on top of the summed days.
    if (isDay != 0 && isDay < 5) {
      thatDayST = thatDayST + (8 * (5 - isDay));
    }

    return thatDayST;
  }

  /**
   * Returns true if any day has under 8 ST hours and more than 0 OT hours. For example, Day3 with
   * ST 6 and OT 2 gives true. Row 0 is taken as ST and row 1 as OT, so the list needs at least two
   * rows.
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
   * Reports whether OT was entered on a day with under 8 ST hours, unless that day has exactly 8
   * holiday hours.
   */
  private Boolean calculateThatDaysOTHO(int columnIndexs) {

    List<Float> dayST_HoursSum = new ArrayList<>();
    List<Float> dayOT_HoursSum = new ArrayList<>();
    List<Float> dayHO_HoursSum = new ArrayList<>();

    Boolean thatDayOT = false;

    // Each list keeps only the last row of its task, because it is cleared before refilling. If
    // there is no ST, OT or Holiday row, that list stays empty and the day loop throws
    // IndexOutOfBoundsException.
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

      // A day with exactly 8 holiday hours and some OT resets the flag to false, even if an
      // earlier day set it. The last day matching either branch decides the result.
      if(dayHO_HoursSum.get(j) == 8 && dayOT_HoursSum.get(j) > 0) {
        thatDayOT = false;
      }
      else if(dayST_HoursSum.get(j) < 8 && dayOT_HoursSum.get(j) > 0) {
        thatDayOT = true;
      }
    }

    return thatDayOT;
  }
  /**
   * Sums ST hours from index startIndex through Day7. A startIndex of 4 covers Day5 to Day7, 7
   * gives 0, and a negative value throws. With several ST keys, every ST row is added in.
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
   * Same range rule as the ST version, applied to OT rows.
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
      // With at most one OT key, row 1 is taken as the OT row without checking its Task.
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

  public Float calculateAfterLastTimeSheetDaysTO(int startIndex) {

    List<Float> dayHoursSum = new ArrayList<>();
    Float updatedDayTO = 0f;

    // An empty key set returns 0 without reading any row.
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
        // The single Time_Off row is found through the first entry of the key set, used as a
        // position in tsDataList, not through its Task.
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

  public Float calculateAfterLastTimeSheetDaysSO(int startIndex) {

    List<Float> dayHoursSum = new ArrayList<>();
    Float updatedDaySO = 0f;

    // An empty key set returns 0. A single key is used as the row position of the Sick_Off row.
    if(SickOffkeySets.size() > 0) {
      if (SickOffkeySets.size() > 1) {
        for (int j = 0; j < tsDataList.size(); j++) {
          if (tsDataList.get(j).Task.equalsIgnoreCase("Sick_Off")) {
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

  public Float calculateAfterLastTimeSheetDaysHO(int startIndex) {

    List<Float> dayHoursSum = new ArrayList<>();
    Float updatedDayHO = 0f;

    // An empty key set returns 0. A single key is used as the row position of the Holiday row.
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
   * Sums the first isSunday days of the ST rows, so isSunday 3 adds Day1 to Day3. Values above 7
   * throw. For the same n, this plus calculateAfterLastTimeSheetDaysST(n) covers each of the seven
   * days exactly once.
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
   * Sums the first isSunday days of the OT rows, the counterpart of
   * calculateAfterLastTimeSheetDaysOT. With at most one OT key, row 1 is used.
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
}
