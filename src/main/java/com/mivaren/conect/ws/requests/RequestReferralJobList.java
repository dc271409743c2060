/*
 * Carries page number and page size as strings plus wildcard search terms.
 */
package com.mivaren.conect.ws.requests;

public class RequestReferralJobList {

	public String pageNumber, pageSize;
	public String[] WildCardSearch;

}
