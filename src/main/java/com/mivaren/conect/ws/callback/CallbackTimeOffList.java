/*
 * Time-off list reply. errorCode is private and read only by isSuccess, and data.tTimeOffList
 * holds the TimeOff entries.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.TimeOff;

import java.util.List;

public class CallbackTimeOffList {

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

		public List<TimeOff> tTimeOffList;
	}

}
