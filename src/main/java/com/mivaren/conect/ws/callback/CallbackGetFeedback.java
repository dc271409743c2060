/*
 * Holds a list of Feedback records inside data, each with id, text, rating, module, date and
 * device strings; data starts null, and isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackGetFeedback {
    public String message;
    public Data data;
    public int errorCode;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<Feedback> Feedback;

        public class Feedback {
            public String FeedbackID;
            public String GCI_ID;
            public String Feedback;
            public String Rating;
            public String Module;
            public String Created_Date;
            public String DeviceInfo;
        }
    }
}
