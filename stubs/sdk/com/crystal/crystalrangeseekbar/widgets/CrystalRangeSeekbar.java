// Stand-in for the Crystal Range Seekbar SDK (com.crystal.crystalrangeseekbar), written for this
// project from how the app calls it; it is not the maker's code.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * A bar over the whole numbers min..max with two draggable thumbs choosing a sub-range. The range
 * is 0..100 unless the layout gives integer attributes named min_value and max_value (any
 * namespace). Values are reported as Integer.
 */
public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int minValue = 0;
    private int maxValue = 100;
    private int selectedMin;
    private int selectedMax;
    private int dragging = -1; // 0 = left thumb, 1 = right thumb
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        // Only min_value and max_value are read here. The real widget also takes layout attributes
        // such as start values, steps and colors, which this stub ignores.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("min_value".equals(name)) minValue = parseInt(attrs.getAttributeValue(i), minValue);
            else if ("max_value".equals(name)) maxValue = parseInt(attrs.getAttributeValue(i), maxValue);
        }
        if (maxValue < minValue) maxValue = minValue;
        selectedMin = minValue;
        selectedMax = maxValue;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Math.round(Float.parseFloat(text));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float xOf(int value) {
        int span = maxValue - minValue;
        return trackLeft() + (span == 0 ? 0 : trackWidth() * (value - minValue) / span);
    }

    private int valueAt(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / trackWidth()));
        return minValue + Math.round(fraction * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = xOf(selectedMin), right = xOf(selectedMax);
        paint.setStrokeWidth(thumbRadius / 3);
        // The track and thumb colors are fixed grays here, while the real widget draws with colors
        // set in the layout.
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, thumbRadius, paint);
        canvas.drawCircle(right, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - xOf(selectedMin)), toRight = Math.abs(x - xOf(selectedMax));
                // When both thumbs sit together, pick the one that can move towards the touch.
                dragging = toLeft < toRight || (toLeft == toRight && x < xOf(selectedMin)) ? 0 : 1;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging >= 0) moveThumb(x);
                dragging = -1;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        int value = valueAt(x);
        int oldMin = selectedMin, oldMax = selectedMax;
        if (dragging == 0) selectedMin = Math.min(value, selectedMax);
        else selectedMax = Math.max(value, selectedMin);
        if (oldMin != selectedMin || oldMax != selectedMax) {
            invalidate();
            notifyListener();
        }
    }
}
