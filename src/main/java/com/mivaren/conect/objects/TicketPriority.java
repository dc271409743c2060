/*
 * Priority key-value pair; the one-string constructor copies it into both.
 */
package com.mivaren.conect.objects;

public class TicketPriority {
	public TicketPriority() {
	}

	public TicketPriority(String s) {
		Key = s;
		Value = s;
	}

	public String Key;
	public String Value;
}
