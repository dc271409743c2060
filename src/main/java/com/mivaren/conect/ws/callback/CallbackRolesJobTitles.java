/*
 * Roles and job-titles reply. isSuccess is true only for errorCode 1, and data.GetRolesJobTitles
 * holds the RolesJobTitle list.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.RolesJobTitle;

import java.util.List;

public class CallbackRolesJobTitles {
	
	public int errorCode;
	public String message;
	
	public Data data;
	
	public boolean isSuccess(){
		if(errorCode == 1) return true;
		else
			return false;
	}
	
	public class Data{
		public List<RolesJobTitle> GetRolesJobTitles;
	}
}
