/*
 * Shows a one-time overlay that teaches the timesheet swipe gestures, using a two-step state held
 * in mFlagSwipe. A first tap release or a direction-4 swipe hides the right-hand hint. After that,
 * another tap release or a direction-3 swipe records that the tutorial was shown and closes the
 * screen. Every touch event passes through dispatchTouchEvent, which updates the state before
 * forwarding the event to SimpleGestureFilter and then to the normal view dispatch.
 */
package com.mivaren.conect;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.SimpleGestureFilter;
import com.mivaren.conect.commons.TypefaceUtils;

public class TimesheetTransparentTutorialActivity extends AppCompatActivity implements SimpleGestureFilter.SimpleGestureListener
{
    private SimpleGestureFilter mSimpleGestureFilter;
    RelativeLayout rl_leftSwipe, rl_rightSwipe;
    private TextView tv_left, tv_leftTab, tv_right, tv_rightTab;
    /**
     * 0 while the right hint is visible; 1 once it is hidden, when the next tap or direction-3
     * swipe ends the tutorial.
     */
    int mFlagSwipe = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet_splash);
        PreferencesUtils.isTimesheetTutorialFirst(this);

        rl_leftSwipe = (RelativeLayout) findViewById(R.id.rl_left);
        rl_rightSwipe = (RelativeLayout) findViewById(R.id.rl_right);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_leftTab = (TextView) findViewById(R.id.tv_left_tab);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_rightTab = (TextView) findViewById(R.id.tv_right_tab);
        Typeface typeface = TypefaceUtils.RobotoMedium(this);
        tv_left.setTypeface(typeface);
        tv_leftTab.setTypeface(typeface);
        tv_right.setTypeface(typeface);
        tv_rightTab.setTypeface(typeface);

        // The activity acts as both the context and the listener, so the filter reports swipes
        // back to onSwipe below.
        mSimpleGestureFilter = new SimpleGestureFilter(this, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // First tap hides the right hint, the next one closes the tutorial
        if (ev.getAction() == MotionEvent.ACTION_UP)
        {
            // This runs on every ACTION_UP, including the one that ends a swipe, and it runs
            // before the gesture filter sees that event.
            if (mFlagSwipe == 0)
            {
                rl_rightSwipe.setVisibility(View.GONE);
                mFlagSwipe = 1;
            }
            else
            {
                // The shown flag is saved before finish() so the overlay is not opened again.
                PreferencesUtils.setIsTSTutorialShown(this, true);
                finish();
            }
        }
        mSimpleGestureFilter.onTouchEvent(ev);
        // call super dispatchTouchEvent() method
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSwipe(int direction)
    {
        switch (direction)
        {

            // Direction 3 only closes the tutorial once the hint has been hidden. While mFlagSwipe
            // is still 0 it does nothing.
            case 3:
                if (mFlagSwipe == 1)
                {
                    PreferencesUtils.setIsTSTutorialShown(this, true);
                    finish();
                }

                break;
            // Direction 4 does the same as the first tap: it hides the right hint and moves to
            // step 1.
            case 4:
                rl_rightSwipe.setVisibility(View.GONE);
                mFlagSwipe = 1;
                break;

        }
    }

    @Override
    public void onDoubleTap()
    {

    }
}
