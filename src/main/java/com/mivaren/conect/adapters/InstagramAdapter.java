/*
 * Feeds a RecyclerView with post rows built from CallbackInstagram.items, showing a progress row
 * wherever an entry is null. The constructor adds a scroll listener that calls the load-more
 * callback near the end of the list, so setOnLoadMoreListener must be called for paging to happen.
 * Each bind fills the avatar, name, caption, counts, a share action, a relative timestamp and
 * either a photo or a video poster that plays inline when tapped. While a video plays, the
 * adapter-wide mc and the static InstagramFragment.videoView and mc fields point at it, and
 * per-holder scroll listeners hide or stop it.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.fragments.InstagramFragment;
import com.mivaren.conect.ws.callback.CallbackInstagram;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class InstagramAdapter extends RecyclerView.Adapter {
    /**
     * Pattern with no zone, used to format the current time and to parse that text back.
     */
    private static final String SERVER_FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Pattern ending in a zone designator, used to parse the GMT-4 text built in onBindViewHolder
     * so that the parsed instant stays exact.
     */
    private static final String FACEBOOK_DATE = "yyyy-MM-dd HH:mm:ss z";
    /**
     * The MediaController created by the latest video tap. It is shared by all rows, so a scroll
     * listener on any row may hide the controller of another row.
     */
    private MediaController mc;
    /**
     * View type for a real item. getItemViewType returns PROGRES for a null entry.
     */
    private static final int DATAVIEW = 1;
    private static final int PROGRES = 2;

    private boolean loading;
    private OnLoadMoreListener loadListener;
    private int state;
    /**
     * Refreshed on every onScrolled callback from the layout manager.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Kept so that each bind can attach and detach its own per-holder scroll listener.
     */
    public RecyclerView recyclerView;
    public View view;
    public List<CallbackInstagram.items> items;
    public Context context;


    /**
     * Non-static so that it can use the adapter's context to load its typefaces.
     */
    public class itemViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar mLoader;

        TextView tvUserName;
        TextView tvLike;
        TextView tvComment;
        ImageView ivPost;
        ImageView iv_labelVideo;
        VideoView videoView;
        CircleImageView circleImageView;
        TextView tvShare;
        TextView tv_feed_message;
        TextView tv_date;
        RecyclerView.OnScrollListener scrollListener;
        private final Typeface mTFbook;
        private final Typeface mTFmedium;
        private final Typeface mTFlight;

        public itemViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImage);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            ivPost = itemView.findViewById(R.id.ivPost);
            iv_labelVideo = itemView.findViewById(R.id.iv_label_video);
            tvLike = itemView.findViewById(R.id.ivLike);
            tvComment = itemView.findViewById(R.id.ivComment);
            tvShare = itemView.findViewById(R.id.tv_feed_share);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_feed_message = itemView.findViewById(R.id.tv_feed_message);
            videoView = itemView.findViewById(R.id.videoView);
            // Spinner shown from a video tap until the player reports that it is prepared.
            mLoader = (ProgressBar) itemView.findViewById(R.id.progressbar);

            mTFbook = TypefaceUtils.RobotoMedium(context);
            mTFmedium = TypefaceUtils.RobotoMedium(context);
            mTFlight = TypefaceUtils.RobotoLight(context);

            tvUserName.setTypeface(mTFmedium);
            tvComment.setTypeface(mTFmedium);
            tvLike.setTypeface(mTFmedium);
            tvShare.setTypeface(mTFmedium);
            tv_date.setTypeface(mTFlight);
            tv_feed_message.setTypeface(mTFbook);

        }
    }

    /**
     * The load-more listener is added only when the RecyclerView already has a
     * LinearLayoutManager, so the layout manager must be set before this adapter is constructed.
     * With any other layout manager no load-more calls happen.
     */
    public InstagramAdapter(final Context context, List<CallbackInstagram.items> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Fires once the last visible row is within two of the end. For example, with
                    // 20 items and last visible position 18, 20 <= 20 triggers onLoadMore. It
                    // fires on every onScrolled call while the condition holds.
                    if (totalItemCount <= (lastVisibleItem + 2)) {
                        if (loadListener != null) {
                            loadListener.onLoadMore();

                        }
                    }
                }
            });

        }

    }

    /**
     * Parses text in the zoned pattern, so the zone written in the string decides the instant.
     */
    public static Date stringToFBDate(String dateStr) {
        return stringToDate(dateStr, FACEBOOK_DATE);
    }

    /**
     * Tries the US locale first, then the default locale. Parse failures are printed, not thrown,
     * and null is returned when both attempts fail.
     */
    public static Date stringToDate(String dateStr, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            try {
                date = dateFormat.parse(dateStr);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        return date;
    }

    public static Date stringToDate(String dateStr) {
        return stringToDate(dateStr, SERVER_FORMAT_DATE_TIME);
    }

    /**
     * Formats the current time in the default locale and default time zone. The constant fallback
     * is returned only if formatting throws.
     */
    public static String getCurrentDateTime() {
        try {
            Locale locale = Locale.getDefault();
            final SimpleDateFormat sdf = new SimpleDateFormat(SERVER_FORMAT_DATE_TIME, locale);
            return sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0000-00-00 00:00:00";
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // PROGRES comes from getItemViewType for a null entry and gets the horizontal progress
        // layout.
        if (viewType == PROGRES) {

            // The view field is overwritten with each newly inflated row.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress_horizontal, parent, false);
            vh = new LoadingViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_instagram, parent, false);
            vh = new itemViewHolder(view);
        }

        return vh;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        // Only two holder types are ever created, so the else branch can cast straight to
        // LoadingViewHolder.
        if (holder instanceof itemViewHolder) {

            state = position;


            final itemViewHolder holder1 = (itemViewHolder) holder;
            // Non-null here, because only non-null entries get the DATAVIEW type.
            final CallbackInstagram.items project = items.get(position);

            // project.user must be non-null. Glide loads profile_picture into the round avatar.
            Glide.with(context).load(project.user.profile_picture).into(holder1.circleImageView);
            holder1.tvUserName.setText(project.user.full_name);

            // When the caption text is null, the message view is hidden; a recycled row shows it
            // again for a caption.
            if (Utility.isNotNull(project.caption.text)) {
                holder1.tv_feed_message.setVisibility(View.VISIBLE);
                holder1.tv_feed_message.setText(project.caption.text);
            } else {
                holder1.tv_feed_message.setVisibility(View.GONE);
            }

            // Each click schedules a new Timer that makes the share view clickable again after
            // 1000 ms.
            holder1.tvShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    new Timer().schedule(new TimerTask() {
                        public void run() {
                            holder1.tvShare.setClickable(true);
                        }
                    }, 1000L);
                    // prevent clicking on button for a period of time
                    holder1.tvShare.setClickable(false);


                    // The post's link goes out as plain text through the system chooser, with a
                    // fixed subject.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, project.link);
                    context.startActivity(Intent.createChooser(sharingIntent, "Share URL"));


                }
            });

            // The like and comment counts are shown as their decimal text.
            if (Utility.isNotNull(String.valueOf(project.likes.count))) {
                holder1.tvLike.setText(String.valueOf(project.likes.count));
            } else {
                holder1.tvLike.setText("0");
            }
            if (Utility.isNotNull(String.valueOf(project.comments.count))) {
                holder1.tvComment.setText(String.valueOf(project.comments.count));
            } else {
                holder1.tvComment.setText("0");
            }

            // project.type must be non-null, since equals is called on it. Any value other than
            // "video" takes the photo branch.
            if (project.type.equals("video")) {

                holder1.iv_labelVideo.setVisibility(View.VISIBLE);
                holder1.ivPost.setVisibility(View.VISIBLE);

                // The thumbnail URL is loaded, but sized to the standard_resolution width and
                // height.
                RequestOptions thumbsRequest = new RequestOptions()
                        .override(project.images.standard_resolution.width, project.images.standard_resolution.height);

                String fullPathThumbs = project.images.thumbnail.url;
                Glide.with(context)
                        .load(fullPathThumbs)
                        .apply(thumbsRequest)
                        .into(holder1.ivPost);

                // Only video rows stay clickable. The photo branch turns clickability off again
                // for recycled rows.
                holder1.ivPost.setClickable(true);
                holder1.ivPost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Every tap creates a new controller and stores it in the shared mc,
                        // replacing one from any other row.
                        mc = new MediaController(context);
                        mc.setAnchorView(holder1.videoView);
                        holder1.ivPost.setVisibility(View.GONE);
                        holder1.iv_labelVideo.setVisibility(View.GONE);
                        // Playback streams the low_resolution video URL.
                        final Uri video1 = Uri.parse(project.videos.low_resolution.url);
                        holder1.videoView.setVideoURI(video1);
                        holder1.videoView.setVisibility(View.VISIBLE);
                        holder1.videoView.requestFocus();
                        holder1.mLoader.setVisibility(View.VISIBLE);
                        // Publishes the playing view and controller through static fields on
                        // InstagramFragment. The completion handler sets both back to null.
                        InstagramFragment.videoView = holder1.videoView;
                        InstagramFragment.mc = mc;
                        // The loader is hidden and the controller attached and shown only once the
                        // player is prepared, and start is called at that point too.
                        holder1.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                holder1.mLoader.setVisibility(View.GONE);
                                holder1.videoView.setMediaController(mc);
                                holder1.videoView.start();

                                mc.show();

                            }
                        });

                        // On completion the poster is restored, this time from the low_resolution
                        // image URL instead of the thumbnail.
                        holder1.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                InstagramFragment.videoView = null;
                                InstagramFragment.mc = null;
                                holder1.videoView.setVisibility(View.GONE);
                                holder1.ivPost.setVisibility(View.VISIBLE);
                                holder1.iv_labelVideo.setVisibility(View.VISIBLE);

                                RequestOptions options = new RequestOptions()
                                        .override(project.images.standard_resolution.width, project.images.standard_resolution.height);
                                Glide.with(context)
                                        .load(project.images.low_resolution.url)
                                        .apply(options)
                                        .into(holder1.ivPost);
                            }
                        });
                    }
                });

            } else {
                // Photo rows hide the video and loader that a recycled video row may have left
                // visible.
                holder1.videoView.setVisibility(View.GONE);
                holder1.mLoader.setVisibility(View.GONE);
                holder1.ivPost.setVisibility(View.VISIBLE);
                holder1.iv_labelVideo.setVisibility(View.GONE);
                // Attaching a click listener makes the view clickable, so clickability is cleared
                // here so that a recycled row ignores taps on photos.
                holder1.ivPost.setClickable(false);

                RequestOptions options = new RequestOptions()
                        .override(project.images.standard_resolution.width, project.images.standard_resolution.height);

                Glide.with(context)
                        .load(project.images.standard_resolution.url)
                        .apply(options)
                        .into(holder1.ivPost);


            }


            // Each holder keeps one scroll listener, replaced on every bind with one for the item
            // now bound. A row scrolled away (no longer attached) stops its video.
            recyclerView.removeOnScrollListener(holder1.scrollListener);
            recyclerView.addOnScrollListener(holder1.scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Runs on every scroll state change. A detached row that is playing is paused
                    // and its poster restored, and a detached idle row just hides its loader. An
                    // attached row hides the shared controller.
                    if (!holder1.itemView.isAttachedToWindow()) {
                        if (holder1.videoView.isPlaying()) {
                            holder1.videoView.pause();
                            if (mc != null) {
                                mc.hide();
                            }
                            holder1.videoView.setVisibility(View.GONE);
                            holder1.ivPost.setVisibility(View.VISIBLE);
                            holder1.iv_labelVideo.setVisibility(View.VISIBLE);
                            holder1.mLoader.setVisibility(View.GONE);

                            RequestOptions options = new RequestOptions()
                                    .override(project.images.standard_resolution.width, project.images.standard_resolution.height);
                            Glide.with(context)
                                    .load(project.images.low_resolution.url)
                                    .apply(options)
                                    .into(holder1.ivPost);


                        } else {
                            holder1.mLoader.setVisibility(View.GONE);
                        }
                    } else {
                        if (mc != null) {
                            mc.hide();
                        }
                        holder1.mLoader.setVisibility(View.GONE);
                    }


                    super.onScrollStateChanged(recyclerView, newState);
                }

            });

            // created_time holds Unix seconds as text, and parseLong throws NumberFormatException
            // on anything else. For example, "90" becomes 90000 ms after the multiplication.
            long unix_seconds = Long.parseLong(project.created_time);
            //convert seconds to milliseconds
            Date date = new Date(unix_seconds * 1000L);
            // format of the date
            SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
            // The instant is written as text in GMT-4 with its zone and parsed back through
            // stringToFBDate, so date1 keeps the same instant at whole-second precision. date2 is
            // the current time made the same way in the default zone.
            jdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));
            String java_date = jdf.format(date);
            Date date1 = stringToFBDate(java_date);
            Date date2 = stringToDate(getCurrentDateTime());
            // A minResolution of 0 lets spans as small as seconds appear. For example, a post 90
            // seconds old gives text such as "1 minute ago".
            String java_date1 = DateUtils.getRelativeTimeSpanString(date1.getTime(), date2.getTime(), 0).toString();
            holder1.tv_date.setText(java_date1);

        } else {

            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // A progress row only needs its bar set to indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);

        }

    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder entries, which show as progress rows.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A caller shows the loader by adding null to items and remove it by taking that null out
        // again.
        return items.get(position) != null ? DATAVIEW : PROGRES;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
            progressBar.setIndeterminate(true);
            view.setOnClickListener(null);


        }
    }

    /**
     * Called from the constructor's scroll listener each time the list nears its end.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoaded() {
        loading = false;
    }

    /**
     * Passing null stops the load-more calls, because the scroll listener checks for null first.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }
}
