// Stand-in for the Twitter Kit for Android SDK (com.twitter.sdk.android), written for this project
// from how the app calls it; it is not the maker's code.
package com.twitter.sdk.android.core;

/** Receives the outcome of a Twitter Kit request. */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
