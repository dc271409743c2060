// Stand-in for the Twitter Kit for Android SDK (com.twitter.sdk.android), written for this project
// from how the app calls it; it is not the maker's code.
package com.twitter.sdk.android.core.models;

/** One tweet of a timeline, as the stand-in's Twitter service gives it. */
public class Tweet {
    public final long id;
    /** The author's display name and @-name. */
    public final String name;
    public final String screenName;
    public final String text;

    public Tweet(long id, String name, String screenName, String text) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.text = text;
    }
}
