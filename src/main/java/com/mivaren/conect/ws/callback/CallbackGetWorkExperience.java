/*
 * Work-experience reply. isSuccess is true only for errorCode 1, and data.tListWorkExperience
 * holds the ProfileWork entries.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.ProfileWork;

import java.util.List;

public class CallbackGetWorkExperience {

    public int errorCode;
    public String message;
    public Data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<ProfileWork> tListWorkExperience;
    }
}
