/*
 * A skill with a proficiency string, shown as a chip through the chip view library's Chip
 * interface, whose getText supplies the label.
 */
package com.mivaren.conect.objects;

import com.plumillonforge.android.chipview.Chip;

public class SkillItem implements Chip {
	private final String mName;
	private final String mproficiency;
	private int mType = 0;
	private final int isSelcted= 0;

	public SkillItem(String Name, String proficiency) {
		mName = Name;
		mproficiency = proficiency;
		mType = 0;
	}

	@Override
	public String getText() {
		return mName;
	}

	/**
	 * Always 0, because only the constructor sets mType.
	 */
	public int getType() {
		return mType;
	}

	public String getProficiency() {
		return mproficiency;
	}

	public int getIsSelcted() {
		return isSelcted;
	}

}
