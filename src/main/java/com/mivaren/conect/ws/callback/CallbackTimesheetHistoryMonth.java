/*
 * Monthly history reply. isSuccess checks for errorCode 1, and data holds the
 * MyTimesheetHistoryMonth rows plus the task list as a single string.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.MyTimesheetHistoryMonth;

import java.util.List;

public class CallbackTimesheetHistoryMonth {
	
	public int errorCode;
	public String message;
	public Data data;
	
	public boolean isSuccess(){
		if(errorCode == 1) return true;
		else
			return false;
	}
	public class Data{
		public List<MyTimesheetHistoryMonth> timeSheetHistory;
		public String tTaskList;
	}

}
