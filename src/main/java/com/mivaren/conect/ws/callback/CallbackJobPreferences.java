/*
 * Job-preference reply whose static data class holds a PRIMARY_ID, the preferred locations and a
 * salary range, exposed through plain getters. isSuccess is true only for errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackJobPreferences {
	
	public int errorCode;
	public String message;
	
	public data data;
	
	public boolean isSuccess(){
		if(errorCode == 1) return true;
		else
			return false;
	}
	
	public static class data{
		public String PRIMARY_ID;
		public List<String> PreferedLocation;
		/**
		 * Both salary bounds are strings, so any numeric comparison needs parsing first.
		 */
		public String SalaryMin;
		public String SalaryMax;
		public List<String> getPreferedLocation() {
			return PreferedLocation;
		}
		public String getSalaryMin() {
			return SalaryMin;
		}
		public String getSalaryMax() {
			return SalaryMax;
		}
		
		
	}
}
