/*
 * Holds a project info response with a Data list of ProjectInfo; isSuccess returns true only for
 * errorCode 1, so the int default 0 reads as failure.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.ProjectInfo;

import java.util.List;

public class CallbackTimesheetProjectInfo {

	public String message;
	public Data data;
	public int errorCode;


	public class Data {

		public List<ProjectInfo> GetGetProjectInfo;

	}


	public boolean isSuccess() {
		boolean isSuccess=false;
		if (errorCode==1){
			isSuccess=true;
		}

		return isSuccess;
	}

}
