/*
 * Carries a salary range and preferred locations alongside a PRIMARY_ID string.
 */
package com.mivaren.conect.ws.requests;

public class RequestUpdateJobPreferences {

	public String PRIMARY_ID, SalaryMin, SalaryMax;
	public String[] PreferedLocation;

}
