/*
 * One task row of last week's timesheet, with seven boxed Float day values, a Float total and a
 * billable string. These are exposed through getters, setters and a numbered day accessor. The
 * boxed fields start as null, unlike the int fields of the this-week row.
 */
package com.mivaren.conect.objects;

public class MyTimesheetHistoryLastWeek {

     public String Task,Billable;
    /**
     * Float rather than float, so any value can be null, and unboxing a null value throws
     * NullPointerException.
     */
    public Float Day1,Day2,Day3,Day4,Day5,Day6,Day7,Total;

    public String getTask() {
        return Task;
    }

    public void setTask(String task) {
        this.Task = task;
    }

    public Float getDay1() {
        return Day1;
    }

    public void setDay1(Float day1) {
        Day1 = day1;
    }

    public Float getDay2() {
        return Day2;
    }

    public void setDay2(Float day2) {
        Day2 = day2;
    }

    public Float getDay3() {
        return Day3;
    }

    public void setDay3(Float day3) {
        Day3 = day3;
    }

    public Float getDay4() {
        return Day4;
    }

    public void setDay4(Float day4) {
        Day4 = day4;
    }

    public Float getDay5() {
        return Day5;
    }

    public void setDay5(Float day5) {
        Day5 = day5;
    }

    public Float getDay6() {
        return Day6;
    }

    public void setDay6(Float day6) {
        Day6 = day6;
    }

    public Float getDay7() {
        return Day7;
    }

    public void setDay7(Float day7) {
        Day7 = day7;
    }

    public Float getTotal() {
        return Total;
    }

    /**
     * Total is stored as given and is not computed from the day values.
     */
    public void setTotal(Float total) {
        Total = total;
    }

    public String getBillable() {
        return Billable;
    }

    public void setBillable(String billable) {
        Billable = billable;
    }

    /**
     * Maps day 1 to 7 onto Day1 to Day7 and unboxes the value, while other numbers return 0. For
     * example, getDayValue(2) returns 7.5 when Day2 holds 7.5, but throws NullPointerException
     * when Day2 is null.
     */
    public float getDayValue(int day) {
        float mValue = 0;
        switch (day) {
            case 1:
                mValue = Day1;
                break;
            case 2:
                mValue = Day2;
                break;
            case 3:
                mValue = Day3;
                break;
            case 4:
                mValue = Day4;
                break;
            case 5:
                mValue = Day5;
                break;
            case 6:
                mValue = Day6;
                break;
            case 7:
                mValue = Day7;
                break;
        }
        return mValue;
    }

    /**
     * Autoboxes the value into the matching field for day 1 to 7. Other numbers are ignored, and
     * Total is left unchanged.
     */
    public void setDayValue(int day, float value) {
        switch (day) {
            case 1:
                Day1 = value;
                break;
            case 2:
                Day2 = value;
                break;
            case 3:
                Day3 = value;
                break;
            case 4:
                Day4 = value;
                break;
            case 5:
                Day5 = value;
                break;
            case 6:
                Day6 = value;
                break;
            case 7:
                Day7 = value;
                break;
        }
    }
}
