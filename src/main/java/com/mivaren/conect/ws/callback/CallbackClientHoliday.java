/*
 * Holds a holiday list: errorCode and message at the top and a Data block with a list of
 * ClientHolidays, each a client code, a date string and a description. data and the list start
 * null, so getData and getClient_Holidays can both return null before anything is assigned.
 * isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;

public class CallbackClientHoliday {
    public Data data;
    public int errorCode;
    public String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public ArrayList<ClientHolidays> Client_Holidays;

        public ArrayList<ClientHolidays> getClient_Holidays() {
            return Client_Holidays;
        }

        public class ClientHolidays {
            public String client_code;
            public String HolidayDate;
            public String HolidayDescription;

            public String getClient_code() {
                return client_code;
            }

            public String getHolidayDate() {
                return HolidayDate;
            }

            public String getHolidayDescription() {
                return HolidayDescription;
            }
        }
    }
}
