// Stand-in for the Twitter Kit for Android SDK (com.twitter.sdk.android), written for this project
// from how the app calls it; it is not the maker's code.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a timeline's tweets: it loads the timeline's first page when it is set on a
 * list, and shows each tweet as a row of its author and text, in the colours of its view style.
 * Rows have no actions (they would need a Twitter sign-in), so the action callback is never called.
 */
public class TweetTimelineListAdapter extends BaseAdapter {
    private final Context context;
    private final UserTimeline timeline;
    private final int styleResId;
    private final Callback<Tweet> actionCallback;
    private final List<Tweet> tweets = new ArrayList<>();
    private boolean loadStarted;

    TweetTimelineListAdapter(Builder b) {
        context = b.context;
        timeline = b.timeline;
        styleResId = b.styleResId;
        actionCallback = b.actionCallback;
    }

    /** A list registers itself when the adapter is set on it: the first one starts the load. */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (loadStarted) return;
        loadStarted = true;
        timeline.firstPage(context, new Callback<List<Tweet>>() {
            @Override
            public void success(Result<List<Tweet>> result) {
                tweets.addAll(result.data);
                notifyDataSetChanged();
            }

            @Override
            public void failure(TwitterException exception) {
                Log.w("TweetTimelineListAdapter", exception.getMessage());
            }
        });
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            // The style's android:textColor and android:background (ids in ascending order).
            TypedArray style = context.obtainStyledAttributes(styleResId, new int[]{android.R.attr.textColor, android.R.attr.background});
            int textColor = style.getColor(0, Color.BLACK);
            row.setBackgroundColor(style.getColor(1, Color.WHITE));
            style.recycle();
            ((TextView) row.findViewById(android.R.id.text1)).setTextColor(textColor);
            ((TextView) row.findViewById(android.R.id.text2)).setTextColor(textColor);
        }
        Tweet tweet = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(tweet.name + " @" + tweet.screenName);
        ((TextView) row.findViewById(android.R.id.text2)).setText(tweet.text);
        return row;
    }

    public static class Builder {
        private final Context context;
        private UserTimeline timeline;
        private int styleResId;
        private Callback<Tweet> actionCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(UserTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setViewStyle(int styleResId) {
            this.styleResId = styleResId;
            return this;
        }

        public Builder setOnActionCallback(Callback<Tweet> callback) {
            actionCallback = callback;
            return this;
        }

        public TweetTimelineListAdapter build() {
            if (timeline == null) throw new IllegalArgumentException("Timeline must not be null");
            return new TweetTimelineListAdapter(this);
        }
    }
}
