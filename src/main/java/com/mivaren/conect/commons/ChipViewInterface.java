package com.mivaren.conect.commons;

/**
 * Taps on a chip's text and on its cancel mark, by position.
 */
public interface ChipViewInterface {

    interface onTextClickListener {
        void onTextClick(int position);
    }

    interface onCancelClickListener {
        void onCancelClick(int position);
    }
}
