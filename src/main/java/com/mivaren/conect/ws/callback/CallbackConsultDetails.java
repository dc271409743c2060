/*
 * Holds the consultant details reply: errorCode and message plus a Data block of employment,
 * client, project, manager, experience, reward and flag strings, and lists of project locations,
 * skill sets, profile weights, projects and contribution items. isSuccess accepts only errorCode
 * 1. data and its lists start null; only isBenefits and isDocument start as empty strings.
 * ProfileWeight turns each weighting into a labelled percentage through toString.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.ProfileContribution;
import com.mivaren.conect.objects.ProfileProject;
import com.mivaren.conect.objects.ProjectLocations;
import com.mivaren.conect.objects.SkillSets;

import java.util.ArrayList;
import java.util.List;

public class CallbackConsultDetails {
    public String message;
    public Data data;
    public int errorCode;

    public boolean isSuccess() {
        return errorCode == 1;
    }

    public class Data {
        /**
         * ImageID is a long, so an unassigned value reads as 0 rather than null.
         */
        public long ImageID;
        public String Client_Name;
        public String BillingCompany;
        public String MajorClients;
        public String ACA_Classification;
        public String Group_Name;
        public String Dept;
        public String Job_Profile;
        public String EmpType;
        public String Emp_MS;
        public String first_name;
        public String last_name;
        public String Address;
        public String Project_City;
        public String Project_State;
        public String Contact_no;
        public String Email;
        public String Manager_Name;
        public String ProflePercentage;
        public String Manager_Email;
        public String Benefits_Plan;
        public String Job_Profile_OtherName;
        public String Total_Experience;
        public String IT_Experience;
        public String Currant_Client;
        public String RewardPoints;
        public String RewardMoney;
        public String Weeks;
        public String Message;
        public String isSurvey;
        public String CanChangePWD;
        public String term_date;
        public String hire_date;
        public String ph_client_name;
        public String Display_Count;
        public String Holiday_File_Path;
        public String ts_flag;
        public String isBenefits = "";
        public String isDocument = "";

        public List<ProjectLocations> ProjectLocation;
        public List<SkillSets> SkillSet;
        public List<ProfileWeight> tProfileWeightageList;
        public List<ProfileProject> ProjectDetails;
        public ArrayList<ProfileContribution> tCanContributeList;
    }

    public class ProfileWeight {
        public String Key;
        public String Value;

        /**
         * Builds Key followed by Value in parentheses with a percent sign, so Key "Skills" and
         * Value "40" give "Skills (40%)"; a null Key or Value prints as the text null.
         */
        @Override
        public String toString() {
            return Key + " (" + Value + "%)";
        }
    }
}
