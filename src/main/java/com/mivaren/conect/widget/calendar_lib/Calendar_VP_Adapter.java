/*
 * A PagerAdapter that supplies month pages of the custom calendar to a WrappingViewPager. The page
 * count is the month difference passed at construction. Each page inflates the same item layout
 * and refreshes the CustomCalendarView. setPrimaryItem passes the newly primary page to the pager
 * so its height wraps that page.
 */
package com.mivaren.conect.widget.calendar_lib;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.mivaren.conect.R;
import com.mivaren.conect.widget.WrappingViewPager;

public class Calendar_VP_Adapter extends PagerAdapter {

    int month_diff = 0;
    Context context;
    WrappingViewPager viewpager;
    LayoutInflater inflater;
    CustomCalendarView customCalendarView;
    private int mCurrentPosition = -1;

    public Calendar_VP_Adapter(WrappingViewPager viewpager, Context context, CustomCalendarView customCalendarView, int monthdiff) {

        this.viewpager = viewpager;
        this.context = context;
        this.customCalendarView = customCalendarView;
        this.month_diff = monthdiff;
    }

    @Override
    public int getCount() {
        // A month difference of 0 yields an empty pager.
        return month_diff;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.custom_calendar_vp_item, container, false);
        int currentItem = viewpager.getCurrentItem();
        Log.e("current item", "" + currentItem);
        Log.e("position", "" + position);

        customCalendarView.refreshCalendar(customCalendarView.getCurrentCalendar(), 1);
        // The page must be added to the container here, because destroyItem removes it and
        // isViewFromObject matches on this same view.
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The casts here and in setPrimaryItem expect the item layout's root to be a LinearLayout,
        // and any other root type throws ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Because mCurrentPosition starts at -1, the first primary page is always measured.
        // Repeated calls for the same position skip measureCurrentView and its requestLayout.
        if (position != mCurrentPosition) {
            LinearLayout fragment = (LinearLayout) object;
            WrappingViewPager pager = (WrappingViewPager) container;
            if (fragment != null) {
                mCurrentPosition = position;
                pager.measureCurrentView(fragment);
            }
        }
    }

    // Pages are always recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page
        // instead of keeping existing views.
        return POSITION_NONE;
    }

}
