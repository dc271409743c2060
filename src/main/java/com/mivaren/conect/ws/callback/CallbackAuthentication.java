/*
 * Signals its outcome through the boxed Boolean succeed, not an errorCode, and carries a token
 * string inside response; a null succeed throws if unboxed to boolean.
 */
package com.mivaren.conect.ws.callback;

public class CallbackAuthentication {
    public Boolean succeed;
    public String messages;
    public Data response;

    public Boolean getSucceed() {
        return succeed;
    }

    public String getMessages() {
        return messages;
    }

    public Data getResponse() {
        return response;
    }


    public class Data {

        public String token;

        public String getToken() {
            return token;
        }
    }
}
