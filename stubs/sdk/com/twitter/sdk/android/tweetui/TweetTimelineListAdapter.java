// Stand-in for the Twitter Kit for Android SDK (com.twitter.sdk.android), written for this project
// from how the app calls it; it is not the maker's code.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * List adapter over a timeline's tweets. No Twitter service is available, so no tweet is ever
 * loaded: the adapter stays empty and never calls its action callback.
 */
public class TweetTimelineListAdapter extends BaseAdapter {
    private final Context context;
    private final UserTimeline timeline;
    private final int styleResId;
    private final Callback<Tweet> actionCallback;

    TweetTimelineListAdapter(Builder b) {
        context = b.context;
        timeline = b.timeline;
        styleResId = b.styleResId;
        actionCallback = b.actionCallback;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Tweet getItem(int position) {
        throw new IndexOutOfBoundsException("No tweets: position " + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new IndexOutOfBoundsException("No tweets: position " + position);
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
