/*
 * Carries issuer, user ID and role; the constructor overwrites all three defaults, role included.
 */
package com.mivaren.conect.ws.requests;

public class RequestAuthentication {

	public String issuer = "", userid = "";

	private String role = "4";

	public RequestAuthentication(String issuer, String userid, String role) {
		this.issuer = issuer;
		this.userid = userid;
		this.role = role;
	}
}
