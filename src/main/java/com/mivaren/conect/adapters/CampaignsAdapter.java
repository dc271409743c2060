/*
 * Shows campaigns in a RecyclerView, each row with an icon decoded from a Base64 string and a
 * button that opens the campaign detail screen. The constructor hooks a scroll listener onto the
 * list's LinearLayoutManager for paging: once the last visible row comes within the threshold of
 * the item count, it sets the loading flag and asks the load-more listener for more data. The flag
 * stays set until the caller calls setLoaded, so each page is requested once. The list is held by
 * reference, so the caller adds items to it and then notifies the adapter.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivaren.conect.CampaignsDetailActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.objects.AppliedJobItem;
import com.mivaren.conect.ws.callback.CallbackCampaignList;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class CampaignsAdapter extends RecyclerView.Adapter {
    private static final String TAG = CampaignsAdapter.class.getCanonicalName();

    /**
     * View-type codes returned by getItemViewType: a non-null entry is a data row and a null entry
     * marks a progress row.
     */
    private static final int DATAVIEW = 1;
    private static final int PROGRES = 2;
    public Context mContext;
    View view;
    private OnProjectClickListener mListener;
    private final List<CallbackCampaignList.tCampaignLists> mDataList;
    private int first;
    private int last;
    private int total;
    private OnLoadMoreListener loadListener;
    private boolean loading;
    /**
     * Number of rows left below the last visible one that triggers a load, e.g. with 20 items a
     * load starts once row 15 is the last visible (20 <= 15 + 5).
     */
    private final int threshold = 5;

    public CampaignsAdapter(Context context, RecyclerView recyclerView, List<CallbackCampaignList.tCampaignLists> mDataList) {
        this.mDataList = mDataList;
        this.mContext = context;
        // The layout manager must be set before this adapter is built; otherwise no scroll
        // listener is added and load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView groupRecyclerView, int dx, int dy) {
                    super.onScrolled(groupRecyclerView, dx, dy);
                    total = linearLayoutManager.getItemCount();
                    first = linearLayoutManager.findFirstVisibleItemPosition();
                    last = linearLayoutManager.findLastVisibleItemPosition();
                    // Worked example: total 30 and last 24 gives 30 <= 29, false, so nothing
                    // happens; scrolling until last is 25 gives 30 <= 30 and starts a load.
                    if (!loading && total <= (last + threshold)) {
                        // Set before the callback so that further scroll events during the same
                        // load do not call it again; it stays true even when no listener is
                        // registered.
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
        // Each call overwrites the shared view field with the newest inflated row.
        this.view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaigns_list, parent, false);
        return new itemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        if (viewholder instanceof itemViewHolder) {

            final itemViewHolder holder = (itemViewHolder) viewholder;

            final CallbackCampaignList.tCampaignLists mData = mDataList.get(position);

            // Icon path: Base64 text is decoded to bytes, turned into a Bitmap, re-encoded as PNG
            // (lossless, so the quality value has no effect) and handed to Glide as bytes. Glide
            // caches the decoded resource on disk, keeps the memory cache on, skips the fade and
            // shows a half-size thumbnail first.
            if (Utility.isNotNull(mData.CampaignIconFile)) {
                byte[] icon = Base64.decode(mData.CampaignIconFile, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .skipMemoryCache(false)
                        .dontAnimate();
                Glide.with(mContext).asBitmap().apply(requestOptions).load(bos.toByteArray())
                        .thumbnail(0.5f)
                        .into(holder.iv_campaigns);

            } else {
                // Clearing the image stops a recycled row from still showing the icon of the
                // campaign it was last bound to.
                holder.iv_campaigns.setImageBitmap(null);
            }

            // Replaced on every bind, so the click always uses the campaign bound to this row at
            // that moment.
            holder.btn_campaigns.setOnClickListener(view -> {
                // When offline the detail screen is not opened; only a toast is shown.
                if (Utility.isOnline(mContext)) {

                    Intent intent_cam_dtl = new Intent(mContext, CampaignsDetailActivity.class);
                    // The detail screen receives the campaign id under "CampaignID" and the
                    // campaign name under "title".
                    intent_cam_dtl.putExtra("CampaignID", mData.CampaignID);
                    intent_cam_dtl.putExtra("title", mData.CampaignName);
                    mContext.startActivity(intent_cam_dtl);

                } else {
                    MessageUtils.showToast(mContext, R.string.msg_no_internet);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position) != null ? DATAVIEW : PROGRES;
    }

    public void setOnProjectClickListener(OnProjectClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Clears the loading flag so that the next scroll near the end can request another page; call
     * it once the requested data has arrived.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Row-click callback; setOnProjectClickListener stores it in mListener.
     */
    public interface OnProjectClickListener {
        void onProjectClick(AppliedJobItem mData, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Row holding an indeterminate progress bar; its click listener is cleared so tapping the row
     * does nothing.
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
     * Caches the icon and button views of a campaign row so each bind skips the findViewById
     * lookups.
     */
    static class itemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_campaigns;
        Button btn_campaigns;


        itemViewHolder(View view) {
            super(view);

            iv_campaigns = view.findViewById(R.id.iv_campaigns);
            btn_campaigns = view.findViewById(R.id.btn_campaigns);


        }
    }

}
