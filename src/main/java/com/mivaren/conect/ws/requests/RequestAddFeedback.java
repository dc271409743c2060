/*
 * Carries feedback text, rating, module name and device info as strings.
 */
package com.mivaren.conect.ws.requests;

public class RequestAddFeedback {

	public String FeedbackText, Rating, ModuleName, DeviceInfo;

}
