/*
 * States reply whose data list starts empty, so a fresh instance lists no states. isSuccess checks
 * for errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackStates {

	public int errorCode;
	public String message;
	public String responseCode;
	
	public Data data = new Data();

	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class Data {
		
		public List<State_List> State_List = new ArrayList<>();
		
	}
	
	/**
	 * Static with a one-string constructor, so entries can be built directly, e.g. new
	 * State_List("Texas") sets State to "Texas".
	 */
	public static class State_List {
		public String State;

		public State_List(String s) {
			State = s;
		}
	}
}
