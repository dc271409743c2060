/*
 * Binds a child row of the business-domain list: the sub-domain name on a fixed blue background,
 * with a checked or unchecked icon taken from isChecked. An entry named "z" shows its
 * Other_Business_Domain text with no check icon, and hides the text when that value is not valid.
 * Tapping the row reports the layout position, the stored parent position, the bound item and its
 * ParentDomain to the listener, unless the displayed text is "Other".
 */
package com.mivaren.conect.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.BusinessDomainAdapter;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.AboutSubBusinessDomain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubBusinessViewHolder extends ChildViewHolder {
	private static final String TAG = "SubBusinessViewHolder";

	private final TextView tvSubBusinessDomain;
	private final ImageView ivCheckDomain;

	private AboutSubBusinessDomain subBusinessDomain;

	private final BusinessDomainAdapter.OnDomainClickListener itemlistener;
	private int parentPosition;
	List<Integer> defaultColor = Arrays.asList(R.color.group_position_1, R.color.group_position_1, R.color.group_position_1, R.color.group_position_1);
	List<Integer> color = new ArrayList<>();
	private static final String OTHER = "Other";

	public SubBusinessViewHolder(View itemView, final BusinessDomainAdapter.OnDomainClickListener itemlistener) {
		super(itemView);

		this.itemlistener = itemlistener;
		tvSubBusinessDomain = (TextView) itemView.findViewById(R.id.tvSubBusinessDomain);
	  ivCheckDomain = (ImageView) itemView.findViewById(R.id.ivCheckDomain);
		// The click reads the subBusinessDomain and parentPosition fields that bind sets, so it
		// reports whatever item was bound last. The "Other" test compares the displayed text, so a
		// "z" row whose custom text is "Other" ignores taps as well.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemlistener != null && !tvSubBusinessDomain.getText().toString().equalsIgnoreCase(OTHER)) {
					itemlistener.onDomainClick(getLayoutPosition(), parentPosition, subBusinessDomain, subBusinessDomain.ParentDomain);
				}
			}
		});
	}

	public void bind(final AboutSubBusinessDomain subBusinessDomain, int parentPosition) {
		this.subBusinessDomain = subBusinessDomain;
		this.parentPosition = parentPosition;
		tvSubBusinessDomain.setText(subBusinessDomain.SubBusinessDomain);
		// The color is fixed for every row; the position passed in does not affect it.
		itemView.setBackgroundColor(Color.parseColor("#0093c9"));

		// This icon is overwritten for normal rows in the else branch below, and hidden for "z"
		// rows.
		if (subBusinessDomain.isChecked) {
			ivCheckDomain.setSelected(true);
			ivCheckDomain.setImageResource(R.drawable.ic_bd_checked);
		} else {
			ivCheckDomain.setSelected(false);
			ivCheckDomain.setImageResource(R.drawable.ic_bd_unchecked);
		}
	  // The marker match ignores case, so "Z" also takes this branch.
	  if (subBusinessDomain.SubBusinessDomain.equalsIgnoreCase("z")){
			ivCheckDomain.setVisibility(View.GONE);
			// When Validate.isNotNull rejects the custom text, the row shows neither text nor
			// icon, only its background.
			if(Validate.isNotNull(subBusinessDomain.Other_Business_Domain)){
				tvSubBusinessDomain.setText(subBusinessDomain.Other_Business_Domain);
				tvSubBusinessDomain.setVisibility(View.VISIBLE);
			} else {
				tvSubBusinessDomain.setVisibility(View.GONE);
			}
		} else {
			// Both views are made visible again, because a recycled holder may still carry the
			// GONE states from an earlier "z" row.
			ivCheckDomain.setVisibility(View.VISIBLE);
			tvSubBusinessDomain.setVisibility(View.VISIBLE);
			if(subBusinessDomain.isChecked){
				ivCheckDomain.setSelected(true);
				ivCheckDomain.setImageResource(R.drawable.ic_bd_checked);
			}else{
				ivCheckDomain.setSelected(false);
				ivCheckDomain.setImageResource(R.drawable.ic_bd_unchecked);
			}
		}
	}
}
