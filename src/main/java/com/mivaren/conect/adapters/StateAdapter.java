/*
 * Shows a list of CountryState entries as single-line rows for a spinner, one row per entry, with
 * the row id equal to its position. The constructor resolves the typeface and colours once from
 * the context, so getView only binds text and colour into recycled rows through a ViewHolder.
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

public class StateAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final List<CountryState> dataList;
    private final Typeface tfMedium;
    /**
     * Static, so every instance shares them and each new adapter overwrites them with the colours
     * resolved from its own context; the starting numbers are replaced before any row is drawn.
     */
    private static int COLOR_BLACK = 1;
    private static int COLOR_WHITE = 1;
    private static int COLOR_WHITE_TRANSPARENT = 2;
    private final int transColor;

    public StateAdapter(Context context,ArrayList<CountryState> countryLst) {
        dataList = countryLst;
        // The medium typeface is loaded once here and applied only when a row is first inflated,
        // since recycled rows keep it.
        tfMedium=TypefaceUtils.RobotoMedium(context);
        mLayoutInflater = LayoutInflater.from(context);
        transColor= ContextCompat.getColor(context, R.color.trans_white);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            // Inflated with the parent but not attached, so the row takes its layout params from
            // the spinner's list while the adapter returns it unattached.
            rowView = mLayoutInflater.inflate(
                    R.layout.item_spinner_state_city, parent, false);
            holder.tvTitle = (TextView) rowView
                    .findViewById(android.R.id.title);
            holder.tvTitle.setTypeface(tfMedium);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Colour is set on every bind so a recycled row always shows black text.
        holder.tvTitle.setTextColor(COLOR_BLACK);
        // An entry whose state fails Validate.isNotNull shows an empty row rather than its raw
        // value.
        holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).state)?dataList.get(position).state:"");


        return rowView;
    }

    static class ViewHolder {
        public TextView tvTitle;
    }
}
