/*
 * Referral job-postings reply. data starts as an empty Data, but its tPostingJobLists is not
 * initialised, so that list stays null until assigned. TotalJobs and TotalPages are strings.
 * isSuccess checks for errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;

public class CallbackReferralJobsList {

	public int errorCode;
	public String message;
	public String responseCode;
	public Data data = new Data();

	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class Data {
		public ArrayList<tPostingJobLists> tPostingJobLists;
		public String TotalJobs;
		public String TotalPages;
	}

	/**
	 * Each posting keeps every field as a string, including the experience bounds and the row id.
	 */
	public class tPostingJobLists {
		public String Job_Posting_ID;
		public String JobTitle;
		public String RowID;
		public String Skill_Required;
		public String GCI_Rec_ID;
		public String City;
		public String State;
		public String Country;
		public String Area_Code;
		public String Project_Description;
		public String ShortDesc;
		public String ImagesLink;
		public String shareLink;
		public String MinExperience;
		public String MaxExperience;
	}
}
