/*
 * Draws a progress bar as three pieces from left to right: a filled bar, the percentage text, then
 * a thinner grey bar for the rest. setMax and setProgress clamp their values and call invalidate,
 * and onDraw works out the layout again from mMax and mProgress. onMeasure fits the height to the
 * taller of the text and the filled bar.
 */
package com.mivaren.conect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the filled part:
 * filled bar, "40%", then the unfilled rest of the bar.
 */
public class NumberProgressBar extends View {

    /**
     * mMax stays above zero, so the divisions in onDraw never divide by zero.
     */
    private int mMax = 100, mProgress = 0;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mReachedHeight, mUnreachedHeight, mTextOffset;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the filled bar is 5 px tall, the grey bar 2 px, and each gap beside the
        // text 6 px.
        mReachedHeight = 2.5f * density;
        mUnreachedHeight = 1f * density;
        mTextOffset = 3f * density;
        mReachedPaint.setColor(Color.rgb(0, 147, 201));
        mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setColor(Color.rgb(0, 147, 201));
        mTextPaint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            // Lowering the maximum pulls progress down too: progress 80 with a new max of 50
            // becomes 50.
            mProgress = Math.min(mProgress, mMax);
            invalidate();
        }
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textHeight = (int) (mTextPaint.descent() - mTextPaint.ascent());
        int height = getPaddingTop() + getPaddingBottom() + Math.max(textHeight, (int) mReachedHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division rounds down, so progress 2 of max 3 shows "66%".
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), centerY = getHeight() / 2f;
        // The bar minus the room the text takes: the filled part ends where the text starts.
        float barWidth = right - left - textWidth - 2 * mTextOffset;
        // With width 300, no padding, text width 30 and gap 6, barWidth is 258, and 40 of 100 ends
        // the fill at 103.2.
        float reachedEnd = left + barWidth * mProgress / mMax;
        if (mProgress > 0) {
            canvas.drawRect(left, centerY - mReachedHeight / 2, reachedEnd, centerY + mReachedHeight / 2, mReachedPaint);
        }
        // At zero no fill is drawn and the text starts right at the left edge.
        float textStart = mProgress > 0 ? reachedEnd + mTextOffset : left;
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At full progress this start equals right exactly, so no grey bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mUnreachedHeight / 2, right, centerY + mUnreachedHeight / 2, mUnreachedPaint);
        }
    }
}
