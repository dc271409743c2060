// Stand-in for the Twitter Kit for Android SDK (com.twitter.sdk.android), written for this project
// from how the app calls it; it is not the maker's code.
package com.twitter.sdk.android.tweetui;

/** Describes the tweets of one user's timeline; the settings are kept but nothing is fetched. */
public class UserTimeline {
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
