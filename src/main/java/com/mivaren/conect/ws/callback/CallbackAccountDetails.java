/*
 * Holds a bank account reply: status fields plus one Data record of account, routing, file and
 * audit strings. isSuccess is true only when errorCode is 1.
 */
package com.mivaren.conect.ws.callback;

import java.io.Serializable;

public class CallbackAccountDetails implements Serializable {

    private static final long serialVersionUID = 6633408501416664221L;

    public String message;
    public int errorCode;
    public String responseCode;
    public Data data = new Data();

    public boolean isSuccess() {
        return errorCode == 1;
    }

    /**
     * Data is a non-static inner class, so serializing it also writes its enclosing
     * CallbackAccountDetails; the outer class implements Serializable as well.
     */
    public class Data implements Serializable {
        public String SR_No;
        public String Bank_Name;
        public String Active = "";
        public String Account_Name;
        public String Bank_City;
        public String Type_of_Account;
        public String Routing_Transit_No;
        public String Account_No;
        public String Bank_State;
        public String tFileName;
        public String tFileBase64String;
        public String Updt_User;
        public String isNewAdd;
        public String Crtd_user;
        public String Crtd_date;
        public String Status;
        public String updt_date;
        public String User_ID;
        public String User_name;
        public String Email_Id;
        public String verify_status;
    }
}
