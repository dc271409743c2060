/*
 * Holds the weekly timesheet response: message, errorCode and a Data list of TimesheetWeekly rows
 * under GetWeekTS_Details.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.TimesheetWeekly;

import java.util.List;

public class CallbackTimesheetWeekly {

    public String message;
    public Data data;
    public int errorCode;

    /**
     * True only when errorCode is exactly 1; any other value, including the default 0, means
     * failure.
     */
    public boolean isSuccess() {
        boolean isSuccess = false;
        if (errorCode == 1) {
            isSuccess = true;
        }

        return isSuccess;
    }

    public class Data {

        public List<TimesheetWeekly> GetWeekTS_Details;
    }
}
