/*
 * Holds contact details: data wraps a list of GetContactMe records, each with address, email,
 * phone and emergency-contact strings, and isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.io.Serializable;
import java.util.List;

public class CallbackContactMe {

    public Data data;
    public int errorCode;
    public String message;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<GetContactMe> GetContactMe;
    }

    public class GetContactMe implements Serializable {

        private static final long serialVersionUID = 6663408501416574221L;

        public String em_first_name;
        public String preferred_email;
        public String employee_address_id;
        public String address1;
        public String address2;
        public String city;
        public String state;
        public String country;
        public String zip;
        public String employee_id;
        public String official_email;
        public String home_email;
        public String home_phone;
        public String official_phone;
        public String mobile;
        public String em_last_name;
        public String em_email;
        public String em_relation_type;
        public String em_home_phone;

        /**
         * Joins address1, address2, city, state, country and zip with ", " and no checks, so every
         * part appears even when empty and a null one is written as the text null; country comes
         * before zip here.
         */
        public String address() {
            return address1 + ", " + address2 + ", " + city + ", " + state + ", " + country + ", " + zip;
        }

        /**
         * Joins the first and last emergency-contact names with one space; a null name prints as
         * null.
         */
        public String emergencyName() {
            return em_first_name + " " + em_last_name;
        }

    }

}
