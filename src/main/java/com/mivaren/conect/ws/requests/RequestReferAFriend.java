/*
 * Carries a referral: posting ID, candidate contact details, resume file name and data, and
 * campaign ID.
 */
package com.mivaren.conect.ws.requests;

public class RequestReferAFriend {

	public String Job_Posting_ID, CandidateName, CandidatePhone,
			CandidateEmail, ReferredDate, CandidateResumeFileName,
			CandidateResumeFileData, CampaignID;


}
