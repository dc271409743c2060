package com.mivaren.conect.widget.swipestack;

import android.animation.Animator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.mivaren.conect.widget.swipestack.util.AnimationUtils;

/**
 * A stack of the adapter's views, the first unswiped item on top and up to two more peeking below.
 * The top view is dragged sideways; let go past a third of the width it flies out to that side and
 * the listener hears which adapter position went where. Positions count on through the adapter, so
 * items appended to it (notifyDataSetChanged / notifyDataSetInvalidated) join the stack below.
 */
public class SwipeStack extends ViewGroup {

    private static final int STACK_SIZE = 3;
    private static final long ANIMATION_DURATION = 300;

    private Adapter mAdapter;
    private SwipeStackListener mListener;
    /** Adapter position of the top view. */
    private int mCurrentIndex;
    private View mTopView;
    private float mDownX;
    private final int mTouchSlop;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillStack();
        }

        @Override
        public void onInvalidated() {
            fillStack();
        }
    };

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Child 0 is the top view: it is drawn last and gets touches (and findViewById) first.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mCurrentIndex = 0;
        adapter.registerDataSetObserver(mDataObserver);
        fillStack();
    }

    public void setListener(SwipeStackListener listener) {
        mListener = listener;
    }

    public void swipeTopViewToRight() {
        swipeTopView(true);
    }

    private void fillStack() {
        removeAllViews();
        int end = mAdapter == null ? 0 : Math.min(mCurrentIndex + STACK_SIZE, mAdapter.getCount());
        for (int i = mCurrentIndex; i < end; i++) {
            View view = mAdapter.getView(i, null, this);
            int depth = i - mCurrentIndex;
            view.setScaleX(1f - depth * 0.04f);
            view.setScaleY(1f - depth * 0.04f);
            view.setTranslationY(depth * 12f * getResources().getDisplayMetrics().density);
            addView(view);
        }
        mTopView = getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void swipeTopView(boolean toRight) {
        if (mTopView == null) {
            return;
        }
        final View view = mTopView;
        int position = mCurrentIndex++;
        // The leaving view moves to the overlay: drawn above the stack, no longer a child of it.
        getOverlay().add(view);
        fillStack();
        view.animate().translationX(toRight ? getWidth() * 1.5f : -getWidth() * 1.5f).rotation(toRight ? 20 : -20)
                .setDuration(ANIMATION_DURATION).setListener(new AnimationUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        getOverlay().remove(view);
                    }
                });
        if (mListener != null) {
            if (toRight) {
                mListener.onViewSwipedToRight(position);
            } else {
                mListener.onViewSwipedToLeft(position);
            }
            if (mTopView == null) {
                mListener.onStackEmpty();
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return childCount - 1 - drawingPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), vertical = getPaddingTop() + getPaddingBottom();
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // The views get the height as it is offered: exactly, at most, or as they like (wrap_content).
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - vertical), MeasureSpec.getMode(heightMeasureSpec));
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mTopView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getRawX();
        }
        // A sideways drag is taken from the card's own clickable views.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTopView == null) {
            return false;
        }
        float dx = event.getRawX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                mTopView.setTranslationX(dx);
                mTopView.setRotation(20 * dx / Math.max(getWidth(), 1));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dx > getWidth() / 3f) {
                    swipeTopView(true);
                } else if (dx < -getWidth() / 3f) {
                    swipeTopView(false);
                } else {
                    mTopView.animate().translationX(0).rotation(0).setDuration(ANIMATION_DURATION).setListener(null);
                }
                return true;
        }
        return false;
    }
}
