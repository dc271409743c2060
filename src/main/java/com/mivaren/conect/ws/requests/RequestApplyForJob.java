/*
 * Carries a job application: posting ID, record ID, resume file name and data, defaulting to zero
 * or empty.
 */
package com.mivaren.conect.ws.requests;

public class RequestApplyForJob {

	public long Job_Posting_ID = 0;
	public String GCI_Rec_ID = "", iFileData = "", FileName = "";
	public boolean isNewResume = false;
}
