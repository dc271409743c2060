/*
 * Backs a paged RecyclerView of JobListItem rows in which a null list entry stands for a loading
 * footer: getItemViewType maps null to a progress row and anything else to a job row. When the
 * RecyclerView uses a LinearLayoutManager, the constructor attaches a scroll listener that asks
 * the registered OnLoadMoreListener for more data once the last visible row is within
 * visibleThreshold of the end. The loading flag then blocks further requests until the owner calls
 * setLoaded, so the expected order is onLoadMore, update the list, then setLoaded. Row taps go to
 * an OnItemClickListener with the row's current adapter position.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.JobListItem;

import java.util.List;
import java.util.Locale;

public class RedeployMeJobListAdapter extends RecyclerView.Adapter {

	/**
	 * View types returned by getItemViewType and checked in onCreateViewHolder; a null entry gives
	 * VIEW_PROGRESS.
	 */
	public static final  int    VIEW_LIST          = 1;
	private static final int    VIEW_PROGRESS      = 0;
	private              Typeface tfBook;
	private              Typeface tfBlack;
	private              Typeface tfLight;
	private       int            lastVisibleItem;
	private       int            totalItemCount;
	private       OnLoadMoreListener loadListener;
	/**
	 * Number of rows left past the last visible one at which more data is requested.
	 */
	private final int visibleThreshold = 5;
	private final List<JobListItem>  dataList;
	private       OnItemClickListener onItemClick;
	private       boolean            loading       = false;

	public RedeployMeJobListAdapter(Context context, RecyclerView recyclerView, List<JobListItem> dataItems) {

		this.dataList = dataItems;
		tfBook = TypefaceUtils.RobotoMedium(context);
		tfBlack = TypefaceUtils.RobotoBlack(context);
		tfLight = TypefaceUtils.RobotoLight(context);
		// With any other layout manager no scroll listener is added, so onLoadMore is never
		// triggered by this adapter.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					// With 20 items and row 15 last visible, 20 <= 15 + 5 holds and a load starts;
					// with row 14 last visible, 20 <= 19 fails and nothing happens.
					totalItemCount = layoutManager.getItemCount();
					lastVisibleItem = layoutManager.findLastVisibleItemPosition();
					if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
						// End has been reached
						loading = true;
						// Posted: the listener adds a footer row, and the adapter must not change
						// inside a scroll callback (it can run within a layout pass, and the change
						// would then never be laid out).
						if (loadListener != null) recyclerView.post(loadListener::onLoadMore);
					}
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		View                    view;
		// viewType is whatever getItemViewType returned for the position, so a null entry gets the
		// horizontal progress layout.
		if (viewType == VIEW_PROGRESS) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_horizontal, parent, false);
			viewHolder = new LoadingViewHolder(view);
		}
		else {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeploy_me_job_list, parent, false);
			viewHolder = new ItemHolder(view);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof ItemHolder) {
			final ItemHolder vh = (ItemHolder) holder;
			final JobListItem item = dataList.get(position);
			// An absent location is replaced with an empty string, and the next line hides the
			// view anyway.
			vh.tvLocation.setText(Validate.isNotNull(item.location()) ? item.location() : "");
			vh.tvLocation.setVisibility(Validate.isNotNull(item.location()) ? View.VISIBLE : View.GONE);
			vh.tvLocation.setTypeface(tfBook);

			vh.tvTitle.setText(item.JobTitle);
			vh.tvTitle.setVisibility(Validate.isNotNull(item.JobTitle) ? View.VISIBLE : View.GONE);
			vh.tvTitle.setTypeface(tfBlack);

			vh.tvDesc.setText(item.ShortDesc);
			vh.tvDesc.setVisibility(Validate.isNotNull(item.ShortDesc) ? View.VISIBLE : View.GONE);
			vh.tvDesc.setTypeface(tfBlack);

			// For example, MinExperience 2 and MaxExperience 5 give "2 - 5 Years".
			vh.tvExperience.setText(String.format(Locale.getDefault(), "%d - %d Years", item.MinExperience, item.MaxExperience));
			vh.tvExperience.setTypeface(tfLight);

			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition is read at click time, so it reflects inserts or removals
					// since binding and can be RecyclerView.NO_POSITION for a row being removed;
					// item is the entry captured at bind.
					if (onItemClick != null) onItemClick.onItemClick(vh.getAdapterPosition(), item);
				}
			});
		}
		else if (holder instanceof LoadingViewHolder) {
			// Full-span params let the footer stretch across every column when the list is laid
			// out by a StaggeredGridLayoutManager.
			StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setFullSpan(true);
			holder.itemView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Only list entries decide the type, so the caller adds a null element to show the footer
		// and removes it to hide it.
		return (dataList.get(position) != null) ? VIEW_LIST : VIEW_PROGRESS;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClick) {
		this.onItemClick = onItemClick;
	}

	/**
	 * Must be called after a load completes; until then the scroll listener never calls onLoadMore
	 * again.
	 */
	public void setLoaded() {
		loading = false;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadListener = listener;
	}

	private class LoadingViewHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;

		LoadingViewHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
			progressBar.setIndeterminate(true);
			// Clears any click handler so taps on the footer do nothing.
			view.setOnClickListener(null);
		}
	}

	static class ItemHolder extends RecyclerView.ViewHolder {

		TextView tvTitle;
		TextView tvExperience;
		TextView tvLocation;
		TextView tvDesc;
		TextView tvViewDescription;

		ItemHolder(View view) {
			super(view);
			tvTitle = view.findViewById(R.id.tv_redeploy_title);
			tvExperience = view.findViewById(R.id.tv_redeploy_exp);
			tvLocation = view.findViewById(R.id.tv_redeploy_location);
			tvDesc = view.findViewById(R.id.tv_redeploy_desc);
			tvViewDescription = view.findViewById(R.id.tvViewDescription);
		}
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnItemClickListener {
		void onItemClick(int position, JobListItem dataModel);
	}
}
