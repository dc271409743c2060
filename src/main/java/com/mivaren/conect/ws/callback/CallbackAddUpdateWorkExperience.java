/*
 * Holds just a message and errorCode; isSuccess is true only for errorCode 1.
 */
package com.mivaren.conect.ws.callback;

public class CallbackAddUpdateWorkExperience {
    public String message;
    public int errorCode;

    public boolean isSuccess() {
        return errorCode == 1;
    }

}
