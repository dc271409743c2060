/*
 * Shows a list of notification records in a RecyclerView, drawing each null entry as a full-width
 * progress row and every other entry as a notification card. When the RecyclerView uses a
 * LinearLayoutManager, the constructor adds a scroll listener. That listener calls the
 * OnLoadMoreListener once the last visible item comes within five positions of the end, then
 * blocks further calls until setLoaded clears the loading flag. Taps on a card's redirect text or
 * delete icon go to the OnItemClickListener with the bound notification and a position read at tap
 * time. The list is kept by reference, so later changes the caller makes to it are what the
 * adapter reads.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.ws.callback.CallbackNotification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    private static final String TAG = NotificationAdapter.class.getName();
    /**
     * Returned by getItemViewType for every non-null entry.
     */
    public static final int VIEW_LIST = 1;
    /**
     * Marks null entries; onCreateViewHolder checks only for this value, so any other type
     * inflates a notification card.
     */
    private static final int VIEW_PROGRESS = 0;
    private final List<CallbackNotification.Data.Notification> mDataList;//  for display data
    private OnItemClickListener mListener;
    /**
     * Both are refreshed on every scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * With 20 items loaded, a last visible position of 15 triggers a load (20 <= 15 + 5), but
     * position 14 does not (20 <= 19 is false).
     */
    private final int visibleThreshold = 5;//fetch data from webservice when remaining only 5 items
    private OnLoadMoreListener loadListener;
    /**
     * Set by the scroll listener and cleared only by setLoaded, so the caller must call setLoaded
     * after every fetch, including a failed one, or paging stops.
     */
    private boolean loading = false;//used to stop call for loading more data while already fetching.

    public NotificationAdapter(Context context,
                               RecyclerView recyclerView,
                               List<CallbackNotification.Data.Notification> dataList,
                               OnItemClickListener listener) {

        this.mDataList = dataList;
        setOnItemClickListener(listener);
        // Other layout managers get no scroll listener, so onLoadMore is never called for them.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            //setting pagination
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = layoutManager.getItemCount();
                            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            // The flag is set before the listener runs, so scroll events during a
                            // fetch do not ask again. It is set even when no load listener is
                            // registered, so a listener added later fires only after setLoaded.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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
        if (viewType == VIEW_PROGRESS) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress_horizontal, parent, false);
            holder = new LoadingViewHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            // The position indexes the shared list directly; a non-null entry is guaranteed here
            // because getItemViewType chose the card type from the same null check.
            CallbackNotification.Data.Notification data1 = mDataList.get(position);
            if (Utility.isNotNull(data1.Title)) {
                itemHolder.tv_notificationType.setText(data1.Title);
            }
            // An empty fallback keeps a recycled holder from showing the previous notification's
            // description.
            if (Utility.isNotNull(data1.Descr)) {
                itemHolder.tv_notificationDetail.setText(data1.Descr);
            } else {
                itemHolder.tv_notificationDetail.setText("");
            }

            // Only type IDs 1, 2 and 4 show the redirect link, labelled "Go to " followed by the
            // record's NotificationType text.
            if (data1.NotificationTypeID == 1
                    || data1.NotificationTypeID == 2
                    || data1.NotificationTypeID == 4) {
                itemHolder.tv_redirect.setVisibility(View.VISIBLE);
                if (Utility.isNotNull(data1.NotificationType)) {
                    itemHolder.tv_redirect.setText("Go to " + data1.NotificationType);
                }
            } else {
                itemHolder.tv_redirect.setVisibility(View.GONE);
            }

            // The delete icon appears only for notifications flagged as clearable.
            if (data1.canClear) {
                itemHolder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                itemHolder.iv_delete.setVisibility(View.GONE);
            }

            // Listeners are reattached on every bind so each captures the notification now bound
            // to this holder.
            final CallbackNotification.Data.Notification data = data1;
            //for handling events.
            itemHolder.tv_redirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the adapter position at click time rather than the bound position.
                    mListener.onItemGotoClick(itemHolder, data, itemHolder.getAdapterPosition());
                }
            });
            // The delete callback gets the layout position, which can differ from the adapter
            // position while adapter updates are still pending; mListener must be non-null when
            // either view is tapped.
            itemHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemDeleteClick(itemHolder, data, itemHolder.getLayoutPosition());
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            // Full span makes the progress row stretch across every column when a
            // StaggeredGridLayoutManager lays it out.
            StaggeredGridLayoutManager.LayoutParams layoutParams
                    = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null progress placeholders, so adding or removing one changes the
        // size the RecyclerView sees.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position) != null
                ? VIEW_LIST
                : VIEW_PROGRESS;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //resets the loading flag once the requested data has arrived
    public void setLoaded() {
        // Re-arms the scroll listener so the next approach to the end can request another page.
        loading = false;
    }

    //listener called when the end of the list is reached
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        // Can be set after construction; the scroll listener reads the current field each time it
        // triggers.
        this.loadListener = onLoadMoreListener;
    }

    /**
     * Holds the row for a null entry: an indeterminate spinner with its click listener cleared.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            progressBar.setIndeterminate(true);
            view.setOnClickListener(null);
        }
    }

    /**
     * Public and static so OnItemClickListener implementations can receive it. It looks up the
     * card's views once, gives the title the black weight and the other text the light weight, and
     * underlines the redirect text.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_notificationType;
        TextView tv_notificationDetail;
        TextView tv_date;
        TextView tv_redirect;
        ImageView iv_delete;

        ItemHolder(View view) {
            super(view);
            Typeface veluxe = TypefaceUtils.RobotoBlack(view.getContext());
            Typeface RobotoLight = TypefaceUtils.RobotoLight(view.getContext());
            tv_notificationType = (TextView) view.findViewById(R.id.tv_notification_type);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_notificationDetail = (TextView) view.findViewById(R.id.tv_notification_detail);
            tv_redirect = (TextView) view.findViewById(R.id.tv_redirect);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            tv_notificationType.setTypeface(veluxe);
            tv_date.setTypeface(RobotoLight);
            tv_notificationDetail.setTypeface(RobotoLight);
            tv_redirect.setTypeface(RobotoLight);
            tv_redirect.setPaintFlags(tv_redirect.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }

    }

    /**
     * Called at most once per loading cycle, on the scroll thread, when the user nears the end of
     * the list.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The delete callback receives a layout position and the redirect callback an adapter
     * position, both read at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemDeleteClick(ItemHolder holder, CallbackNotification.Data.Notification data, int layoutPosition);

        void onItemGotoClick(ItemHolder holder, CallbackNotification.Data.Notification data, int adapterPosition);
    }

}
