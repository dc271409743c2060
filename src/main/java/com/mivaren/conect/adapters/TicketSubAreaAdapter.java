/*
 * Supplies a list of ticket sub-areas to a spinner-style widget, showing each entry's
 * Ticket_Sub_Area text in a medium typeface. getView and getDropDownView take the same path, each
 * with its own layout. On first use a method inflates the layout and caches its title TextView in
 * a ViewHolder stored as the view's tag, and later calls reuse it. Row 0 is then drawn in
 * translucent white and every other row in plain white. A null sub-area name is shown as an empty
 * string.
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
import com.mivaren.conect.objects.TicketArea;

import java.util.List;

public class TicketSubAreaAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final List<TicketArea.TicketSubArea> dataList;
    private final Typeface tfMedium;
    private final int transColor;

    /**
     * These are static, so every constructor call overwrites them from the resources; the starting
     * values 1 and 2 are replaced before this instance draws any row.
     */
    private static int COLOR_WHITE = 1;
    private static int COLOR_WHITE_TRANSPARENT = 2;

    public TicketSubAreaAdapter(Context context, List<TicketArea.TicketSubArea> dataList) {
        this.dataList = dataList;
        this.tfMedium = TypefaceUtils.RobotoMedium(context);
        this.mLayoutInflater = LayoutInflater.from(context);
        // transColor is read from the same colour resource as COLOR_WHITE_TRANSPARENT, but the row
        // methods use the static field.
        this.transColor = ContextCompat.getColor(context, R.color.trans_white);
        COLOR_WHITE = context.getResources().getColor(R.color.white);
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
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHold = null;
        // A null convertView means there is no recycled row, so a new view and holder are made and
        // the typeface is set once; otherwise the tag already holds the holder.
        if (convertView == null) {
            viewHold = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new_dd, parent, false);
            viewHold.tvTitle = (TextView) convertView.findViewById(android.R.id.title);

            viewHold.tvTitle.setTypeface(tfMedium);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHolder) convertView.getTag();
        }

        // Only the first entry is drawn dimmer, which sets it apart from the selectable entries
        // below it.
        if (position == 0)
            viewHold.tvTitle.setTextColor(COLOR_WHITE_TRANSPARENT);
        else
            viewHold.tvTitle.setTextColor(COLOR_WHITE);
        viewHold.tvTitle
                .setText(Validate.isNotNull(dataList.get(position).Ticket_Sub_Area) ? dataList.get(position).Ticket_Sub_Area : "");

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHold = null;

        if (convertView == null) {
            viewHold = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new, parent, false);
            viewHold.tvTitle = (TextView) convertView.findViewById(android.R.id.title);

            viewHold.tvTitle.setTypeface(tfMedium);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHolder) convertView.getTag();
        }

        if (position == 0)
            viewHold.tvTitle.setTextColor(COLOR_WHITE_TRANSPARENT);
        else
            viewHold.tvTitle.setTextColor(COLOR_WHITE);
        viewHold.tvTitle.setText(Validate.isNotNull(dataList.get(position).Ticket_Sub_Area) ? dataList.get(position).Ticket_Sub_Area : "");

        return convertView;
    }

    /**
     * Kept as the row view's tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView tvTitle;
    }
}
