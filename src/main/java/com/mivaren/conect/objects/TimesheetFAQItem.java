/*
 * An entry with a name, link text and a list of child strings that getChildren returns live for
 * callers to fill.
 */
package com.mivaren.conect.objects;

import java.util.ArrayList;
import java.util.List;

public class TimesheetFAQItem {
	public String mName;
	public String linkText;
	public List<String> children = new ArrayList<String>();

	public TimesheetFAQItem(String name, String linkText) {
		mName = name;
		this.linkText = linkText;
	}

	public String getmName() {
		return mName;
	}

	public List<String> getChildren() {
		return children;
	}

	public String getLinkText() {
		return linkText;
	}
}
