// Stand-in for the Twitter Kit for Android SDK (com.twitter.sdk.android), written for this project
// from how the app calls it; it is not the maker's code.
package com.twitter.sdk.android.core;

/** A logged-in Twitter user. Never produced here, since no Twitter service is available. */
public class TwitterSession {
}
