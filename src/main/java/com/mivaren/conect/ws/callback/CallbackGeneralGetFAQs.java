/*
 * Nests FAQ content three levels deep: data holds FileData sections, each with a Header and a list
 * of FAQS, and each FAQS holds a Question and a list of Answer items with optional link fields.
 * errorCode and message are private with getters; isSuccess accepts only 1. hasSubAnswer and
 * hasLink are strings, not booleans.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackGeneralGetFAQs {
    private int errorCode;
    private String message;

    public data data;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public String getMessage() {
        return message;
    }

    public class data {
        public List<FileData> FileData;
    }

    public class FileData {
        public String Header;
        public List<FAQS> FAQS;
    }

    public class FAQS {
        public String Question;
        public String hasSubAnswer;
        public List<Answer> Answer;
    }

    public class Answer {
        public String Desc;
        public String SubTopic;
        public String hasLink;
        public String Link;
        public String LinkText;
    }
}
