/*
 * Backs a role picker Spinner with RolesJobTitle objects, showing each one's Role text and using
 * its Role_ID as the item id. The closed spinner uses item_spinner_like_edittext with a TextView
 * at R.id.title, while the open list uses item_spinner_role_title with R.id.tvrole_title. Rows are
 * reused through a ViewHolder tag, and position 0 is drawn in trans_white and the rest in white.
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
import com.mivaren.conect.objects.RolesJobTitle;

import java.util.List;

public class RolesJobTitlesAdapter extends BaseAdapter {
    /**
     * Stored by reference; the spinner sees edits only after notifyDataSetChanged.
     */
    private final List<RolesJobTitle> rolesJobTitlesList;
    private final LayoutInflater mLayoutInflater;
    private final int transColor;

    public RolesJobTitlesAdapter(Context context, List<RolesJobTitle> rolesJobTitlesList) {
        this.rolesJobTitlesList = rolesJobTitlesList;
        mLayoutInflater = LayoutInflater.from(context);
        // Read once here so binding a row needs no resource lookup.
        transColor = ContextCompat.getColor(context, R.color.trans_white);
    }

    @Override
    public int getCount() {
        return rolesJobTitlesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole RolesJobTitle, so callers cast it to reach Role or Role_ID.
        return rolesJobTitlesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the data, not the slot, e.g. a role with Role_ID 7 at position 2
        // reports id 7; duplicate Role_ID values give duplicate ids.
        return rolesJobTitlesList.get(position).Role_ID;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        //simple spinner's adapter
        RolesJobTitlesAdapter.ViewHolder holder;
        // The open list looks up R.id.tvrole_title only on inflation; a reused row gives back its
        // tagged holder.
        if (convertView == null) {
            holder = new RolesJobTitlesAdapter.ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_role_title, parent, false);
            holder.tvTitle = convertView.findViewById(R.id.tvrole_title);
            convertView.setTag(holder);
        } else {
            holder = (RolesJobTitlesAdapter.ViewHolder) convertView.getTag();
        }

        // Position 0 is tinted trans_white and all later positions white.
        holder.tvTitle.setTextColor(position == 0 ? transColor : Color.WHITE);
        holder.tvTitle.setText(Validate.isNotNull(rolesJobTitlesList.get(position).Role) ? rolesJobTitlesList.get(position).Role : "");
        return convertView;
    }


    /**
     * Spinner/Dropdown
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RolesJobTitlesAdapter.ViewHolder holder;
        // The closed view inflates a different layout and finds its text at R.id.title, so the two
        // paths must not share recycled views.
        if (convertView == null) {
            holder = new RolesJobTitlesAdapter.ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_like_edittext, parent, false);
            holder.tvTitle = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (RolesJobTitlesAdapter.ViewHolder) convertView.getTag();
        }
        // Unlike the open list's rows, this view ignores the spinner's enabled state, so a
        // disabled spinner shows a chosen role in white.
        holder.tvTitle.setTextColor(position == 0 ? transColor : Color.WHITE);
        // A null Role shows as empty text.
        holder.tvTitle.setText(Validate.isNotNull(rolesJobTitlesList.get(position).Role) ? rolesJobTitlesList.get(position).Role : "");

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
    }
}
