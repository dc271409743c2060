/*
 * Returns an update outcome: errorCode and message, and data holding a numeric ResponseCode and a
 * ResponseMessage; isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

public class CallbackContactMeUpdate {

    public Data data;
    public int errorCode;
    public String message;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public int ResponseCode;
        public String ResponseMessage;
    }

}
