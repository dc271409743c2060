// Stand-in for the Twitter Kit for Android SDK (com.twitter.sdk.android), written for this project
// from how the app calls it; it is not the maker's code.
package com.twitter.sdk.android.core;

/** A successful outcome carrying its data. */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
