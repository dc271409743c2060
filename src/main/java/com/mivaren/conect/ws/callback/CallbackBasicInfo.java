/*
 * Holds the basic profile reply: status fields plus a data block of project, survey, notification,
 * contact and address values. isSuccess accepts only errorCode 1. data.address builds one display
 * line from the six address fields; GetBasicInfo has no members.
 */
package com.mivaren.conect.ws.callback;

import android.text.TextUtils;

import com.mivaren.conect.commons.Validate;

import java.util.ArrayList;
import java.util.List;

public class CallbackBasicInfo {

    public String message;
    public int errorCode;
    public String responseCode;
    public data data;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class data {
        public long image_id;
        public String Category;
        public String project_location_state;
        public String Project_Name;
        public String SurveyId;
        public String Notification_Count;
        public String PendingSurvey_Count;
        public String ProflePercentage;
        public String job_Profile;
        public String home_phone;
        public String home_email;
        public String official_email;
        public String isRedeployVisible;
        public String end_date;
        public String RemainingDays;
        public String start_date;
        public String Job_Profile_OtherName;
        public int unread_notification_count;
        public String Survey_Consultant_Id;
        public String ReDepBanner;
        public String mobile;
        public String preferred_email;

        public String address1;
        public String address2;
        public String city;
        public String state;
        public String country;
        public String zip;
        public String ER_Person;
        /**
         * Starts as false rather than null, unlike the other reference fields in this block.
         */
        public Boolean isProjectLocationUpdate = false;

        /**
         * Keeps only the parts that pass Validate.isNotNull, in the order address1, address2,
         * city, state, zip, country, and joins them with a bare comma and no space. With address1
         * "A", city "B" and zip "C" passing and the rest failing, the result is "A,B,C"; if none
         * pass, TextUtils.join gives an empty string.
         */
        public String address() {
            List<String> strings = new ArrayList<>();

            if (Validate.isNotNull(address1)) strings.add(address1);
            if (Validate.isNotNull(address2)) strings.add(address2);
            if (Validate.isNotNull(city)) strings.add(city);
            if (Validate.isNotNull(state)) strings.add(state);
            if (Validate.isNotNull(zip)) strings.add(zip);
            if (Validate.isNotNull(country)) strings.add(country);

            return TextUtils.join(",", strings);
        }
    }

    public class GetBasicInfo {
    }
}
