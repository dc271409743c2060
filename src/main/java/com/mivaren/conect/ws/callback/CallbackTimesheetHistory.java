/*
 * Timesheet history reply. isSuccess is true only for errorCode 1, and data.TimesheetHistory holds
 * the MyTimesheetHistory rows.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.MyTimesheetHistory;

import java.util.List;

public class CallbackTimesheetHistory {

	public int errorCode;
	public String message;
	public Data data;

	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class Data {

		public List<MyTimesheetHistory> TimesheetHistory;
	}

}
