/*
 * Fills a Spinner from a plain list of strings, showing each string as one row and returning it as
 * the item. Closed and open states use different layouts, item_spinner_ticket_new and
 * item_spinner_ticket_new_dd, each with a TextView under android.R.id.title. Rows are recycled
 * through a ViewHolder tag, and the RobotoMedium face from TypefaceUtils is applied once at
 * inflation. The first position always shows in trans_white, and the closed view also shows
 * trans_white whenever the spinner is disabled.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

public class ResourcesDDETypeAdapter extends BaseAdapter {
        /**
         * Kept by reference; the adapter never copies or checks it, so changes need
         * notifyDataSetChanged and a null list fails on the first getCount.
         */
        private final List<String> dataList;
        private final Typeface tfMedium;
        private final boolean isEnabled = true;
        private final LayoutInflater mLayoutInflater;
        /**
         * Looked up once from R.color.trans_white and reused for the first row and for the
         * disabled spinner.
         */
        private final int transColor;

        public ResourcesDDETypeAdapter(Context context, List<String> dataList) {
            this.dataList = dataList;
            tfMedium = TypefaceUtils.RobotoMedium(context);
            mLayoutInflater = LayoutInflater.from(context);
            transColor = ContextCompat.getColor(context, R.color.trans_white);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public String getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever strings are inserted or removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // A single row type lets any recycled row be rebound to any position.
            return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            //simple spinner's adapter
            ViewHolder holder;
            // New rows are inflated and tagged with a ViewHolder; recycled rows reuse their tag,
            // so inflation and lookup happen once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new_dd, parent, false);
                holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
                holder.tvTitle.setTypeface(tfMedium);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only index 0 is coloured trans_white; indexes 1 and up are white.
            holder.tvTitle.setTextColor(position == 0 ? transColor : Color.WHITE);
            holder.tvTitle.setText(Validate.isNotNull(dataList.get(position)) ? dataList.get(position) : "");
            return convertView;
        }


        /**
         * Spinner/Dropdown
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new, parent, false);
                holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
                holder.tvTitle.setTypeface(tfMedium);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTitle.setTextColor(position == 0 ? transColor : Color.WHITE);

            // Overrides the previous colour: a disabled spinner or position 0 gives trans_white,
            // otherwise white, e.g. enabled at position 2 gives white.
            holder.tvTitle.setTextColor(!parent.isEnabled() || position == 0 ? transColor : Color.WHITE);
            // Null strings in the list are shown as empty text.
            holder.tvTitle.setText(Validate.isNotNull(dataList.get(position)) ? dataList.get(position) : "");
            return convertView;
        }

        static class ViewHolder {
            TextView tvTitle;
        }
    }
