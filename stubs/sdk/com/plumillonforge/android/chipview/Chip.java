// Stand-in for the ChipView SDK (com.plumillonforge.android.chipview), written for this project
// from how the app calls it; it is not the maker's code.
package com.plumillonforge.android.chipview;

/** One item shown as a chip in a {@link ChipView}. */
public interface Chip {
    String getText();
}
