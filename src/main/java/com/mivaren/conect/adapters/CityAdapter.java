/*
 * Feeds city names from a list of CountryState entries to a spinner-style AdapterView, using the
 * same layout, Roboto Medium typeface and black text for both the closed view and the drop-down
 * rows. A null city shows as an empty label. Rows are reused through a ViewHolder stored in the
 * view's tag. The constructor reloads the static colour fields from resources, so every instance
 * shares whichever colours were loaded last.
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

public class CityAdapter extends BaseAdapter {

    private final List<CountryState> dataList;
    private final Typeface tfMedium;
    private final LayoutInflater mLayoutInflater;
    /**
     * Static values are only placeholders until the constructor replaces them with resource
     * colours, and they are shared by every instance of this adapter.
     */
    private static int COLOR_WHITE_TRANSPARENT = 2;
    private static int COLOR_WHITE = 1;
    private static int COLOR_BLACK = 1;
    private final int transColor;

    public CityAdapter(Context context, ArrayList<CountryState> data) {
        this.dataList = data;

        this.tfMedium = TypefaceUtils.RobotoMedium(context);

        this.mLayoutInflater = LayoutInflater.from(context);
        this.transColor = ContextCompat.getColor(context, R.color.trans_white);

        // Run on every construction, overwriting the shared static colours for all instances.
        COLOR_WHITE = context.getResources().getColor(R.color.white);
        COLOR_BLACK = context.getResources().getColor(R.color.black);
        COLOR_WHITE_TRANSPARENT = context.getResources().getColor(R.color.trans_white);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change when the list order changes.
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder item;
        // A new row is inflated and its TextView cached in the tag; a recycled row reads the
        // cached holder back, which relies on every row coming from this same layout.
        if (convertView == null) {
            item = new ViewHolder();

            convertView = this.mLayoutInflater.inflate(R.layout.item_spinner_state_city,
                    parent,
                    false);

            // The layout must contain a view with android.R.id.title, or setTypeface fails on
            // null.
            item.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
            item.tvTitle.setTypeface(tfMedium);

            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }

        // Colour and text are set on every call because a recycled row still holds the values of
        // its previous position.
        item.tvTitle.setTextColor(COLOR_BLACK);
        item.tvTitle.setText(Validate.isNotNull(dataList.get(position).city) ? dataList.get(position).city : "");
        return convertView;

    }

    @Override
    public int getItemViewType(int position) {
        // A single view type lets the spinner reuse any converted row with either getView or
        // getDropDownView.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder item;
        if (convertView == null) {
            item = new ViewHolder();

            convertView = this.mLayoutInflater.inflate(R.layout.item_spinner_state_city,
                    parent,
                    false);

            item.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
            item.tvTitle.setTypeface(tfMedium);

            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }

        item.tvTitle.setTextColor(COLOR_BLACK);
        item.tvTitle.setText(Validate.isNotNull(dataList.get(position).city) ? dataList.get(position).city : "");
        return convertView;

    }

    static class ViewHolder {
        TextView tvTitle;
    }
}
