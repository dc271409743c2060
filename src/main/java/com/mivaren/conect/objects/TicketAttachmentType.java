/*
 * Key-value pair; the one-argument constructor uses the same string for both.
 */
package com.mivaren.conect.objects;

public class TicketAttachmentType {
	public TicketAttachmentType() {
	}

	public TicketAttachmentType(String s) {
		Key = s;
		Value = s;
	}

	public String Key;
	public String Value;
}
