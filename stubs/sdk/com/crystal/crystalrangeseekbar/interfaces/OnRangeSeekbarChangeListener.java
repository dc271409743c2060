// Stand-in for the Crystal Range Seekbar SDK (com.crystal.crystalrangeseekbar), written for this
// project from how the app calls it; it is not the maker's code.
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the selected range of a CrystalRangeSeekbar when it is set and whenever it changes. */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
