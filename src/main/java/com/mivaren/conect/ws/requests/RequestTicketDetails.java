/*
 * Carries ticket filters; pageNumber starts at 1 and the string filters at empty.
 */
package com.mivaren.conect.ws.requests;

public class RequestTicketDetails {

	public int pageNumber = 1;
	public String Status = "", TicketNo = "", Area = "", SubArea = "";
}
