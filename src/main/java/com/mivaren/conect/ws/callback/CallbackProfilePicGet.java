/*
 * Profile-picture reply whose fields are private and reached through getters, with data read via
 * data(). Data holds an image id, the file data as a string, an isNew flag and a GCI_ID.
 */
package com.mivaren.conect.ws.callback;

public class CallbackProfilePicGet {
	
	private int errorCode;
	private String message;
	
	private Data data;
	
	public boolean isSuccess(){
		if(errorCode == 1) return true;
		else
			return false;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public String getMessage() {
		return message;
	}
	public Data data() {
		return data;
	}
	
	public class Data{
		public long ImageID;
		public String iFileData;
		public boolean isNew;
		public String GCI_ID;
	}
}
