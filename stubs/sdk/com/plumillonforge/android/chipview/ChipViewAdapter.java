// Stand-in for the ChipView SDK (com.plumillonforge.android.chipview), written for this project
// from how the app calls it; it is not the maker's code.
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.view.View;

/**
 * Supplies the layout, background and binding of each chip of a {@link ChipView}. The chips
 * themselves are the list held by the ChipView this adapter is set on.
 */
public abstract class ChipViewAdapter {
    private final Context context;
    ChipView chipView;

    public ChipViewAdapter(Context context) {
        this.context = context;
    }

    /** Layout inflated for the chip at position; 0 uses the ChipView's chip layout. */
    public abstract int getLayoutRes(int position);

    /** Background drawable for the chip at position; 0 means none. */
    public abstract int getBackgroundRes(int position);

    /** Background colour for the chip at position; 0 uses the ChipView's colour. */
    public abstract int getBackgroundColor(int position);

    /** Pressed/selected colour for the chip at position; 0 uses the ChipView's colour. */
    public abstract int getBackgroundColorSelected(int position);

    /** Binds the freshly inflated view of the chip at position. */
    public abstract void onLayout(View view, int position);

    public Context getContext() {
        return context;
    }

    public int getCount() {
        return chipView == null ? 0 : chipView.getChipList().size();
    }

    public Chip getChip(int position) {
        return chipView.getChipList().get(position);
    }

    /** Vertical gap in pixels between rows of chips. */
    public int getLineSpacing() {
        return chipView == null ? 0 : chipView.lineSpacing;
    }
}
