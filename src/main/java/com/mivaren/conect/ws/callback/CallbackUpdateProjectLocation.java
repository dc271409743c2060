/*
 * Holds the response to a project location update, exposing success through errorCode 1 and the
 * text through getMessage.
 */
package com.mivaren.conect.ws.callback;

public class CallbackUpdateProjectLocation {

	public String message;
	public Data data;
	public int errorCode;

	public boolean isSuccess() {
		boolean isSuccess = false;
		if (errorCode == 1) {
			isSuccess = true;
		}

		return isSuccess;
	}

	public String getMessage() {
		return message;
	}


	public class Data {


		public String ResponseMessage;
		/**
		 * Typed int here, while the timesheet submit Data keeps its ResponseCode as a String.
		 */
		public int ResponseCode;

	}
}
