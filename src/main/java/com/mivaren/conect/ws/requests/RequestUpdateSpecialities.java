/*
 * Carries a PRIMARY_ID string and an array of speciality strings.
 */
package com.mivaren.conect.ws.requests;

public class RequestUpdateSpecialities {

	public String PRIMARY_ID;
	public String[] tListSpeciality;

}
