/*
 * Chip label for one job role. getText supplies the name passed to the constructor, and getType
 * always returns 0.
 */
package com.mivaren.conect.objects;

import com.plumillonforge.android.chipview.Chip;

public class JobRoleItem implements Chip {

    private final String mName;
    private final int mType;

    public JobRoleItem(String name) {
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

}
