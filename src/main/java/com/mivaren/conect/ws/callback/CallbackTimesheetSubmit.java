/*
 * Holds a timesheet submit response whose Data carries a response message and a response code,
 * both as strings.
 */
package com.mivaren.conect.ws.callback;

public class CallbackTimesheetSubmit {

	public String message;
	public Data data;
	/**
	 * Private, unlike errorCode in the other callbacks, and read only by isSuccess below.
	 */
	private int errorCode;

	public class Data {

		public String ResponseMessage;

		public String ResponseCode;


	}


	/*

	* Success code: 1
	*
	*/
	public boolean isSuccess() {
		boolean isSuccess = false;
		if (errorCode == 1) {
			isSuccess = true;
		}

		return isSuccess;
	}
}
