/*
 * A named group over a list of child items; the list starts empty and getChildren returns it live
 * for callers to fill.
 */
package com.mivaren.conect.objects;

import java.util.ArrayList;
import java.util.List;

public class SearchJobsGroupItem {

	public String mName;
	public List<SearchJobsChildItem> children = new ArrayList<SearchJobsChildItem>();

	public SearchJobsGroupItem(String name) {
		mName = name;
	}

	public String getmName() {
		return mName;
	}

	public List<SearchJobsChildItem> getChildren() {
		return children;
	}
}
