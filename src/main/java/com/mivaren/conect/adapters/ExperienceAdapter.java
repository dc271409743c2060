/*
 * Supplies string values to a spinner, using one layout for the closed field and another for the
 * dropdown rows. Both views are recycled through a holder stored in the view tag. Both color the
 * first entry with the translucent white resource and all others white, and show an empty string
 * for missing values. The type passed in only picks the dropdown row background.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.Validate;

public class ExperienceAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final String[] mExpValues;
    private final int mType;
    private final int mTransColor;

    public ExperienceAdapter(Context context, String[] expValues, int type) {
        mExpValues = expValues;
        mLayoutInflater = LayoutInflater.from(context);
        mType = type;
        // Resolved once here so each bind reuses the int color.
        mTransColor = ContextCompat.getColor(context, R.color.trans_white);
    }

    @Override
    public int getCount() {
        return mExpValues.length;
    }

    @Override
    public Object getItem(int position) {
        return mExpValues[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_spinner_about_experience, parent, false);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_exp_value);
            // Runs only when a row is first inflated; since mType is final, recycled rows already
            // carry the right background. mType 1 gives one shade, and any other value gives the
            // other.
            holder.tv_title.setBackgroundColor(Color.parseColor(mType == 1 ? "#0093C9" : "#0065A1"));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Position 0 is drawn in the translucent color: with values {"Select", "1 year"}, the
        // first appears faint and "1 year" appears white.
        holder.tv_title.setTextColor(position == 0 ? mTransColor : Color.WHITE);
        holder.tv_title.setText(Validate.isNotNull(mExpValues[position]) ? mExpValues[position] : "");

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The closed field reuses RolesJobTitlesAdapter's holder class, filling its tvTitle field
        // from the title view.
        RolesJobTitlesAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new RolesJobTitlesAdapter.ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_spinner_like_edittext, parent, false);
            holder.tvTitle = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RolesJobTitlesAdapter.ViewHolder) view.getTag();
        }

        holder.tvTitle.setTextColor(position == 0 ? mTransColor : Color.WHITE);
        holder.tvTitle.setText(Validate.isNotNull(mExpValues[position]) ? mExpValues[position] : "");

        return view;
    }

    static class ViewHolder {
        TextView tv_title;
    }

}
