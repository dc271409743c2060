/*
 * Interests reply. isSuccess checks for errorCode 1, and the static data class holds a PRIMARY_ID
 * and a String array of interests.
 */
package com.mivaren.conect.ws.callback;

public class CallbackInterests {
	
	public int errorCode;
	public String message;
	public String responseCode;
	
	public data data;
	
	public boolean isSuccess(){
		if(errorCode == 1) return true;
		else
			return false;
	}
	
	public static class data{
		public String PRIMARY_ID;
		public String[] tListInterests;
	
	}
}
