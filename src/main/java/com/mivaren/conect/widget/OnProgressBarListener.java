/*
 * A callback that reports a current progress value with its maximum.
 */
package com.mivaren.conect.widget;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
