/*
 * Timesheet basic-data reply whose list is private and read only through basicData. isSuccess
 * checks for errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.TimesheetBasicData;

import java.util.List;

public class CallbackTimesheetBasicData {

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

		private List<TimesheetBasicData> TimeSheetBasicData;
		
		/**
		 * Returns the first list entry. An empty list throws IndexOutOfBoundsException, and a list
		 * that was never set throws NullPointerException.
		 */
		public TimesheetBasicData basicData() {
			return TimeSheetBasicData.get(0);
		}
	}

}
