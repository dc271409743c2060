/*
 * Carries a PRIMARY_ID string and an array of job role strings.
 */
package com.mivaren.conect.ws.requests;

public class RequestUpdateInterest {

	public String PRIMARY_ID;
	public String[] tListJobRoles;

}
