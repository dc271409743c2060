/*
 * Holds language skills: data starts non-null with a GCI_ID string and an empty list of
 * ProfileLanguageSkills, and isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.ProfileLanguageSkills;

import java.util.ArrayList;
import java.util.List;

public class CallbackGetLanguageSkills {
    public String message;
    public Data data = new Data();
    public int errorCode;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public String GCI_ID;
        public List<ProfileLanguageSkills> tLaunguageDetails = new ArrayList<ProfileLanguageSkills>();
    }
}
