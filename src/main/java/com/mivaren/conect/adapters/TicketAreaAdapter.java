/*
 * Feeds a spinner-style widget with rows built from a list of `TicketArea` objects, each showing
 * its `tTiket_Area` text. `getView` (the closed spinner) and `getDropDownView` (the open list)
 * bind the same way but inflate different layouts. Both reuse recycled views through a tagged
 * holder. The first entry is drawn in translucent white and every other entry in plain white.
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
import com.mivaren.conect.objects.TicketArea;

import java.util.List;

public class TicketAreaAdapter extends BaseAdapter {
	private static final int COLOR_WHITE = 1;
	private static final int COLOR_WHITE_TRANSPARENT = 2;

	private final LayoutInflater mLayoutInflater;
	private final List<TicketArea> dataList;
	private final Typeface tfMedium;
	/**
	 * Resolved once from the trans_white color resource so that binding a row does no resource
	 * lookup.
	 */
	private final int transColor;


	public TicketAreaAdapter(Context context, final List<TicketArea> dataList) {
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
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type lets any recycled view be reused for any position.
		return 0;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when none is recycled; the typeface is set once here because
		// it never changes per row, and the holder is tagged on the view so a later reuse skips
		// `findViewById`.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new_dd, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
			holder.tvTitle.setTypeface(tfMedium);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Color is set on every bind because a recycled view keeps whatever color it had for its
		// previous position; position 0 gets `transColor`, all others white.
		holder.tvTitle.setTextColor(position == 0 ? transColor : Color.WHITE);
		// A null area becomes an empty string, which also clears stale text left on a recycled
		// view.
		holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).tTiket_Area) ? dataList.get(position).tTiket_Area : "");
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Same binding as the drop-down, but with the layout used for the closed spinner.
			convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
			holder.tvTitle.setTypeface(tfMedium);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setTextColor(position == 0 ? transColor : Color.WHITE);
		holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).tTiket_Area) ? dataList.get(position).tTiket_Area : "");
		return convertView;
	}

	/**
	 * Caches the title view so reuse skips the lookup.
	 */
	static class ViewHolder {
		TextView tvTitle;
	}
}
