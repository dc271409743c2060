/*
 * Carries a single-project timesheet submission: header fields, task type IDs with billable flags,
 * and a TConsultantTimesheet whose TaskDetail holds a Days record for each of seven days plus a
 * Total. Each Days splits hours across ST, OT, DT, TimeOff, SickOff and Holiday as boxed Floats,
 * so any of them can be null.
 */
package com.mivaren.conect.ws.requests;

import java.util.List;

public class RequestTimesheetSubmit {

    public String FirstName;
    public String LastName;
    public String Project_State;
    public String Project_City;
    public String Client_Name;
    public String PE_DATE;
    public String User_Note;
    public boolean isLastTimeSheet;
    public boolean ConfirmSaturdayZero;
    public String Is_OAC;
    public String Manager_Email;
    public String Manager_Name;
    /**
     * Boxed Integer, so it is null until set, unlike the primitive flags which default to false.
     */
    public Integer TotalTask;
    public List<String> TaskList = null;
    public String Device_Type;
    public String ST_ID;
    public String OT_ID;
    public String DT_ID;
    public String TimeOff_ID;
    public String SickOff_ID;
    public String Holiday_ID;
    public boolean isSTBillable;
    public boolean isOTBillable;
    public boolean isTimeOffBillable;
    public boolean isSickOffBillable;
    public boolean isHolidayBillable;
    public TConsultantTimesheet tConsultantTimesheet;

    public static class TConsultantTimesheet {
        public TaskDetail TaskDetails;

    }

    public static class TaskDetail {
        /**
         * Total is a separate Days value; nothing here adds Day1 to Day7 into it.
         */
        public Days Total;
        public Days Day1;
        public Days Day2;
        public Days Day3;
        public Days Day4;
        public Days Day5;
        public Days Day6;
        public Days Day7;

    } //class

    public static class Days {
        /**
         * Package-private with no getters, so only toString and code in this package read them.
         */
        Float ST;
        Float OT;
        Float DT;
        Float TimeOff;
        Float SickOff;
        Float Holiday;

        public Days(Float ST, Float OT, Float DT, Float TimeOff, Float SickOff, Float Holiday) {
            this.ST = ST;
            this.OT = OT;
            this.DT = DT;
            this.TimeOff = TimeOff;
            this.SickOff = SickOff;
            this.Holiday = Holiday;
        }


        @Override
        public String toString() {
            // Joins the six values in field order, so Days(8f, 0f, 0f, 0f, 0f, null) gives 8.0,
            // 0.0, 0.0, 0.0, 0.0, null.
            return ST + ", " + OT + ", " + DT + ", " + TimeOff + ", " + SickOff + ", " + Holiday;
        }

    }
}
