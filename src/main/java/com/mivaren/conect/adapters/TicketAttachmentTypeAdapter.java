/*
 * Supplies spinner-style rows for a list of `TicketAttachmentType` objects, showing each one's
 * `Value`. The closed view and the drop-down rows inflate different layouts but share the
 * holder-based recycling and the binding. The first entry is tinted translucent white and the rest
 * white. The two colors come from static fields that every constructor call overwrites with colors
 * resolved from the resources of that call's context.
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
import com.mivaren.conect.objects.TicketAttachmentType;

import java.util.List;

public class TicketAttachmentTypeAdapter extends BaseAdapter {
	/**
	 * Static, so all instances share them; each constructor replaces the initial 1 and 2 with
	 * resolved color values before this instance binds any row.
	 */
	private static int COLOR_WHITE = 1;
	private static int COLOR_WHITE_TRANSPARENT = 2;

	private final LayoutInflater mLayoutInflater;
	private final List<TicketAttachmentType> dataList;
	private final Typeface tfMedium;
	private final int transColor;


	public TicketAttachmentTypeAdapter(Context context, final List<TicketAttachmentType> dataList) {
		this.dataList = dataList;
		tfMedium = TypefaceUtils.RobotoMedium(context);
		mLayoutInflater = LayoutInflater.from(context);
		transColor = ContextCompat.getColor(context, R.color.trans_white);
		// Writes the shared static colors using the `Resources.getColor` overload that takes no
		// theme.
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
		// Inflation and the typeface happen only for a fresh view; recycled views bring their
		// holder back via the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new_dd, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
			holder.tvTitle.setTypeface(tfMedium);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a color, so a recycled view never keeps the tint from its previous
		// position.
		if (position == 0) {
			holder.tvTitle.setTextColor(COLOR_WHITE_TRANSPARENT);
		} else {
			holder.tvTitle.setTextColor(COLOR_WHITE);
		}
		// A null `Value` shows as an empty string and overwrites any text left from reuse.
		holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).Value) ? dataList.get(position).Value : "");
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Same binding as the drop-down, but with the layout for the closed spinner.
			convertView = mLayoutInflater.inflate(R.layout.item_spinner_ticket_new, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(android.R.id.title);
			holder.tvTitle.setTypeface(tfMedium);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			holder.tvTitle.setTextColor(COLOR_WHITE_TRANSPARENT);
		} else {
			holder.tvTitle.setTextColor(COLOR_WHITE);
		}
		holder.tvTitle.setText(Validate.isNotNull(dataList.get(position).Value) ? dataList.get(position).Value : "");
		return convertView;
	}

	/**
	 * Caches the title view found at inflation.
	 */
	static class ViewHolder {
		TextView tvTitle;
	}
}
