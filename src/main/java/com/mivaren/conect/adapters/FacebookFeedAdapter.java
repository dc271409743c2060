/*
 * Binds a list of Facebook post items to a RecyclerView. It inflates a post card for each non-null
 * entry and a horizontal progress row for each null entry. The constructor attaches a scroll
 * listener that asks the OnLoadMoreListener for more posts as the user nears the end. The mLoading
 * flag then blocks further requests until the caller invokes setLoaded after adding data. Each
 * card shows the post's picture, text, like and comment counts and a relative date, plus a page
 * name and profile picture taken from static fields of FacebookFeedFragment. Taps on the card,
 * share, like and comment areas start an intent, open a dialog or report to OnItemClickListener.
 */
package com.mivaren.conect.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaren.conect.R;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.fragments.FacebookFeedFragment;
import com.mivaren.conect.objects.FacebookPostItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FacebookFeedAdapter extends RecyclerView.Adapter {

	private final String TAG = FacebookFeedAdapter.class.getSimpleName();
	/**
	 * View-type codes returned by getItemViewType: a null list entry maps to VIEW_PROGRESS and any
	 * other entry to VIEW_LIST.
	 */
	private static final int VIEW_PROGRESS = 0;
	public static final int VIEW_LIST = 1;

	/**
	 * The caller's list is kept by reference, so the caller adds posts, or a null for the loading
	 * row, to this same list and then notifies the adapter.
	 */
	private final List<FacebookPostItem> mDataList;

	/**
	 * Scratch lists for the like and comment dialogs; each tap clears and refills the pair it uses
	 * instead of allocating new lists.
	 */
	private final ArrayList<String> mLikes = new ArrayList<>();
	private final ArrayList<String> mComments = new ArrayList<>();
	private final ArrayList<String> mUserPics = new ArrayList<>();
	private final ArrayList<String> mUserNames = new ArrayList<>();

	private final Typeface mTFbook, mTFmedium, mTFlight;

	/**
	 * Distance from the end that triggers a load: with 20 items and the last visible position at
	 * 15, 20 <= 15 + 5 fires a request, while at 14 the test 20 <= 19 fails.
	 */
	private final int mVisibleThreshold = 5;

	private Context context;

	/**
	 * Recomputed on every scroll event and read only inside the scroll listener.
	 */
	private int mLastVisibleItem, mTotalItemCount;

	/**
	 * Set when a load-more request fires and cleared only by setLoaded, so at most one request is
	 * outstanding at a time.
	 */
	private boolean mLoading = false;

	private OnLoadMoreListener loadListener;
	private OnItemClickListener onItemClickListener;

	public FacebookFeedAdapter(Context context, RecyclerView recyclerView, List<FacebookPostItem> dataList) {

		this.mDataList = dataList;
		this.mTFbook = TypefaceUtils.RobotoMedium(context);
		this.mTFmedium = TypefaceUtils.RobotoMedium(context);
		this.mTFlight = TypefaceUtils.RobotoLight(context);
		this.context = context;

		// The load-more trigger is installed only when the layout manager is a LinearLayoutManager
		// or a subclass such as GridLayoutManager; with any other manager onLoadMore is never
		// called.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					mTotalItemCount = layoutManager.getItemCount();
					mLastVisibleItem = layoutManager.findLastVisibleItemPosition();

					// This test runs on every scroll event, however small, so the flag is what
					// stops repeated events from sending duplicate requests. The flag is set even
					// when no listener is registered, and loading then stays off until setLoaded.
					if (!mLoading && mTotalItemCount <= (mLastVisibleItem + mVisibleThreshold)) {

						mLoading = true;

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
		RecyclerView.ViewHolder vh;

		// Any view type other than VIEW_PROGRESS inflates a post card.
		if (viewType == VIEW_PROGRESS) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_horizontal, parent, false);
			vh = new LoadingViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_fb_feed, parent, false);
			vh = new ItemHolder(view);
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		if (holder instanceof ItemHolder) {

			final ItemHolder vh = (ItemHolder) holder;

			// This entry is non-null, since getItemViewType gives a null entry the progress type
			// and never an ItemHolder.
			final FacebookPostItem item = mDataList.get(position);

			int likesCount = item.likes.size();
			int commentsCount = item.comments.size();

			// The card block is hidden only when picture, name, description and link are all
			// absent; any one of them keeps it visible.
			if (!Utility.isNotNull(item.getPicture()) && !Utility.isNotNull(item.getName())
					&& !Utility.isNotNull(item.getDescription()) && !Utility.isNotNull(item.getLink())) {
				vh.cardView.setVisibility(View.GONE);
			} else {
				vh.cardView.setVisibility(View.VISIBLE);
			}

			if (Utility.isNotNull(item.getPicture())) {

				Log.e(TAG, position+" == "+item.getPicture());

				vh.iv_feed.setVisibility(View.VISIBLE);

				// SIZE_ORIGINAL makes Glide load the picture at its full pixel size rather than
				// scaling it to the ImageView's bounds.
				RequestOptions options = new RequestOptions()
						.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

				Glide.with(context)
						.load(item.getPicture())
						.apply(options)
						.into(vh.iv_feed);

			}
			else {
				// Each field sets its visibility in both branches because holders are recycled and
				// would otherwise keep the previous post's state.
				vh.iv_feed.setVisibility(View.GONE);
			}


			if (Utility.isNotNull(item.getMessage())) {
				vh.tv_feedMessage.setVisibility(View.VISIBLE);
				vh.tv_feedMessage.setText(item.getMessage());
			}
			else {
				vh.tv_feedMessage.setVisibility(View.GONE);
			}

			if (Utility.isNotNull(item.getName())) {
				vh.tv_feedCaption.setVisibility(View.VISIBLE);
				vh.tv_feedCaption.setText(item.getName());
			}
			else {
				vh.tv_feedCaption.setVisibility(View.GONE);
			}

			if (Utility.isNotNull(item.getDescription())) {
				vh.tv_feedCaptionDetail.setVisibility(View.VISIBLE);
				vh.tv_feedCaptionDetail.setText(item.getDescription());
			}
			else {
				vh.tv_feedCaptionDetail.setVisibility(View.GONE);
			}

			// Every card gets the same page name and profile picture, read from static fields of
			// FacebookFeedFragment at bind time.
			vh.tv_pageName.setText(FacebookFeedFragment.name);
			vh.tv_pageName.setTypeface(mTFmedium);

			vh.tv_feedMessage.setTypeface(mTFbook);
			vh.tv_feedComment.setTypeface(mTFmedium);
			vh.tv_feedLike.setTypeface(mTFmedium);
			vh.tv_feedShare.setTypeface(mTFmedium);
			vh.tv_feedCaptionDetail.setTypeface(mTFlight);

			if (item.likes.size() == 0) {
				vh.tv_feedLike.setText("0");
			} else {
				vh.tv_feedLike.setText(String.valueOf(likesCount));
			}

			if (item.comments.size() == 0) {
				vh.tv_feedComment.setText("0");
			} else {
				vh.tv_feedComment.setText(String.valueOf(commentsCount));
			}

			// Listeners are replaced on each bind, so each one captures this binding's item and
			// holder rather than those of the holder's previous use.
			vh.ll_share.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					// Block repeated taps for one second
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							vh.ll_share.setClickable(true);
						}
					}, 1000);
					vh.ll_share.setClickable(false);

					// The shared text is the post link from getPostLink, not the getLink value
					// that the card tap opens, and the chooser asks for the receiving app each
					// time.
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
					sendIntent.putExtra(Intent.EXTRA_TEXT, item.getPostLink());
					context.startActivity(Intent.createChooser(sendIntent, "Share URL"));

				}
			});

			// A tap on the card opens the post's link with whatever app handles ACTION_VIEW for
			// that URI. A card shown for its picture or text alone has no link to open.
			vh.cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!Utility.isNotNull(item.getLink()))
						return;
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
					context.startActivity(browse);

				}
			});

			vh.ll_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Names and pictures go into parallel lists, with the name at index i paired
					// with the picture at index i, and FBLikeListAdapter receives both. Unlike the
					// comment handler, an empty like list still opens a dialog, which then has no
					// rows.
					mLikes.clear();
					mUserPics.clear();

					for (int i = 0; i < item.likes.size(); i++) {
						mLikes.add(item.likes.get(i).getName());
						mUserPics.add(item.likes.get(i).getPics());
					}

					Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.custom_dialog_likes);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					ListView listView = (ListView) dialog.findViewById(R.id.lv_likes);

					TextView tv_title = (TextView) dialog.findViewById(R.id.tv_like_title);
					tv_title.setText("Likes");

					listView.setAdapter(new FBLikeListAdapter(context, R.layout.item_like_text, mLikes, mUserPics));

					dialog.show();

				}
			});

			vh.ll_Comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// With no comments a toast is shown instead of a dialog. When there are
					// comments, the dialog reuses the likes layout and changes only its title.
					if (item.comments.size() > 0) {

						mComments.clear();
						mUserNames.clear();

						for (int i = 0; i < item.comments.size(); i++) {
							mComments.add(item.comments.get(i).getName());
							mUserNames.add(item.comments.get(i).getMessage());
						}

						Dialog dialog = new Dialog(context);
						dialog.setContentView(R.layout.custom_dialog_likes);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						ListView listView = (ListView) dialog.findViewById(R.id.lv_likes);

						TextView tv_title = (TextView) dialog.findViewById(R.id.tv_like_title);
						tv_title.setText("Comments");

						listView.setAdapter(new FBCommentListAdapter(context, R.layout.item_like_text, mComments, mUserNames));

						dialog.show();

					}
					else {
						Toast.makeText(context, "No Comments found", Toast.LENGTH_SHORT).show();
					}

				}
			});


			// The profile picture is requested at 100 by 100 pixels and center-cropped into its
			// view.
			RequestOptions options = new RequestOptions()
					.centerCrop()
					.override(100, 100);

			Glide.with(context)
					.load(FacebookFeedFragment.sPicUrl)
					.apply(options)
					.into(vh.iv_profilePicture);

			// The post date is parsed in the Facebook date format, and the current time is turned
			// into text and parsed back through DateTimeUtils. getRelativeTimeSpanString then
			// gives text such as "3 hours ago", and a minimum resolution of 0 allows its finest
			// unit.
			Date previousDate = DateTimeUtils.stringToFBDate(item.getDate());
			Date currentDate = DateTimeUtils.stringToDate(DateTimeUtils.getCurrentDateTime());

			String diffDate = DateUtils.getRelativeTimeSpanString(previousDate.getTime(),
					currentDate.getTime(), 0).toString();

			vh.tv_pageDate.setText(diffDate);
			vh.tv_pageDate.setTypeface(mTFlight);

			// The position is read at tap time through getAdapterPosition, so it reflects inserts
			// or removals made after this bind.
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(vh.getAdapterPosition(), item);
					}
				}
			});


		} else if (holder instanceof LoadingViewHolder) {
			// Gives the progress row full width; under a StaggeredGridLayoutManager, setFullSpan
			// makes it cross every column.
			StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setFullSpan(true);
			holder.itemView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}


	@Override
	public int getItemViewType(int position) {
		// A null entry marks the loading row, so a null added to the list shows a spinner in that
		// place.
		return mDataList.get(position) != null ? VIEW_LIST : VIEW_PROGRESS;
	}

	/**
	 * Looks up each child view of the post card once per holder, so binding needs no repeated
	 * findViewById calls.
	 */
	static class ItemHolder extends RecyclerView.ViewHolder {
		TextView tv_pageName, tv_feedMessage, tv_feedCaption, tv_feedShare;
		TextView tv_feedCaptionDetail, tv_feedLink, tv_pageDate, tv_feedLike, tv_feedComment;
		ImageView iv_feed, iv_profilePicture;
		LinearLayout ll_like, ll_Comment, ll_share;
		CardView cardView;

		ItemHolder(View itemView) {
			super(itemView);

			tv_pageName = (TextView) itemView.findViewById(R.id.tv_page_name);
			tv_feedMessage = (TextView) itemView.findViewById(R.id.tv_feed_message);
			tv_feedCaption = (TextView) itemView.findViewById(R.id.tv_feed_caption);
			tv_feedShare = (TextView) itemView.findViewById(R.id.tv_feed_share);
			tv_feedCaptionDetail = (TextView) itemView.findViewById(R.id.tv_feed_caption_detail);
			tv_feedLink = (TextView) itemView.findViewById(R.id.tv_feed_link);
			tv_pageDate = (TextView) itemView.findViewById(R.id.tv_page_date);
			tv_feedLike = (TextView) itemView.findViewById(R.id.tv_feed_like);
			tv_feedComment = (TextView) itemView.findViewById(R.id.tv_feed_comment);
			iv_feed = (ImageView) itemView.findViewById(R.id.iv_feed);
			iv_profilePicture = (ImageView) itemView.findViewById(R.id.iv_profile_picture);
			ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
			ll_Comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
			ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
			cardView = (CardView) itemView.findViewById(R.id.card_feed);

		}

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, FacebookPostItem item);
	}

	private class LoadingViewHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;

		LoadingViewHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
			progressBar.setIndeterminate(true);
			// The progress row has no click action.
			view.setOnClickListener(null);
		}
	}

	/**
	 * Must be called once a load finishes; until then the scroll listener sends no further
	 * onLoadMore calls.
	 */
	public void setLoaded() {
		mLoading = false;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.loadListener = onLoadMoreListener;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

}
