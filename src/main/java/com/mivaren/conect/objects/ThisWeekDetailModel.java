/*
 * Holds one day's straight, over and off time counts with its date string. They are exposed both
 * as public fields and through getters and setters.
 */
package com.mivaren.conect.objects;

public class ThisWeekDetailModel {
    public int straightTime;
    public int overTime;
    public int offTime;
    public String date;

    /**
     * Date comes first in the parameters but is assigned last. The three ints are stored as given,
     * with no range checks.
     */
    public ThisWeekDetailModel(String date, int straightTime, int overTime, int offTime) {
        super();
        this.straightTime = straightTime;
        this.overTime = overTime;
        this.offTime = offTime;
        this.date = date;

    }

    public int getOffTime() {
        return offTime;
    }

    public void setOffTime(int offTime) {
        this.offTime = offTime;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public int getStraightTime() {
        return straightTime;
    }

    public void setStraightTime(int straightTime) {
        this.straightTime = straightTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
