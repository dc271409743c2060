/*
 * Carries job search filters as string arrays and strings, with pageNumber and Job_PostingID
 * starting at 0.
 */
package com.mivaren.conect.ws.requests;

public class RequestGetJobList {

	public int pageNumber = 0;
	public String[] Cities, States, Country, WildCardSearch, JobRoles, Industries;
	public String NearbyLocation, NearByAreaCode, MinExperience, MaxExperience;
	public long Job_PostingID = 0;

}
