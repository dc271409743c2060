/*
 * Carries the current and new password strings, both null until set.
 */
package com.mivaren.conect.ws.requests;

public class RequestChangePassword {

	public String currentPwd;
	public String newPwd;
}
