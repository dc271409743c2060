package com.mivaren.conect.widget.swipestack.util;

import android.animation.Animator;

/**
 * Animation helpers of the swipe stack.
 */
public class AnimationUtils {

    /**
     * An AnimatorListener for callers that only care about the end of an animation.
     */
    public static abstract class AnimationEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
