/*
 * Notification list reply with a total count, a page count and a list of entries. Unlike most
 * replies here it has no isSuccess, so callers read errorCode directly.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackNotification {
	
	public int errorCode;
	public String message;
	
	public Data data;
	
	public class Data{
		public int TotalNotifications;
		public int tTotalPages;
		public List<Notification> NotificationList;
		
		/**
		 * NotificationTypeID, RowID and GCI_ID are ints, while Id and Mapping_ID are strings.
		 */
		public class Notification{
			public String Id;
			public String NotificationType;
			public int NotificationTypeID;
			public String Mapping_ID;
			public String Status;
			public String Title;
			public String Descr;
			public boolean canClear;
			public int RowID;
			public int GCI_ID;
			public String WeekEnd_Date;
		}
	}

}
