/*
 * Lists tickets in a RecyclerView with timeline connectors and a load-more progress row. A null
 * entry in the data list stands for the progress row. `getItemViewType` maps a null entry to
 * VIEW_PROGRESS and a ticket to a timeline type from `TimelineType`, based on its position and the
 * item count. `onBindViewHolder` turns the two connector views on or off from that type. With a
 * `LinearLayoutManager`, a scroll listener fires `onLoadMore` once the end comes near, then stays
 * quiet until the caller calls `setLoaded`. A click listener receives the position and the ticket.
 */
package com.mivaren.conect.adapters;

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
import com.mivaren.conect.objects.Ticket;
import com.mivaren.conect.widget.TimelineType;

import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter {

	private final static String TAG = TicketListAdapter.class.getName();

	private static final int VIEW_LIST = 1;
	private static final int VIEW_PROGRESS = -1;

	/**
	 * Held by reference: the caller appends tickets (or a null progress entry) to this same list
	 * and then notifies the adapter.
	 */
	private final List<Ticket> dataList;
	private OnItemClickListener clickListener;
	private OnLoadMoreListener loadListener;

	/**
	 * Written only by the scroll listener, each time the list scrolls.
	 */
	private int totalItemCount;
	private int lastVisibleItem;
	/**
	 * Load-more fires when the last visible position is within this many rows of the end.
	 */
	private final int visibleThreshold = 5;
	/**
	 * Set true when `onLoadMore` is requested; stays true, blocking further requests, until
	 * `setLoaded` clears it.
	 */
	private boolean loading = false;


	public TicketListAdapter(final List<Ticket> data, RecyclerView rv) {
		dataList = data;

		// Under any other layout manager no scroll listener is added, so `onLoadMore` is never
		// called.
		if (rv.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();

			rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					// Example: with 20 items, the last visible position 15 gives 20 <= 20 and
					// triggers a load; position 14 gives 20 <= 19 and does not.
					if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
						// Set before calling the listener, so further scroll events during the
						// callback cannot trigger a second request.
						loading = true;
						if (loadListener != null) {
							loadListener.onLoadMore();
						}
					}
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Every type other than VIEW_PROGRESS, including all timeline types, gets a ticket holder.
		if (viewType == VIEW_PROGRESS) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_progress_horizontal, parent, false);
			holder = new LoadingViewHolder(view);

		} else { // VIEW_LIST
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_list, parent, false);
			holder = new TicketHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof TicketHolder) {
			final TicketHolder holder1 = (TicketHolder) holder;
			holder1.ticket = dataList.get(position);
			holder1.tvDate.setText(holder1.ticket.getTicketDate());
			holder1.tvId.setText(Validate.isNotNull(dataList.get(position).Ticket_ID + "") ? "ID: " + holder1.ticket.Ticket_ID : "");
			holder1.tvStatus.setText(Validate.isNotNull(dataList.get(position).Status) ? holder1.ticket.Status : "");
			holder1.tvTitle.setText(Validate.isNotNull(dataList.get(position).Subject) ? dataList.get(position).Subject : "");
			holder1.tvArea.setText(Validate.isNotNull(dataList.get(position).Area) ? dataList.get(position).Area : "");

			// Type 1 hides the start connector, type 2 hides the end connector, type 3 hides both,
			// and any other type shows both; each branch sets both views because recycled holders
			// keep their old visibility.
			if (holder1.getItemViewType() == 1) {
				holder1.viewTimelineStart.setVisibility(View.INVISIBLE);
				holder1.viewTimelineEnd.setVisibility(View.VISIBLE);
			} else if (holder1.getItemViewType() == 2) {
				holder1.viewTimelineStart.setVisibility(View.VISIBLE);
				holder1.viewTimelineEnd.setVisibility(View.INVISIBLE);
			} else if (holder1.getItemViewType() == 3) {
				holder1.viewTimelineStart.setVisibility(View.INVISIBLE);
				holder1.viewTimelineEnd.setVisibility(View.INVISIBLE);
			} else {
				holder1.viewTimelineStart.setVisibility(View.VISIBLE);
				holder1.viewTimelineEnd.setVisibility(View.VISIBLE);
			}
			// A fresh listener is attached on each bind. It reads the adapter position at click
			// time, so it follows moves made since binding, and it ignores NO_POSITION.
			holder1.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder1.getAdapterPosition();
					if (clickListener != null && pos != RecyclerView.NO_POSITION) {
						clickListener.onItemClick(pos, dataList.get(pos));
					}
				}
			});
		} else if (holder instanceof LoadingViewHolder) {
			// Full-span params make the progress row stretch across every column when the list is
			// in a staggered grid; these params are still valid `RecyclerView.LayoutParams` under
			// other managers.
			StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			layoutParams.setFullSpan(true);
			holder.itemView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Calls `getItemCount`, so the timeline type depends on the list's current size, progress
		// entries included.
		return dataList.get(position) != null ? TimelineType.getTimeLineViewType(position, getItemCount()) : VIEW_PROGRESS;
	}

	@Override
	public int getItemCount() {
		// Counts null progress entries as items.
		return dataList.size();
	}

	/**
	 * Must be called after a load finishes, or no further `onLoadMore` will ever fire.
	 */
	public void setLoaded() {
		loading = false;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnItemClickListener {
		void onItemClick(int position, Ticket ticket);
	}

	private class TicketHolder extends RecyclerView.ViewHolder {
		TextView tvDate;
		TextView tvId;
		TextView tvStatus;
		TextView tvTitle;
		TextView tvArea;
		TextView tvDetail;
		View viewTimelineStart;
		View viewTimelineEnd;
		Ticket ticket;

		TicketHolder(View itemView) {
			super(itemView);

			Typeface tfTitleRobotoBlack = TypefaceUtils.RobotoBlack(itemView.getContext());
			Typeface tfTitleRobotoMedium = TypefaceUtils.RobotoMedium(itemView.getContext());

			tvDate = (TextView) itemView.findViewById(R.id.tvTicketDate);
			tvDate.setTypeface(tfTitleRobotoBlack);
			tvId = (TextView) itemView.findViewById(R.id.tvTicketId);
			tvId.setTypeface(tfTitleRobotoBlack);
			tvStatus = (TextView) itemView.findViewById(R.id.tvTicketStatus);
			tvStatus.setTypeface(tfTitleRobotoMedium);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTicketTitle);
			tvTitle.setTypeface(tfTitleRobotoBlack);
			tvArea = (TextView) itemView.findViewById(R.id.tvTicketArea);
			tvArea.setTypeface(tfTitleRobotoMedium);
			tvDetail = (TextView) itemView.findViewById(R.id.tvTicketDetail);
			tvDetail.setTypeface(tfTitleRobotoMedium);
			viewTimelineStart = itemView.findViewById(R.id.viewTimelineStart);
			viewTimelineEnd = itemView.findViewById(R.id.viewTimelineEnd);
		}
	}

	private class LoadingViewHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;

		LoadingViewHolder(View itemView) {
			super(itemView);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
			progressBar.setIndeterminate(true);
			// Clears any click handler so tapping the progress row does nothing.
			itemView.setOnClickListener(null);
		}
	}
}
