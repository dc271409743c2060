/*
 * Carries About Me profile fields; Business_Domain defaults to empty, the rest to null.
 */
package com.mivaren.conect.ws.requests;

public class RequestAboutMe {

	public String Job_Profile, Job_Profile_OtherName, Total_Experience,
			IT_Experience, Clients, Manager_Email, Manager_Name;

	public String Business_Domain = "";


}
