/*
 * Ticket list reply. isSuccess checks for errorCode 1, and data holds the Ticket list with the
 * total ticket count and page count as strings.
 */
package com.mivaren.conect.ws.callback;

import com.mivaren.conect.objects.Ticket;

import java.util.List;

public class CallbackTicketDetails {

	public int errorCode;
	public String message;
	public String responseCode;
	public data data;

	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class data {
		public List<Ticket> TicketLists;
		
		public String tTotalTicket;
		public String tPagesFound;
		
	}
}
