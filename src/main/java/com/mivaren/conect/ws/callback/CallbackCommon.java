/*
 * Generic reply wrapper: a private errorCode read through getErrorCode or isSuccess, which accepts
 * only 1, plus message and a data payload of type T.
 */
package com.mivaren.conect.ws.callback;

public class CallbackCommon<T> {
    private int errorCode;
    public String message;

    public T data;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public String getMessage() {
        return message;
    }
}
