/*
 * Upload reply with private fields. isSuccess and getMessage report the outcome, and data()
 * exposes a Data with a response id, code and message; no getter exposes errorCode.
 */
package com.mivaren.conect.ws.callback;

public class CallbackProfilePicUpload {
	
	private int errorCode;
	private String message;
	
	private Data data;
	
	public boolean isSuccess(){
		if(errorCode == 1) return true;
		else
			return false;
	}
	
	public String getMessage() {
		return message;
	}
	
	public Data data() {
		return data;
	}
	
	public class Data{
		public long ResponseID;
		public int ResponseCode;
		public String ResponseMessage;
	}
}
