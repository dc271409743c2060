/*
 * Holds a list of tCampaign records inside data, each a set of name, id, description and flyer
 * strings. data and its list start non-null and empty, and isSuccess accepts only errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackCampaign {

    public String message;
    public int errorCode;
    public String responseCode;
    public Data data = new Data();

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class tCampaign {
        public String GCI_ID;
        public String CampaignName;
        public String CampaignID;
        public String CampaignFlyerFile;
        public String CampaignFlyerName;
        public String CampaignDesc;
    }

    public class Data {
        public List<tCampaign> tCampaign = new ArrayList<tCampaign>();
    }
}
