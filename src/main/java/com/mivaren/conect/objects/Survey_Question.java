/*
 * One survey question, with its choices and its previous and current answers.
 */
package com.mivaren.conect.objects;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Survey_Question {
	public long Que_ID = 0;
	public String Que_Title = "";
	public boolean Que_Mandatory = false;
	public String Dependened_On = "";
	public String Que_Control = "";
	public List<String> Choice = new ArrayList<>();
	public float Total_Star = 0;
	public String Previous_Answer = "";

	public String Current_Answer = "";

	@Override
	public String toString() {

		// Gson skips null fields by default, so the non-null defaults above keep every field
		// present in the JSON.
		return new Gson().toJson(this);
	}

}
