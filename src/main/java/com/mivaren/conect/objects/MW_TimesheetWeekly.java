/*
 * One task row of a weekly timesheet, with descriptive fields as strings, a running total and
 * seven Day slots that each hold hours and a disabled flag. The day accessors map a day number
 * from 1 to 7 onto the matching Day field. Two helpers read flag-like strings for sick-time
 * billing and contractor status.
 */
package com.mivaren.conect.objects;

import com.mivaren.conect.commons.Validate;

public class MW_TimesheetWeekly {

    /**
     * Declared as an inner, non-static class, so each Day must be created from a
     * MW_TimesheetWeekly instance. Hours start at 0 and days start enabled.
     */
    public class Day {
        public float hours = 0;
        public boolean isDisable = false;
    }

    public String ID = "", WK1_Status, WK2_Status, Task, Ms_Emp, Week_Cycle, WK1_Days, WK2_Days, Emp_Type, Billable_Sick_Time;
    public String Project_City, Project_State, Is_OT_Allowed, Is_DT_Allowed, L_Off, R_Off, p_start_date, Client_Code, Client_Name,
            Project_Name,Daily_PO_Type, Sort_Order ;

    public float Total=0;
    public Day Day1, Day2, Day3, Day4, Day5, Day6, Day7;


    /**
     * True only when Billable_Sick_Time passes Validate.isNotNull and equals Yes in any letter
     * case, such as YES or yes.
     */
    public boolean isSickOffBillable(){
        return Validate.isNotNull(Billable_Sick_Time) && Billable_Sick_Time.equalsIgnoreCase("Yes");
    }

    /**
     * Uses a case-insensitive substring test, so an Emp_Type such as Independent Contractor also
     * counts.
     */
    public boolean isContractor(){
        return Validate.isNotNull(Emp_Type) && Emp_Type.toLowerCase().contains("contractor");
    }
    
    /**
     * Day numbers run from 1 to 7, and any other number returns 0. The chosen DayN must already
     * exist, or the read throws NullPointerException. For example, getDayValue(3) returns
     * Day3.hours.
     */
    public float getDayValue(int day) {
        float mValue = 0;
        switch (day) {
            case 1:
                mValue = Day1.hours;
                break;
            case 2:
                mValue = Day2.hours;
                break;
            case 3:
                mValue = Day3.hours;
                break;
            case 4:
                mValue = Day4.hours;
                break;
            case 5:
                mValue = Day5.hours;
                break;
            case 6:
                mValue = Day6.hours;
                break;
            case 7:
                mValue = Day7.hours;
                break;
        }
        return mValue;
    }

    /**
     * Uses the same 1 to 7 mapping, and other numbers change nothing. Total is not updated here.
     */
    public void setDayValue(int day, float mValue) {
        switch (day) {
            case 1:
                Day1.hours = mValue;
                break;
            case 2:
                Day2.hours = mValue;
                break;
            case 3:
                Day3.hours = mValue;
                break;
            case 4:
                Day4.hours = mValue;
                break;
            case 5:
                Day5.hours = mValue;
                break;
            case 6:
                Day6.hours = mValue;
                break;
            case 7:
                Day7.hours = mValue;
                break;
        }
    }
}
