/*
 * Wraps a reply whose data holds a list of AppliedJobItem entries; data starts null, and isSuccess
 * accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.AppliedJobItem;

import java.util.List;

public class CallbackAppliedJob {

    public int errorCode;
    public String responseCode;
    public String message;
    public data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class data {
        public List<AppliedJobItem> AppliedJobList;
    }

}
