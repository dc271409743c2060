// Stand-in for the Twitter Kit for Android SDK (com.twitter.sdk.android), written for this project
// from how the app calls it; it is not the maker's code.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The tweets of one user's timeline. They come from the stand-in Twitter service whose address is
 * the "service_url" setting of the "twitterkit" preferences (the launcher and tests point it at the
 * stub server); without it there is no service and no tweet.
 */
public class UserTimeline {
    private static final OkHttpClient HTTP = new OkHttpClient();
    final String screenName;
    final boolean includeRetweets;
    final boolean includeReplies;
    final int maxItemsPerRequest;

    UserTimeline(Builder b) {
        screenName = b.screenName;
        includeRetweets = b.includeRetweets;
        includeReplies = b.includeReplies;
        maxItemsPerRequest = b.maxItemsPerRequest;
    }

    /** Reads the newest page (at most maxItemsPerRequest tweets); answers on the main thread. */
    void firstPage(Context context, final Callback<List<Tweet>> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The timeline is requested from the address in the "twitterkit" preferences, unlike
        // Twitter Kit, whose UserTimeline asks Twitter's own REST API. An address that HttpUrl
        // cannot parse, including the empty default, gives a null base, so the call fails before
        // any request is made.
        HttpUrl base = HttpUrl.parse(context.getSharedPreferences("twitterkit", Context.MODE_PRIVATE).getString("service_url", ""));
        if (base == null) {
            // This failure is called directly on the caller's thread, not posted to the main
            // thread as the answers below are.
            callback.failure(new TwitterException("Twitter is not available"));
            return;
        }
        HttpUrl url = base.newBuilder().addPathSegments("twitter/statuses/user_timeline")
                .addQueryParameter("screen_name", screenName)
                .addQueryParameter("count", String.valueOf(maxItemsPerRequest))
                .addQueryParameter("include_rts", String.valueOf(includeRetweets))
                .addQueryParameter("exclude_replies", String.valueOf(!includeReplies)).build();
        HTTP.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                final List<Tweet> tweets = new ArrayList<>();
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    JSONArray rows = new JSONObject(response.body().string()).getJSONArray("tweets");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject t = rows.getJSONObject(i);
                        tweets.add(new Tweet(t.getLong("id"), t.getString("name"), t.getString("screen_name"), t.getString("text")));
                    }
                } catch (Exception e) {
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                } finally {
                    response.close();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(new Result<>(tweets));
                    }
                });
            }

            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(new TwitterException("Could not load the timeline of " + screenName + ": " + e.getMessage()));
                    }
                });
            }
        });
    }

    public static class Builder {
        private String screenName;
        private boolean includeRetweets = true;
        private boolean includeReplies;
        private int maxItemsPerRequest = 30;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder includeRetweets(boolean include) {
            includeRetweets = include;
            return this;
        }

        public Builder includeReplies(boolean include) {
            includeReplies = include;
            return this;
        }

        public Builder maxItemsPerRequest(int max) {
            maxItemsPerRequest = max;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(this);
        }
    }
}
