/*
 * Groups one FAQ question with its answers and an optional category header that is set after
 * construction. Answers start as an empty list and are added through the list that getChildren
 * returns.
 */
package com.mivaren.conect.objects;

import com.mivaren.conect.ws.callback.CallbackGeneralGetFAQs;

import java.util.ArrayList;
import java.util.List;

public class GeneralFAQItem {

    public String questionName, category_header;

    /**
     * Initialized here so getChildren returns a live, non-null list unless the public field is
     * reassigned.
     */
    public List<CallbackGeneralGetFAQs.Answer> children = new ArrayList<>();

    public GeneralFAQItem(String questionName) {
        this.questionName = questionName;
    }

    public String getQuestionName() {
        return questionName;
    }

    public List<CallbackGeneralGetFAQs.Answer> getChildren() {
        return children;
    }

    public String getCategory_header() {
        return category_header;
    }

    public void setCategory_header(String category_header) {
        this.category_header = category_header;
    }
}
