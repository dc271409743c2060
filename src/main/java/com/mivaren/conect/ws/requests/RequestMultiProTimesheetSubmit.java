/*
 * Carries a multi-project timesheet submission: header fields about the consultant, client,
 * manager and period end, two boolean flags, and a list of tConsultantTimesheet task rows.
 */
package com.mivaren.conect.ws.requests;

import java.util.ArrayList;

public class RequestMultiProTimesheetSubmit {

	public String FirstName;
	public String LastName;
	public String Project_State;
	public String Project_City;
	public String Client_Name;
	public String Last_Timesheet_Reason;
	public String Last_Working_Date;
	public String User_Note;
	public String Is_OAC;
	public String Manager_Email;
	public String Manager_Name;
	public String Device_Type;
	public String PE_DATE;
	public boolean ConfirmSaturdayZero;
	public boolean isLastTimeSheet;
	/**
	 * Starts null, not empty, so it must be assigned a list before rows can be added.
	 */
	public ArrayList<tConsultantTimesheet> tConsultantTimesheet;

	/**
	 * Seven float day fields plus a Total; nothing here sums the days into Total, so it stays 0
	 * unless set, even when Day1 to Day5 hold 8 each.
	 */
	public static class tConsultantTimesheet {
		public String TaskLabel;
		public String TaskID;
		public String isBillable;
		public float Day1;
		public float Day2;
		public float Day3;
		public float Day4;
		public float Day5;
		public float Day6;
		public float Day7;
		public float Total;
	}
}
