/*
 * Weekly timesheet reply. isSuccess is true only for errorCode 1, and data.GetWeekTS_Details lists
 * the MW_TimesheetWeekly rows.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.MW_TimesheetWeekly;

import java.util.List;

public class CallbackMWTimesheetWeekly {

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
		public List<MW_TimesheetWeekly> GetWeekTS_Details;
	}

}
