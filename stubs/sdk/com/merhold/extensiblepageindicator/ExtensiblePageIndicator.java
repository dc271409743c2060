// Stand-in for the ExtensiblePageIndicator SDK (com.merhold.extensiblepageindicator), written for
// this project from how the app calls it; it is not the maker's code.
package com.merhold.extensiblepageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** Draws one dot per page of a ViewPager; the dot of the current page is highlighted. */
public class ExtensiblePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotGap;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int currentPage;

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius and gap are fixed at 4 dp and 8 dp in this stub, and the attrs passed in are
        // not read. The real ExtensiblePageIndicator takes its size and colours from the view's
        // XML attributes.
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 4 * density;
        dotGap = 8 * density;
    }

    public void initViewPager(ViewPager pager) {
        viewPager = pager;
        currentPage = pager.getCurrentItem();
        observeAdapter(pager.getAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> {
            observeAdapter(newAdapter);
            currentPage = vp.getCurrentItem();
            requestLayout();
            invalidate();
        });
        requestLayout();
        invalidate();
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(pagesObserver);
        observedAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(pagesObserver);
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int wanted = (int) Math.ceil(count * 2 * dotRadius + Math.max(0, count - 1) * dotGap)
                + getPaddingLeft() + getPaddingRight();
        int tall = (int) Math.ceil(2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(tall, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) return;
        float total = count * 2 * dotRadius + (count - 1) * dotGap;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (innerWidth - total) / 2f + dotRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Colours are fixed here: white for the current page and half-transparent white for
            // the others. Dots change only when a page is selected, with no animation while
            // swiping, unlike the real indicator.
            paint.setColor(i == currentPage ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, dotRadius, paint);
            x += 2 * dotRadius + dotGap;
        }
    }
}
