/*
 * Returns country or state entries as a list in response, with the outcome in the boxed Boolean
 * succeed and text in messages instead of an errorCode; all three start null.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.CountryState;

import java.util.ArrayList;

public class CallbackCommonCountryState {
    public Boolean succeed;
    public String messages;
    public ArrayList<CountryState> response;

    public Boolean getSucceed() {
        return succeed;
    }

    public String getMessages() {
        return messages;
    }

    public ArrayList<CountryState> getResponse() {
        return response;
    }
}
