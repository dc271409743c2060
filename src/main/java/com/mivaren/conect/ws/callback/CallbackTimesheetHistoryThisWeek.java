/*
 * Holds a timesheet history response: message, errorCode and a Data payload with history rows plus
 * week-ending, task-list and status strings; isSuccess is true only when errorCode equals 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.MyTimesheetHistoryLastWeek;

import java.util.List;

public class CallbackTimesheetHistoryThisWeek {

	public String message;
	public Data data;
	public int errorCode;

	public class Data {

		public List<MyTimesheetHistoryLastWeek> timeSheetHistory;

		public String tWeekEnding;
		public String tTaskList;
		public String Status = "";

	}

	public boolean isSuccess() {
		boolean isSuccess=false;
		if (errorCode==1){
			isSuccess=true;
		}

		return isSuccess;
	}

}
