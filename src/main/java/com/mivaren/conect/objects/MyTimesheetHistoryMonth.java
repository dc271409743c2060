/*
 * Monthly history row whose hour fields default to 0.0, so they are non-null until explicitly set
 * to null.
 */
package com.mivaren.conect.objects;

public class MyTimesheetHistoryMonth {
    public Float ST=0.0f, OT=0.0f, TIME_OFF=0.0f,Sick_Time=0.0f, HO=0.0f, DT=0.0f ;

    public String we_date, PreApproval_Date,  Status, Created_Date;
    public boolean isUploadAllowed;
}
