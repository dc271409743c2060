/*
 * Plain record of one week's timesheet history, with hour totals kept as strings and an upload
 * flag.
 */
package com.mivaren.conect.objects;

public class MyTimesheetHistory {

    public String we_date, PreApproval_Date, DT, OT,HO, ST, TIME_OFF, Status, Created_Date;
    public boolean isUploadAllowed;
}
