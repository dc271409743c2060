/*
 * Wraps one speciality name as a chip label through the Chip interface; getType always returns 0.
 */
package com.mivaren.conect.objects;

import com.plumillonforge.android.chipview.Chip;

public class SpecialitiesItem implements Chip {
	private final String mSpecialities;
	private final int mType;

	public SpecialitiesItem(String Name) {
		mType = 0;
		mSpecialities = Name;
	}

	@Override
	public String getText() {
		return mSpecialities;
	}

	public int getType() {
		return mType;
	}

}
