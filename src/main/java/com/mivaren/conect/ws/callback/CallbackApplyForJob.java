/*
 * Holds errorCode, message and a data block with its own ResponseCode, ResponseID and
 * ResponseMessage strings; isSuccess accepts only errorCode 1, and data starts null.
 */
package com.mivaren.conect.ws.callback;

public class CallbackApplyForJob {

    public int errorCode;
    public data data;
    public String message;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public String getMessage() {
        return message;
    }

    public class data {
        public String ResponseCode;
        public String ResponseID;
        public String ResponseMessage;
    }
}
