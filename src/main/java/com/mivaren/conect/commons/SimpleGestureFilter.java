/*
 * Recognises swipes and double taps from the touch events passed into onTouchEvent; the owning
 * screen must forward its events there, because the detector sees nothing else. A fling counts as
 * a swipe along its dominant axis when it travels more than 100 pixels, and the listener gets one
 * of four direction codes.
 */
package com.mivaren.conect.commons;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch events it is given into swipes (up, down, left, right) and double taps for its
 * listener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;
    private static final int SWIPE_MIN_DISTANCE = 100;

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity activity, SimpleGestureListener listener) {
        // Registers this object as the detector's listener, so the overridden callbacks below
        // receive what the detector recognises.
        this.detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The first event can be null when the gesture's down event was not seen, and then no
        // swipe is reported.
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        // Ties go to the horizontal axis: dx=-150 and dy=150 report SWIPE_LEFT. Velocity is
        // ignored, and only distance counts.
        if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > SWIPE_MIN_DISTANCE) {
            listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
            return true;
        } else if (Math.abs(dy) > SWIPE_MIN_DISTANCE) {
            listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }
}
