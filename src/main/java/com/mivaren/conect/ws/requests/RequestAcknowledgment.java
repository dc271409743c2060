/*
 * Carries an acknowledgment with heard-from source, status and notes strings.
 */
package com.mivaren.conect.ws.requests;

public class RequestAcknowledgment {

	public String Heard_From, Status, Notes;
}
