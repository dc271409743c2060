/*
 * Draws a horizontal divider drawable between RecyclerView rows. getItemOffsets reserves the
 * drawable's intrinsic height above every item except adapter position 0. onDraw paints the
 * drawable into those gaps below each visible child except the last one, inset from the left by a
 * margin that Utility.intToDP converts.
 */
package com.mivaren.conect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.Utility;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    private int leftMargin = 0;

    public DividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.divider_horizontal);
        leftMargin = 0;
    }

    public DividerItemDecoration(Context context, int margin) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.divider_horizontal);
        leftMargin = Utility.intToDP(context, margin);
    }

    public DividerItemDecoration(Context context, int dividerColor, int margin) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.divider_horizontal);
        // SRC_ATOP tints only the drawable's non-transparent pixels, so its shape and alpha stay
        // the same.
        mDivider.setColorFilter(dividerColor, PorterDuff.Mode.SRC_ATOP);
        leftMargin = Utility.intToDP(context, margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The first item gets no top offset, so no gap appears above the list.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }

        // The gap above each item equals the height that onDraw fills, which keeps the drawing and
        // the spacing aligned.
        outRect.top = mDivider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The left margin applies only on the left edge, and the right edge stops at the parent's
        // padding.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stopping at childCount - 1 skips the last visible child. With 5 children, dividers are
        // drawn under indices 0 to 3, into the top offset of the next row.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The bottom margin is added so the divider starts below the child's full layout box,
            // not its drawn edge.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
