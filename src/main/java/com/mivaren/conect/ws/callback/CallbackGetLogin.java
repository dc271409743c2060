/*
 * Carries a login reply as flat fields with no data wrapper: identity, names, token type, access
 * token, expiry and flags sit next to message and errorCode; isSuccess accepts only 1.
 */
package com.mivaren.conect.ws.callback;

public class CallbackGetLogin {

    public String GCI_ID;
    public String token_type;
    public String first_name;
    public String last_name;
    public boolean is_Flag;
    public String expire_date;
    public String access_token;
    public String CountryFlag;

    public String message;
    public int errorCode;
    public boolean isDocumentPending;

    public boolean isSuccess() {
        return errorCode == 1;
    }

}
