/*
 * Carries a specialities reply. isSuccess checks for errorCode 1, and the static data class pairs
 * a PRIMARY_ID with the list of speciality strings.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackGetSpecialitiesData {

    public int errorCode;
    public String message;
    public data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public static class data {
        public String PRIMARY_ID;
        public List<String> tListSpeciality;
    }

}
