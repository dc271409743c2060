/*
 * Feeds a Spinner with the zip codes of a list of CountryState entries, showing each zip in black
 * medium-weight text both in the closed spinner and in its drop-down. getView and getDropDownView
 * inflate the same row layout and keep a ViewHolder in the view's tag, so recycled rows skip the
 * lookup and font setup.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.CountryState;

import java.util.ArrayList;
import java.util.List;

public class ZipAdapter extends BaseAdapter {

    /**
     * Held by reference; positions index straight into it, so it must not change without
     * notifyDataSetChanged.
     */
    private final List<CountryState> dataList;
    private final Typeface tfMedium;
    private final LayoutInflater mLayoutInflater;
    private final int transColor;
    /**
     * These colour fields are static, so each constructor call overwrites them for every
     * ZipAdapter instance with colours resolved from its own context.
     */
    private static int COLOR_WHITE = 1;
    private static int COLOR_BLACK = 1;
    private static int COLOR_WHITE_TRANSPARENT = 2;

    public ZipAdapter(Context context, ArrayList<CountryState> dataList) {
        super();
        this.dataList = dataList;
        tfMedium = TypefaceUtils.RobotoMedium(context);
        mLayoutInflater = LayoutInflater.from(context);
        transColor = ContextCompat.getColor(context, R.color.trans_white);
        COLOR_WHITE = context.getResources().getColor(R.color.white);
        COLOR_BLACK = context.getResources().getColor(R.color.black);
        COLOR_WHITE_TRANSPARENT = context.getResources().getColor(R.color.trans_white);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so any convertView handed back can be reused for any row.
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it, look up the title, set its font once
        // and store the holder as the tag. Otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_state_city, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
            holder.tvTitle.setTypeface(tfMedium);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colour and text are set on every call because a reused row may still hold another
        // entry's values; a zip that fails Validate.isNotNull shows as empty.
        holder.tvTitle.setTextColor(COLOR_BLACK);
        holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).zip) ? dataList.get(position).zip : "");
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_state_city, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
            holder.tvTitle.setTypeface(tfMedium);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binds exactly like the drop-down row, so the closed spinner shows the selected zip in
        // the same way.
        holder.tvTitle.setTextColor(COLOR_BLACK);
        holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).zip) ? dataList.get(position).zip : "");
        return convertView;
    }


    static class ViewHolder {
        TextView tvTitle;
    }

}
