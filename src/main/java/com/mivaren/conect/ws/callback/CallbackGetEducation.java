/*
 * Wraps a list of ProfileEducation entries inside data, which starts null; isSuccess accepts only
 * errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.ProfileEducation;

import java.util.List;

public class CallbackGetEducation {
    public Data data;
    public String message;
    public int errorCode;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<ProfileEducation> tListEducation;
    }
}
