/*
 * Referred-friends reply. data starts as an empty Data whose list also starts empty, so a fresh
 * instance yields no entries rather than null. isSuccess is true only for errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackReferralFriendsList {

	public int errorCode;
	public String message;
	public String responseCode;
	/**
	 * Data is an inner class, so this initializer builds it against the enclosing reply instance.
	 */
	public Data data = new Data();

	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class Data {

		public List<tFriendReferredLists> tFriendReferredLists = new ArrayList<>();
	}

	public class tFriendReferredLists {
		public String Job_Posting_ID;
		public String ReferralID;
		public String GCI_ID;
		public String CandidateName;
		public String CandidateEmail;
		public String CandidatePhone;
		public String ReferredDate;
		public String ReferralStatus;
		public String CampaignID;
		public String RefferedFor;

	}
}
