/*
 * Holds a pay-calendar reply. isSuccess is true only when errorCode is 1, and data wraps the list
 * of GetCalenderData rows.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackGetPayDates {

    public String responseCode;
    public int errorCode;
    public String message;
    public data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class data {
        public List<GetCalenderData> GetCalenderData;
    }

    /**
     * Each row keeps the pay period, deadline and pay date as plain strings, with no date parsing
     * here.
     */
    public class GetCalenderData {
        public String Pay_period;
        public String deadline;
        public String pay_date;
    }
}
