/*
 * A selectable named node whose children list holds more nodes of the same type, so items can nest
 * to any depth.
 */
package com.mivaren.conect.objects;

import java.util.ArrayList;
import java.util.List;

public class SearchJobsChildItem {
	public String mName;
	public boolean isSelcted;
	public List<SearchJobsChildItem> children = new ArrayList<SearchJobsChildItem>();

	public SearchJobsChildItem(String name, boolean isSelcted) {
		mName = name;
		this.isSelcted = isSelcted;
	}

	public String getmName() {
		return mName;
	}

	public List<SearchJobsChildItem> getChildren() {
		// Returns the live list, so callers add sub-items by changing it directly.
		return children;
	}

	public boolean getIsSelcted() {
		return isSelcted;
	}

	public void setIsSelcted(boolean isSelcted) {
		this.isSelcted = isSelcted;
	}
}
