/*
 * Support ticket record made of plain fields, plus getTicketDate, which turns the stored creation
 * timestamp into a short display date.
 */
package com.mivaren.conect.objects;

import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.Validate;

public class Ticket {
	public long Ticket_ID;
	public String GCI_ID;
	public String Created_Date;
	public String Created_User;
	public String Ticket_Reader;
	public String EmailCCs;
	public String Type = "";
	public String Area;
	public String SubArea;
	public String Priority;
	public String Subject;
	public String Description;
	public String Status;
	public String Lupd_User;
	public String On_Behalf_Of;
	public String Contact_Email;
	public String Contact_Person;
	public String Contact_Phone;
	public String Resolution_Type;
	public String Resolution_Description;
	public String Assigned_To;
	public String file1;

	/**
	 * Returns "-" when Created_Date fails Validate.isNotNull. Otherwise it asks DateTimeUtils to
	 * reformat the value from yyyy-MM-dd'T'HH:mm:ss.SSS to MMM dd yyyy. If that result fails the
	 * same check, it falls back to the raw Created_Date.
	 */
	public String getTicketDate() {
		String date = "-";

		if (Validate.isNotNull(Created_Date)) {

			date = DateTimeUtils.changeDateTimeFormat(Created_Date, "yyyy-MM-dd'T'HH:mm:ss.SSS", "MMM dd yyyy");
			if (Validate.isNotNull(date)) {
				date = Validate.isNotNull(date) ? date : "-";
			} else {
				date = Created_Date;
			}
		}

		return date;
	}
}
