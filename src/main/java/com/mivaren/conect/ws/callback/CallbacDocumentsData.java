/*
 * Holds a document-list reply: message, errorCode and responseCode at the top, and data wrapping a
 * list of DocumentData records whose fields are all strings. isSuccess is true only when errorCode
 * is 1. data and its list start non-null and empty.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbacDocumentsData {
    public String message;
    public int errorCode;
    public String responseCode;
    public Data data = new Data();

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<DocumentData> DocumentData = new ArrayList<DocumentData>();
    }

    public class DocumentData {
        public String status;
        public String doc_category;
        public String file_Type;
        public String Document_data;
        public String DOC_ID;
        public String Envelope_Name;
        public String doc_desc;
        public String Envelope_ID;
        public String Sign_Type;
        public String Display_Name;
        public String ID;
    }
}
