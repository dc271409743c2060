/*
 * Chip label for one interest. getText supplies the chip's text, and getType always returns 0.
 */
package com.mivaren.conect.objects;

import com.plumillonforge.android.chipview.Chip;

public class InterestItem implements Chip {

    private final String mName;
    private final int mType;

    public InterestItem(String name) {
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
