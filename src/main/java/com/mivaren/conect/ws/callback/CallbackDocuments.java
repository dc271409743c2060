/*
 * Holds a documents reply whose Data groups four lists: Document_List project entries,
 * Offer_Letter entries, H1B_Letter entries and PenZip_Docs file entries, each typed by a matching
 * inner class. data and all four lists start non-null and empty, so a new object can be iterated
 * without null checks. isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackDocuments {

    public String message;
    public int errorCode;
    public String responseCode;
    public Data data = new Data();

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<Document_List> Document_List = new ArrayList<Document_List>();
        public List<Offer_Letter> Offer_Letter = new ArrayList<Offer_Letter>();
        public List<H1B_Letter> H1B_Letter = new ArrayList<H1B_Letter>();
        public List<PenZip_Docs> PenZip_Docs = new ArrayList<PenZip_Docs>();

    }

    public class PenZip_Docs {
        public String FileName;
        public String DType;
        public String Zipcode;
        public String FileId;
        public String Envelope_Type;
    }

    public class Offer_Letter {
        public String ID;
        public String Doc_status;
        public String gci_id;
        public String Envelope_Type;
        public String Doc_name;
        public String Fname;
        public String Lname;
    }

    /**
     * H1B_Letter has no fields, so its list entries carry no values.
     */
    public class H1B_Letter {
    }

    public class Document_List {
        public String ID;
        public String Project_Name;
        public String HR_Project_Location_State;
        public String HR_ClientInfo_Name;
        public String Envelope_Type;
    }
}
