/*
 * Describes a contribution-options reply. data.tCanContributeList holds getContribute entries, and
 * each one is a key/value pair with two check flags and an optional FromTime/ToTime pair.
 */
package com.mivaren.conect.ws.callback;

import java.util.List;

public class CallbackGetcontribution {

	public String responseCode;
	public int errorCode;
	public String message;
	public data data;

	public String getMessage() {
		return message;
	}
	
	/**
	 * Only errorCode 1 counts as success; the int default of 0 reads as failure.
	 */
	public boolean isSuccess() {
		if (errorCode == 1)
			return true;
		else
			return false;
	}

	public class data {
		public List<getContribute> tCanContributeList;
	}

	/**
	 * This is a non-static inner class, so creating an instance needs an enclosing
	 * CallbackGetcontribution.
	 */
	public class getContribute {
		public String Key;
		public boolean isChecked;
		public boolean isAlreadyChecked;
		public String Value;
		public SubElement SubElements;

		public class SubElement extends Object {
			private static final long serialVersionUID = 6663408501416664221L;
			public String FromTime, ToTime;
		}

		public String getValue() {
			return Value;
		}

		public boolean isChecked() {
			return isChecked;
		}
	}
}
