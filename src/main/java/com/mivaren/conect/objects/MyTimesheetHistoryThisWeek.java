/*
 * One task row of the current week's timesheet, with int day values and an int total reached
 * through getters and setters.
 */
package com.mivaren.conect.objects;

public class MyTimesheetHistoryThisWeek {

    public String Task,Billable;
    /**
     * Primitive ints hold whole numbers only, default to 0 and can never be null. This means an
     * unset day reads as 0, not as missing.
     */
    public int  Day1,Day2,Day3,Day4,Day5,Day6,Day7,Total;

    public String getTask() {
        return Task;
    }

    public void setTask(String task) {
        this.Task = task;
    }

    public int getDay1() {
        return Day1;
    }

    public void setDay1(int day1) {
        Day1 = day1;
    }

    public int getDay2() {
        return Day2;
    }

    public void setDay2(int day2) {
        Day2 = day2;
    }

    public int getDay3() {
        return Day3;
    }

    public void setDay3(int day3) {
        Day3 = day3;
    }

    public int getDay4() {
        return Day4;
    }

    public void setDay4(int day4) {
        Day4 = day4;
    }

    public int getDay5() {
        return Day5;
    }

    public void setDay5(int day5) {
        Day5 = day5;
    }

    public int getDay6() {
        return Day6;
    }

    public void setDay6(int day6) {
        Day6 = day6;
    }

    public int getDay7() {
        return Day7;
    }

    public void setDay7(int day7) {
        Day7 = day7;
    }

    public int getTotal() {
        return Total;
    }

    /**
     * Total is stored as given, and setting a day does not change it.
     */
    public void setTotal(int total) {
        Total = total;
    }

    public String getBillable() {
        return Billable;
    }

    public void setBillable(String billable) {
        Billable = billable;
    }



}
