/*
 * Time-off add reply. errorCode is private and visible only through isSuccess, which requires the
 * value 1.
 */
package com.mivaren.conect.ws.callback;

public class CallbackTimeOffAdd {

	private int errorCode;
	public String message;
	public Data data;

	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class Data {
		public String ResponseMessage;
		public String ResponseCode;
	}

}
