/*
 * Chip label for one job preference. getText gives the name, getType always gives 0, and a
 * proficiency string is exposed through a getter.
 */
package com.mivaren.conect.objects;

import com.plumillonforge.android.chipview.Chip;

public class JobPreferenceItem implements Chip {

    private final String mName;
    private final int mType;

    private String mproficiency;

    public JobPreferenceItem(String name) {
        mType = 0;
        mName = name;
    }

    @Override
    public String getText() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public String getProficiency() {
        return mproficiency;
    }
}
