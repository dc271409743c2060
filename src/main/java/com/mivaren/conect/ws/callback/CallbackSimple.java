/*
 * Minimal reply with just an errorCode and a message. isSuccess is true only when errorCode equals
 * 1.
 */
package com.mivaren.conect.ws.callback;

public class CallbackSimple {
	
	private int errorCode;
    public String message;
	
	public int getErrorCode() {
		return errorCode;
	}
	public boolean isSuccess(){
		if(errorCode == 1) return true;
		else
			return false;
	}
	public String getMessage() {
		return message;
	}

}
