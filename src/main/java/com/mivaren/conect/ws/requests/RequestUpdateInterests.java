/*
 * Carries a PRIMARY_ID string and an array of interest strings.
 */
package com.mivaren.conect.ws.requests;

public class RequestUpdateInterests {

	public String PRIMARY_ID;
	public String[] tListInterests;

}
