/*
 * Survey detail reply. data starts as an empty Data whose strings default to "" and whose count
 * defaults to 0, so they are not null until assigned otherwise.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.Survey_Question;

import java.util.ArrayList;
import java.util.List;

public class CallbackSurveyDetail {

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

		public String Id = "";
		public String Survey_ID = "";
		public String Survey_Title = "";
		public String GCI_ID = "";
		public String Consultant_Status = "";
		public String IsMandatory = "";
		public String PopUpDesc = "";
		public int Total_Count_Que = 0;

		public List<Survey_Question> survey_Detail = new ArrayList<>();

		/**
		 * Returns the survey_Detail list itself rather than a copy, so changes made through it
		 * change the reply.
		 */
		public List<Survey_Question> getSurveyDetail() {			
			return survey_Detail;
		}
	}
}
