/*
 * Carries an education entry with institute, degree, dates and PRIMARY_ID starting at 0.
 */
package com.mivaren.conect.ws.requests;

public class RequestAddUpdateEducation {

	public long PRIMARY_ID = 0;
	public String InstituteName, FromDateExp, ToDateExp, Degree, University;
	public boolean isNew;

}
