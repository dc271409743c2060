/*
 * A WE_Date and status string, with check and enable flags starting false and true.
 */
package com.mivaren.conect.objects;

public class TimeOff {
	public String WE_Date;
	public String Status;

	public boolean isChecked = false;
	public boolean isEnabled = true;
}
