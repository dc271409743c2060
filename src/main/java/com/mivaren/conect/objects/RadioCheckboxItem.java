/*
 * Describes one entry of a radio or checkbox list: its label, a position string and whether it is
 * selected.
 */
package com.mivaren.conect.objects;

import com.google.gson.Gson;

/**
 *
 * Item for Radio / CheckBox list
 *
 */
public class RadioCheckboxItem {
	public String text = "";
	public String position = "";
	public boolean selected = false;

	public RadioCheckboxItem(String text) {
		super();
		this.text = text;
	}

	public RadioCheckboxItem(String text, String position, boolean select) {
		super();
		this.text = text;
		this.selected = select;
		this.position = position;
	}

	@Override
	public String toString() {

		// Gson writes the public fields as JSON. For example, the one-argument constructor gives
		// {"text":"A","position":"","selected":false}.
		return new Gson().toJson(this);
	}
}
