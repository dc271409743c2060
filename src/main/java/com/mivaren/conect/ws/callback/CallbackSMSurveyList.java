/*
 * Survey list reply where data and its Survey_Monkey list start as non-null empty objects, so a
 * fresh instance reports zero surveys. isSuccess checks for errorCode 1. Each entry keeps its ids,
 * dates, title, email and hash key as strings.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackSMSurveyList {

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
		
		public List<Survey_Monkey> Survey_Monkey = new ArrayList<>();
		
	}
	
	public class Survey_Monkey {
		public String GCI_ID;
		public String Mapping_ID;
		public String Status;
		public String StartDate;
		public String EndDate;
		public String SurveyTitle;
		public String EmailID;
		public String SurveyId;
		public String HashKey;
	}
}
