/*
 * Carries a ticket submission: area, priority, subject, contacts, assignment and an attachment's
 * name, data and type; every field starts empty rather than null.
 */
package com.mivaren.conect.ws.requests;

public class RequestTicketSubmit {


	public String Area = "", SubArea = "",
			Priority = "", Subject = "", Description = "",
			Contact_Person = "", Contact_Phone = "", Contact_Email = "",
			Assigned_To = "", EmailCCs = "", ConsultantName = "", Ticket_Reader = "",
			Assigned_Person = "", tFileName = "", tFileData = "", Attachment_Type = "";
}
