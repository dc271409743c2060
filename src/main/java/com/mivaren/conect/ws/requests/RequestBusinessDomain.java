/*
 * Carries a single Business_Domain string, defaulting to empty rather than null.
 */
package com.mivaren.conect.ws.requests;

public class RequestBusinessDomain {

	public String Business_Domain = "";

}
