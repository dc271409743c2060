/*
 * Carries an employer, job title and date range, with PRIMARY_ID starting at 0.
 */
package com.mivaren.conect.ws.requests;

public class RequestAddUpdateWorkExperience {


	public long PRIMARY_ID = 0;
	public String Employer, JobTitle, FromDateExp, ToDateExp;
	public boolean isNew;

}
