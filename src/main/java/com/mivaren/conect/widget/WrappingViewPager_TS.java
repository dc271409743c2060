package com.mivaren.conect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pay calendar's month pager. Its pages are fragments (PayCalendarPagerAdapter), which never
 * call measureCurrentView, so unless the height is fixed it wraps to its tallest page itself.
 */
public class WrappingViewPager_TS extends WrappingViewPager {

    public WrappingViewPager_TS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (height > 0)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
