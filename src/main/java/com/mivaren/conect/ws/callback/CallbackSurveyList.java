/*
 * Survey list reply with a non-null, initially empty Survey_Consultant list. isSuccess checks for
 * errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackSurveyList {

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
		
		public List<Survey_Consultant> Survey_Consultant = new ArrayList<>();
		
	}
	
	public class Survey_Consultant {
		/**
		 * Survey_ID starts at "0" while the other fields start as "", so an entry whose id was
		 * never set still reads as a number.
		 */
		public String Survey_ID = "0";
		public String Id = "";
		public String Title = "";
		public String NotificationFlag = "";
		public String created_date = "";
		public String isMandatory = "";
	}
}
