/*
 * Binds a list of JobListItem job postings to card rows for a list hosted by a Fragment, inflating
 * item_redeploy_me_job_card only when no recycled row is offered and caching its child views in a
 * ViewHolder kept as the row's tag. Each getView call fills location, title, description, the two
 * experience bounds and an optional Glide-loaded photo, hiding any field whose value fails
 * Validate.isNotNull. Tapping the view-description text opens JobDetailActivity for that job
 * through the fragment when CommonClass reports the device online, and shows a no-internet toast
 * otherwise.
 */
package com.mivaren.conect.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivaren.conect.JobDetailActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.JobListItem;

import java.util.List;
import java.util.Locale;

public class RedeployMeJobCardAdapter extends BaseAdapter {
	private final LayoutInflater     mLayout;
	private final Fragment           fragment;
	/**
	 * Built from the fragment's activity and used only by the click handler, for the online check
	 * and the toast.
	 */
	private final CommonClass        CC;
	private       Typeface           tfBook;
	private       Typeface           tfBlack;
	private       Typeface           tfLight;
	private       List<JobListItem>  mData;
	
	public RedeployMeJobCardAdapter(Fragment _fragment, List<JobListItem> data) {
		this.mData = data;
		this.fragment = _fragment;
		CC = new CommonClass(_fragment.getActivity());
		// The inflater and typefaces come from fragment.getContext(), so the fragment must be
		// attached when the adapter is constructed.
		mLayout = LayoutInflater.from(fragment.getContext());
		// Typefaces are resolved once here and reused on every getView call.
		tfBook = TypefaceUtils.RobotoMedium(fragment.getContext());
		tfBlack = TypefaceUtils.RobotoBlack(fragment.getContext());
		tfLight = TypefaceUtils.RobotoLight(fragment.getContext());
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}
	
	@Override
	public JobListItem getItem(int position) {
		return mData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The ID is just the position, so IDs shift when rows are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means nothing can be recycled, so the layout is inflated and its
		// views looked up once; a recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = mLayout.inflate(R.layout.item_redeploy_me_job_card, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final JobListItem item = getItem(position);
		holder.tvLocation.setText(item.location());
		// Visibility is set on every bind because a recycled row keeps whatever state the previous
		// item left it in.
		holder.tvLocation.setVisibility(Validate.isNotNull(item.location()) ? View.VISIBLE : View.GONE);
		holder.tvLocation.setTypeface(tfBook);
		
		holder.tvTitle.setText(item.JobTitle);
		holder.tvTitle.setVisibility(Validate.isNotNull(item.JobTitle) ? View.VISIBLE : View.GONE);
		holder.tvTitle.setTypeface(tfBlack);
		
		holder.tvDesc.setText(item.ShortDesc);
		holder.tvDesc.setVisibility(Validate.isNotNull(item.ShortDesc) ? View.VISIBLE : View.GONE);
		holder.tvDesc.setTypeface(tfBlack);
		
		// For example, MinExperience 3 is shown as "3 Years", with digits in the default locale.
		holder.tvMinExperience.setText(String.format(Locale.getDefault(), "%d Years", item.MinExperience));
		holder.tvMinExperience.setTypeface(tfBook);
		holder.tvMinExperienceLabel.setTypeface(tfLight);
		
		holder.tvMaxExperience.setText(String.format(Locale.getDefault(), "%d Years", item.MaxExperience));
		holder.tvMaxExperience.setTypeface(tfBook);
		holder.tvMaxExperienceLabel.setTypeface(tfLight);
		
		if (Validate.isNotNull(item.ImagesLink)) {
			RequestOptions options = new RequestOptions().centerCrop();
			Glide.with(holder.ivPhoto.getContext())
					.load(item.ImagesLink)
					.apply(options)
					.into(holder.ivPhoto);
		}
		// Applied whether or not a load was started, so a recycled row that showed a photo is
		// hidden when the new item has no link.
		holder.ivPhoto.setVisibility(Validate.isNotNull(item.ImagesLink) ? View.VISIBLE : View.GONE);
		
		// The listener is replaced on each bind so that it captures this row's item rather than an
		// earlier one.
		holder.tvViewDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CC.isOnline()) {
					Intent i = new Intent(fragment.getActivity(), JobDetailActivity.class);
					i.putExtra("extraJobId", item.Job_Posting_ID);
					// Started from the fragment so the result comes back to the fragment's
					// onActivityResult with request code 1018.
					fragment.startActivityForResult(i, 1018);
				}
				else {
					CC.showToast(R.string.msg_no_internet);
				}
			}
		});
		
		
		return convertView;
	}
	
	public static class ViewHolder {
		TextView  tvLocation;
		TextView  tvTitle;
		TextView  tvMinExperience;
		TextView  tvMinExperienceLabel;
		TextView  tvMaxExperience;
		TextView  tvMaxExperienceLabel;
		TextView  tvDesc;
		ImageView ivPhoto;
		TextView  tvViewDescription;
		
		public ViewHolder(View _view) {
			tvLocation = _view.findViewById(R.id.tv_redeploy_location);
			tvTitle = _view.findViewById(R.id.tv_redeploy_title);
			tvDesc = _view.findViewById(R.id.tv_redeploy_desc);
			tvMinExperienceLabel = _view.findViewById(R.id.tv_redeploy_minExperience_label);
			tvMinExperience = _view.findViewById(R.id.tv_redeploy_minExperience);
			tvMaxExperienceLabel = _view.findViewById(R.id.tv_redeploy_maxExperience_label);
			tvMaxExperience = _view.findViewById(R.id.tv_redeploy_maxExperience);
			tvViewDescription = _view.findViewById(R.id.tvViewDescription);
			ivPhoto = _view.findViewById(R.id.iv_redeploy_image);
		}
	}
}
