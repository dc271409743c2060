/*
 * A ticket area name with its list of sub-areas; each TicketSubArea also carries an assigned
 * person id and a CC reader string.
 */
package com.mivaren.conect.objects;

import java.util.ArrayList;
import java.util.List;

public class TicketArea {

	public TicketArea() {

	}

	public TicketArea(String ticket) {
		tTiket_Area = ticket;
	}

	public String tTiket_Area = "";

	public List<TicketSubArea> tTicket_Sub_Area = new ArrayList<>();

	/**
	 * Static nested, so sub-areas hold no link to a TicketArea instance.
	 */
	static public class TicketSubArea {
		public TicketSubArea() {
		}

		public TicketSubArea(String s) {
			Ticket_Sub_Area = s;
		}

		public String Ticket_Sub_Area = "";
		public String Assigned_PersonalID = "";
		public String CC_reader = "";
	}
}
