/*
 * Carries one survey answer whose five fields are all set by the constructor, and prints itself as
 * JSON.
 */
package com.mivaren.conect.ws.requests;

import com.google.gson.Gson;

public class RequestInsertSurveyAnswer {


	public String GCI_ID = "0", Survey_ID = "0";
	public long QuestionId = 0;
	public String Answer = "", Survey_Consultant_Id = "";

	public RequestInsertSurveyAnswer(String GCI_ID, String Survey_Consultant_Id, String Survey_ID, long QuestionId, String Answer) {

		this.GCI_ID = GCI_ID;
		this.Survey_ID = Survey_ID;
		this.QuestionId = QuestionId;
		this.Answer = Answer;
		this.Survey_Consultant_Id = Survey_Consultant_Id;
	}


	@Override
	public String toString() {
		// Gson uses the field names as keys, such as GCI_ID and QuestionId; a new Gson instance is
		// built on every call.
		return new Gson().toJson(this);
	}
}
