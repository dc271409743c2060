/*
 * Builds the tutorial pages straight from resource arrays: the page count is the length of the
 * image array, and each page inflates one layout and fills its title, subtitle and image from the
 * entries at its position. The titles and subtitles arrays must be at least as long as the images
 * array, since each page reads all three at the same index; a shorter titles array makes
 * instantiateItem throw ArrayIndexOutOfBoundsException.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivaren.conect.R;

public class TutorialAdapter extends PagerAdapter {

    private final Context context;
    private final String[] titles;
    private final TypedArray imagesArray, subtitlesArray;
    ViewPager viewPager;

    public TutorialAdapter(Context context, ViewPager viewPager) {
        this.context = context;

        imagesArray = context.getResources().obtainTypedArray(R.array.tutorial_images_array);
        subtitlesArray = context.getResources().obtainTypedArray(R.array.tutorial_subtitles_array);
        titles = context.getResources().getStringArray(R.array.tutorial_titles_array);

        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // The image array alone fixes the number of pages.
        return imagesArray.length();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_tutorial_item, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);

        tvTitle.setText(titles[position]);
        tvSubtitle.setText(subtitlesArray.getText(position));

        ImageView imgViewPager = (ImageView) view.findViewById(R.id.iv_viewpager);
        // Falls back to tutorial_001 when the entry at this position is not a resource reference.
        imgViewPager.setImageResource(imagesArray.getResourceId(position, R.drawable.tutorial_001));


        // The pager expects instantiateItem to attach the page to the container itself before
        // returning its key.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of fragment_tutorial_item to be a RelativeLayout; any other
        // root type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return view == o;
    }
}
