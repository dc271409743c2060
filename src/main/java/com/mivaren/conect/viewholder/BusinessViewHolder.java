/*
 * Binds a parent row of the business-domain list. The row shows the domain name and its sub-domain
 * count in parentheses, and the count is hidden unless it is positive. The expand arrow's selected
 * state follows the expanded state passed to setExpanded.
 */
package com.mivaren.conect.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.objects.AboutBusinessDomain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessViewHolder extends ParentViewHolder {
	private final TextView tvBusinessDomain;
	private final TextView tvDomainCounter;
	private final ImageView ivBusinessDomain;

	List<Integer> defaultColor = Arrays.asList(R.color.group_position_1, R.color.group_position_1, R.color.group_position_1, R.color.group_position_1);
	List<Integer> color = new ArrayList<>();

	public BusinessViewHolder(View itemView) {
		super(itemView);

		tvBusinessDomain = (TextView) itemView.findViewById(R.id.tvBusinessDomain);
		tvDomainCounter = (TextView) itemView.findViewById(R.id.tvDomainCounter);
		tvBusinessDomain.setSingleLine(true);
		tvDomainCounter.setSingleLine(true);
		tvBusinessDomain.setSelected(true);
		tvDomainCounter.setSelected(true);
		ivBusinessDomain = (ImageView) itemView.findViewById(R.id.arrow_expand_imageview);
	}

	public void bind(AboutBusinessDomain businessDomain, int position) {
		// Each pass appends the four default entries to color before reading index ii, so that
		// index always exists. For example, position 2 makes three passes, adds twelve entries and
		// ends by setting color.get(2). Every entry is group_position_1, so every row ends with
		// that background.
		for (int ii = 0; ii <= position; ii++) {
			for (int i = 0; i < defaultColor.size(); i++) {
				color.add(defaultColor.get(i));
			}
			itemView.setBackgroundResource(color.get(ii));
		}
		tvBusinessDomain.setText(businessDomain.BusinessDomain);
		tvDomainCounter.setText(" (" + businessDomain.mSubDomainCount + ")");

		// A count of zero or less hides the counter; its text is still set above.
		if(businessDomain.mSubDomainCount > 0){
			tvDomainCounter.setVisibility(View.VISIBLE);
		} else {
			tvDomainCounter.setVisibility(View.GONE);
		}
	}

	/**
	 * The parent's expansion handling runs first, then the same state is mirrored onto the arrow's
	 * selected state.
	 */
	@Override
	public void setExpanded(boolean expanded) {
		super.setExpanded(expanded);

		ivBusinessDomain.setSelected(expanded);
	}
}
