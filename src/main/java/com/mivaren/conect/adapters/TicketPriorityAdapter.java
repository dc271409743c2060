/*
 * Backs a spinner-style widget with rows for a list of `TicketPriority` objects, each showing its
 * `Value`. `getView` and `getDropDownView` recycle views through a tagged holder, each with its
 * own layout, and set the text color on every call. The first entry is drawn in translucent white
 * and the others in white. Those colors sit in static fields that are reassigned from resources
 * each time an instance is constructed.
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
import com.mivaren.conect.objects.TicketPriority;

import java.util.List;

public class TicketPriorityAdapter extends BaseAdapter {
	/**
	 * Shared by all instances; the initial 1 and 2 are replaced by resolved colors in the
	 * constructor, before this instance binds a row.
	 */
	private static int COLOR_WHITE = 1;
	private static int COLOR_WHITE_TRANSPARENT = 2;

	private final LayoutInflater mLayoutInflater;
	private final List<TicketPriority> dataList;
	private final Typeface tfMedium;
	private final int transColor;


	public TicketPriorityAdapter(Context context, final List<TicketPriority> dataList) {
		this.dataList = dataList;
		tfMedium = TypefaceUtils.RobotoMedium(context);
		mLayoutInflater = LayoutInflater.from(context);
		transColor = ContextCompat.getColor(context, R.color.trans_white);
		// Writes the shared static colors from this context's resources.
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
		ViewHolder holder;
		// Inflation and the typeface are done once per new view; reused views get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new_dd, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
			holder.tvTitle.setTypeface(tfMedium);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind so a recycled view never keeps the color from its previous position;
		// position 0 is tinted translucent.
		if(position==0)
		{
			holder.tvTitle.setTextColor(COLOR_WHITE_TRANSPARENT);
		}
		else
		{
			holder.tvTitle.setTextColor(COLOR_WHITE);
		}
		// A null `Value` is shown as an empty string, clearing text left on reused views.
		holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).Value) ? dataList.get(position).Value : "");
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The closed spinner uses this layout; binding matches the drop-down.
			convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
			holder.tvTitle.setTypeface(tfMedium);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(position==0)
		{
			holder.tvTitle.setTextColor(COLOR_WHITE_TRANSPARENT);
		}
		else
		{
			holder.tvTitle.setTextColor(COLOR_WHITE);
		}
		holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).Value) ? dataList.get(position).Value : "");
		return convertView;
	}

	/**
	 * Holds the title view so recycled rows skip `findViewById`.
	 */
	static class ViewHolder {
		TextView tvTitle;
	}
}
