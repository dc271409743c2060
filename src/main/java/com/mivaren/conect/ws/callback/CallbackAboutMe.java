/*
 * Carries a profile details reply: status fields plus a Data block of education, experience,
 * manager, address, contact and emergency-contact strings and a list of ProjectLocations.
 * isSuccess returns true only for errorCode 1; the default 0 and every other code mean failure.
 * data, every string in it and the location list are set on construction, so a new object reads
 * empty strings and an empty list, not null.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.ProjectLocations;

import java.util.ArrayList;
import java.util.List;

public class CallbackAboutMe {
    public String message;
    public int errorCode;
    public String responseCode;
    public Data data = new Data();

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        /**
         * Each string starts as an empty string, so a value that is never assigned reads as ""
         * rather than null.
         */
        public String GCI_ID = "";
        public String Education = "";
        public String Job_Profile = "";
        public String Job_Profile_OtherName = "";
        public String Primary_Skill_Set = "";
        public String Primary_Skill_Set_OtherName = "";
        public String Certifications = "";

        public String Total_Experience = "";
        public String IT_Experience = "";
        public String Clients = "";
        public String Currant_Client = "";

        public String Manager_Name = "";
        public String Manager_Email = "";
        public String Business_Domain = "";
        public String employee_code = "";
        public String address1 = "";
        public String address2 = "";
        public String city = "";
        public String state = "";
        public String zip = "";
        public String official_email = "";
        public String home_email = "";
        public String preferred_email = "";
        public String home_phone = "";
        public String official_phone = "";
        public String official_phone_extn = "";
        public String mobile = "";
        public String pager = "";
        public String pager_pin = "";
        public String em_name = "";
        public String em_phone = "";
        public String em_email = "";
        public String em_relation = "";

        public String country = "";

        public List<ProjectLocations> ProjectLocation = new ArrayList<ProjectLocations>();
    }
}
