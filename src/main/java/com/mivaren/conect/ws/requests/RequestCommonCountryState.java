/*
 * Wraps a single country ID string passed in through the constructor.
 */
package com.mivaren.conect.ws.requests;

public class RequestCommonCountryState {

	public String countryId = "";

	public RequestCommonCountryState(String countryId) {
		this.countryId = countryId;
	}
}
