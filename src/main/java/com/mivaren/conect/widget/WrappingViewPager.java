/*
 * A ViewPager whose height follows a single chosen page. measureCurrentView records a view and
 * requests layout, and onMeasure then measures that view with unconstrained height and fixes the
 * pager to exactly that height. Until a view is recorded, ordinary ViewPager measuring applies.
 */
package com.mivaren.conect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrappingViewPager extends ViewPager {

    private View mCurrentView;
    private final Boolean mAnimStarted = false;

    public WrappingViewPager(Context context) {
        super(context);
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = 0;
        // UNSPECIFIED height lets the page report its full content height instead of being clipped
        // to the pager's current size.
        mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = mCurrentView.getMeasuredHeight();
        if (h > height)
            height = h;
        if (height <= 0)
            height = 0;
        // EXACTLY forces the measured page height onto the pager and its children.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * To reset the layout
     */
    public void measureCurrentView(View v) {
        mCurrentView = v;
        requestLayout();
    }

    /**
     * Measure fragment
     */
    public int measureFragment(View v) {
        if (v == null)
            return 0;

        // A spec of 0 is UNSPECIFIED with size 0, so both dimensions are measured without limits.
        v.measure(0, 0);
        return v.getMeasuredHeight();
    }

}
