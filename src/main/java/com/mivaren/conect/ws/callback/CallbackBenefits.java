/*
 * Carries a Data block holding one tHTML string that starts empty; isSuccess accepts only
 * errorCode 1.
 */
package com.mivaren.conect.ws.callback;

public class CallbackBenefits {
    public String message;
    public int errorCode;
    public String responseCode;
    public Data data = new Data();

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public String tHTML = "";
    }
}
