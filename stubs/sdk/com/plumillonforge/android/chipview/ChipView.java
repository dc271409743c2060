// Stand-in for the ChipView SDK (com.plumillonforge.android.chipview), written for this project
// from how the app calls it; it is not the maker's code.
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of chips left to right in rows, wrapping to a new row when a chip does not fit.
 * The list is kept by reference: changing it and calling {@link #refresh()} shows the change.
 */
public class ChipView extends ViewGroup {
    private ChipViewAdapter adapter;
    private List<Chip> chips = new ArrayList<>();
    private int chipLayoutRes;
    private int chipBackgroundColor;
    private int chipBackgroundColorSelected;
    private int chipCornerRadius;
    private final int chipSpacing;
    final int lineSpacing;

    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        chipSpacing = Math.round(4 * density);
        lineSpacing = Math.round(4 * density);
    }

    public void setAdapter(ChipViewAdapter adapter) {
        if (this.adapter != null) this.adapter.chipView = null;
        this.adapter = adapter;
        if (adapter != null) adapter.chipView = this;
        refresh();
    }

    public ChipViewAdapter getAdapter() {
        return adapter;
    }

    public void setChipList(List<Chip> list) {
        chips = list == null ? new ArrayList<Chip>() : list;
        refresh();
    }

    public List<Chip> getChipList() {
        return chips;
    }

    public void add(Chip chip) {
        chips.add(chip);
        refresh();
    }

    public void remove(Chip chip) {
        chips.remove(chip);
        refresh();
    }

    public void setChipLayoutRes(int layoutRes) {
        chipLayoutRes = layoutRes;
        // Rebuild only if some chip takes its layout from here rather than from the adapter.
        for (int i = 0; adapter != null && i < chips.size(); i++) {
            if (adapter.getLayoutRes(i) == 0) {
                refresh();
                return;
            }
        }
    }

    public void setChipBackgroundColor(int color) {
        chipBackgroundColor = color;
        restyle();
    }

    public void setChipBackgroundColorSelected(int color) {
        chipBackgroundColorSelected = color;
        restyle();
    }

    public void setChipCornerRadius(int radius) {
        chipCornerRadius = radius;
        restyle();
    }

    /** Applies the current background settings to the chips already shown. */
    private void restyle() {
        if (adapter == null) return;
        for (int i = 0; i < getChildCount(); i++) applyBackground(getChildAt(i), i);
    }

    /** Rebuilds one child view per chip, in list order, and lets the adapter bind each. */
    public void refresh() {
        removeAllViews();
        if (adapter == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < chips.size(); i++) {
            int layout = adapter.getLayoutRes(i);
            if (layout == 0) layout = chipLayoutRes;
            View view;
            if (layout != 0) {
                view = inflater.inflate(layout, this, false);
            } else {
                TextView text = new TextView(getContext());
                text.setText(chips.get(i).getText());
                int pad = lineSpacing * 2;
                text.setPadding(pad, pad / 2, pad, pad / 2);
                view = text;
            }
            applyBackground(view, i);
            adapter.onLayout(view, i);
            addView(view);
        }
    }

    private void applyBackground(View view, int position) {
        int res = adapter.getBackgroundRes(position);
        if (res != 0) {
            view.setBackgroundResource(res);
            return;
        }
        int color = adapter.getBackgroundColor(position);
        if (color == 0) color = chipBackgroundColor;
        int selected = adapter.getBackgroundColorSelected(position);
        if (selected == 0) selected = chipBackgroundColorSelected;
        if (color == 0 && selected == 0) return; // keep the layout's own background
        if (selected == 0) selected = color;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(chipCornerRadius);
        shape.setColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{selected, selected, color}));
        view.setBackground(shape);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + lineSpacing;
                x = 0;
                rowHeight = 0;
            }
            widest = Math.max(widest, x + w);
            x += w + chipSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + lineSpacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + chipSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
