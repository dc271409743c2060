/*
 * Carries bank account fields plus a file as a base64 string with its name; all fields start null.
 */
package com.mivaren.conect.ws.requests;

public class RequestUpdateAccountDetails {

	public String User_name, Bank_Name, Account_No, Bank_City, Type_of_Account;
	public String Bank_State, isNewAdd, Routing_Transit_No, tFileBase64String,
			tFileName, Account_Name, Email_Id;


}
