/*
 * Holds FAQ entries as a list of AboutTimesheetFAQ under data.FileData; errorCode and message are
 * private and read through getters, with isSuccess true only for 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.AboutTimesheetFAQ;

import java.util.List;

public class CallbackGetFAQs {
    private int errorCode;
    private String message;

    public data data;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public String getMessage() {
        return message;
    }

    public class data {
        public List<AboutTimesheetFAQ> FileData;
    }

}
