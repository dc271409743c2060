/*
 * Classifies a list position for timeline drawing. A one-item list is ONLYONE, and otherwise the
 * first position is BEGIN, the last is END and the rest are NORMAL.
 */
package com.mivaren.conect.widget;

public class TimelineType {
    // Only one item
    public static final int ONLYONE = 3;
    // Begin item
    public static final int BEGIN = 1;
    // End item
    public static final int END = 2;
    // normal item
    public static final int NORMAL = 0;

    public static int getTimeLineViewType(int position,int size){
        // The size check comes first, so position 0 of a one-item list returns ONLYONE, not BEGIN.
        if (size==1){
            return ONLYONE;
        } else {
            if (position==0){
                return BEGIN;
            }else if (position==size-1){
                return END;
            }else {
                return NORMAL;
            }
        }
    }
}
