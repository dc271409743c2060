/*
 * Last-week history reply. data pairs the rows with a week-ending string, a task list kept as one
 * string, and a Status that starts as "" rather than null. isSuccess checks for errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.MyTimesheetHistoryLastWeek;

import java.util.List;

public class CallbackTimesheetHistoryLastWeek {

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

		public List<MyTimesheetHistoryLastWeek> timeSheetHistory;
		public String tWeekEnding;
		public String Status = "";
		public String tTaskList;
	}

}
