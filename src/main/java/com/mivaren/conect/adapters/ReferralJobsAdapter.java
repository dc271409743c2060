/*
 * Shows referral job postings of type CallbackReferralJobsList.tPostingJobLists in a RecyclerView,
 * where a null list entry becomes a progress row and every other entry a job row. Each job row
 * offers three actions: an underlined more-detail link that shows the full project description in
 * a custom alert, a share button that sends the posting's shareLink through the system chooser,
 * and an underlined refer-a-friend link that opens ReferAFriendActivity with the job's ID and
 * title. A scroll listener, attached only for a LinearLayoutManager, calls
 * OnLoadMoreListener.onLoadMore when the end is near, and the loading flag stops repeat calls
 * until setLoaded is invoked.
 */
package com.mivaren.conect.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.R;
import com.mivaren.conect.ReferAFriendActivity;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.AppliedJobItem;
import com.mivaren.conect.ws.callback.CallbackReferralJobsList;

import java.util.ArrayList;

public class ReferralJobsAdapter extends RecyclerView.Adapter {
    private static final int DATAVIEW = 1;
    private static final int PROGRES = 2;


    private static final String TAG = "com.mivaren.conect.adapters.ReferralJobsAdapter";
    /**
     * Used to show the alert and toast and to start the share and refer activities; the alert
     * casts it to Activity, so it must be one.
     */
    public Context mContext;
    private OnProjectClickListener mListener;
    /**
     * These three counters are refreshed from the layout manager on every scroll event.
     */
    private int last;
    private int first;
    private int total;
    private boolean loading;
    private OnLoadMoreListener loadListener;
    /**
     * Rows left past the last visible one at which onLoadMore is requested.
     */
    private final int threshold = 5;

    private final ArrayList<CallbackReferralJobsList.tPostingJobLists> mDataList;


    View view;

    public ReferralJobsAdapter(Context context, RecyclerView recyclerView, ArrayList<CallbackReferralJobsList.tPostingJobLists> dataList) {
        super();

        mDataList = dataList;
        this.mContext = context;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    total = linearLayoutManager.getItemCount();
                    first = linearLayoutManager.findFirstVisibleItemPosition();
                    last = linearLayoutManager.findLastVisibleItemPosition();
                    // With 30 items and row 25 last visible, 30 <= 25 + 5 holds and onLoadMore
                    // runs directly inside this scroll callback; loading is set first so the next
                    // scroll event does not call it again.
                    if (!loading && total <= (last + threshold)) {
                        // End has been reached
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
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType, so a null entry gets the horizontal progress
        // layout.
        if (viewType == PROGRES) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_horizontal, parent, false);
            viewHolder = new ReferralJobsAdapter.LoadingViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referral_jobs, parent, false);
            viewHolder = new ReferralJobsAdapter.MenuViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MenuViewHolder) {

            final MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            final CallbackReferralJobsList.tPostingJobLists project = mDataList.get(position);
            // OR-ing in the underline flag keeps the view's other paint flags, and repeating it on
            // rebind changes nothing.
            menuViewHolder.tvMoreDetail.setPaintFlags(menuViewHolder.tvMoreDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The more-detail link is hidden when the short description already equals the full
            // one, ignoring case, since there is nothing more to show; ShortDesc must be non-null
            // for this call.
            menuViewHolder.tvMoreDetail.setVisibility(project.ShortDesc.equalsIgnoreCase(project.Project_Description) ? View.GONE : View.VISIBLE);
            menuViewHolder.tvMoreDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty description shows no alert, so the tap does nothing.
                    if (Utility.isNotNull(project.Project_Description)) {
                        MessageUtils.showCustomAlert(mContext, 0, true, project.Project_Description, (Activity) mContext);
                    }
                }
            });

            menuViewHolder.tv_title.setText(project.JobTitle);
            menuViewHolder.tv_referralExpericence.setText(project.MinExperience + " - " + project.MaxExperience + " Years");
            menuViewHolder.tv_referDescription.setText(project.ShortDesc);
            menuViewHolder.iv_referralShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click handlers look up the entry again by the position captured when the
                    // row was bound.
                    if(Validate.isNotNull(mDataList.get(position).shareLink)){
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, mDataList.get(position).shareLink);
                        // The chooser lets the user pick any app that accepts plain-text shares,
                        // titled "Share Job via".
                        mContext.startActivity(Intent.createChooser(sendIntent, "Share Job via"));
                    }else{
                        Toast.makeText(mContext, "Job Link Not Available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The State value is shown in the city view, and the view is hidden when no state is
            // present.
            if (Utility.isNotNull(project.State)) {
                menuViewHolder.tv_referralCity.setText(project.State);
                menuViewHolder.tv_referralCity.setVisibility(View.VISIBLE);
            } else {
                menuViewHolder.tv_referralCity.setVisibility(View.GONE);
            }
            menuViewHolder.tv_referFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent iReferAFriend = new Intent(mContext, ReferAFriendActivity.class);
                    // The job ID is stored as text and parsed to an int here, so a non-numeric ID
                    // throws NumberFormatException on tap.
                    iReferAFriend.putExtra("extraJobId", Integer.parseInt(mDataList.get(position).Job_Posting_ID));
                    iReferAFriend.putExtra("extraCompaignId", 0);
                    iReferAFriend.putExtra("extraJobTitle", mDataList.get(position).JobTitle);
                    mContext.startActivity(iReferAFriend);

                }
            });
            menuViewHolder.tv_referFriend.setPaintFlags(menuViewHolder.tv_referFriend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row; the caller adds or removes it to show or hide the
        // progress bar.
        return mDataList.get(position) != null ? DATAVIEW : PROGRES;
    }

    public void setOnProjectClickListener(OnProjectClickListener listener) {
        mListener = listener;
    }

    /**
     * Re-enables onLoadMore; call after each load finishes or paging stops.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    public interface OnProjectClickListener {
        void onProjectClick(AppliedJobItem item, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            progressBar.setIndeterminate(true);
            view.setOnClickListener(null);
        }
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_referralExpericence;
        TextView tv_referralCity;
        TextView tv_referDescription;
        TextView tv_referFriend;
        TextView tvMoreDetail;
        ImageView iv_referralShare;

        MenuViewHolder(View view) {
            super(view);

            tv_title = view.findViewById(R.id.tv_title);
            tv_referralExpericence = view.findViewById(R.id.tv_referral_expericence);
            tv_referralCity = view.findViewById(R.id.tv_referral_city);
            tv_referFriend = view.findViewById(R.id.tv_refer_friend);
            tvMoreDetail = view.findViewById(R.id.tvMoreDetail);
            tv_referDescription = view.findViewById(R.id.tv_refer_description);
            iv_referralShare = view.findViewById(R.id.iv_referral_share);
        }
    }

}
