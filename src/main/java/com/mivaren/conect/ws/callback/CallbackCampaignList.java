/*
 * Holds a list of tCampaignLists records inside data, each a set of name, id and icon strings.
 * data and its list start non-null and empty, and isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackCampaignList {
    public String message;
    public int errorCode;
    public String responseCode;
    public Data data = new Data();

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        public List<tCampaignLists> tCampaignLists = new ArrayList<tCampaignLists>();
    }

    public class tCampaignLists {
        public String CampaignName;
        public String GCI_ID;
        public String CampaignID;
        public String CampaignIconFile;
        public String CampaignIconName;
    }
}
