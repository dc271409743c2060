/*
 * Ticket form lookup reply that nests data.PreData, which holds area, priority and attachment-type
 * lists plus a person string. Each level and list is created empty at construction, so
 * data.PreData.tArea can be read without null checks on a fresh instance. isSuccess checks for
 * errorCode 1.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.TicketArea;
import com.mivaren.conect.objects.TicketAttachmentType;
import com.mivaren.conect.objects.TicketPriority;

import java.util.ArrayList;
import java.util.List;

public class CallbackTicketPreData {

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
		public PreData PreData = new PreData();
	}
	
	public class PreData {
		
		public List<TicketArea> tArea = new ArrayList<>();
		public List<TicketPriority> tPriority = new ArrayList<>();
		public List<TicketAttachmentType> tAttachmentType = new ArrayList<>();
		
		public String ER_CRE_Person = "";
	}
}
