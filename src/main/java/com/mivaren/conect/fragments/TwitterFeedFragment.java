/*
 * Shows a user's tweet timeline in a list, using the Twitter Kit UserTimeline and
 * TweetTimelineListAdapter. onCreateView builds an adapter once through getTweet. When online, it
 * also shows a blocking loader and runs log_in. That task rebuilds the adapter on a worker thread,
 * then attaches it to the list and dismisses the loader in onPostExecute. The login button sits in
 * a static field, so a failed tweet action can start a login, and a successful login runs log_in
 * again. onActivityResult passes results to that button, and onDestroyView dismisses the loader
 * and releases the button.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

public class TwitterFeedFragment extends Fragment {

    private LoginPreference mPref;
    private CommonClass CC;
    private View view;
    private ProgressDialog mLoader;
    private final String TAG = TwitterFeedFragment.class.getSimpleName();
    private ListView listView;
    private TweetTimelineListAdapter adapter;

    ProgressBar progress_bar;
    /**
     * Static so the adapter callbacks can reach it; each onCreateView overwrites it with the button
     * of the latest view, and onDestroyView clears it when that view goes away.
     */
    public static TwitterLoginButton loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_twitter_feed, container, false);

        CC = new CommonClass(getActivity());
        mPref = new LoginPreference(getActivity());

        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        listView = (ListView) view.findViewById(R.id.list);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Tints the spinner by multiplying its indeterminate drawable with the tab indicator
        // colour.
        progress_bar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.tab_indicator_line), PorterDuff.Mode.MULTIPLY);
        // Assigns the adapter even when offline, but only onPostExecute attaches it to the list,
        // so offline the list stays without an adapter.
        getTweet();
        if (CC.isOnline()) {
            Log.e(TAG, "LOADER");
            progress_bar.setVisibility(View.VISIBLE);
            // The loader is shown only if it isn't already up and the activity is not finishing,
            // so the dialog window is never added to a closing activity.
            if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
                mLoader.show();
            }
            // Reads the adapter field after this point, so it must not be nulled while the task
            // runs.
            new log_in().execute();
        } else {
            progress_bar.setVisibility(View.GONE);
            CC.showAlert(R.string.msg_no_internet);
        }

        // Assigned after log_in has started; the action callbacks only read this field later, when
        // a tweet action fails.
        loginButton = (TwitterLoginButton) view.findViewById(R.id.twitter_login_button);
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The session object is not used further; success only reloads the timeline, and
                // only when online.
                TwitterSession session = result.data;
                if (CC.isOnline()) {
                    new log_in().execute();
                } else {
                    CC.showAlert(R.string.msg_no_internet);
                }
            }

            @Override
            public void failure(TwitterException e) {
                Log.d("TwitterKit", "Login with Twitter failure", e);
            }
        });
        // The listener only logs, so back-stack changes in child fragments don't refresh anything.
        getChildFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        Log.e(TAG, "onBackStackChanged 1");
                    }
                });
        return view;
    }


    /**
     * Builds a timeline for the fixed screen name, including retweets and replies, at most 10
     * tweets per request. A failed tweet action such as a like clicks the login button to start
     * authentication, and a successful one does nothing.
     */
    public void getTweet() {

        UserTimeline userTimeline = new UserTimeline.Builder()
                .screenName("sample_brand")
                .includeRetweets(true)
                .includeReplies(true)
                .maxItemsPerRequest(10)
                .build();
        adapter =
                new TweetTimelineListAdapter.Builder(getActivity())
                        .setTimeline(userTimeline)
                        .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                        .setOnActionCallback(new Callback<Tweet>() {
                            @Override
                            public void success(Result<Tweet> result) {
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                // Depends on the static loginButton still being set, which holds
                                // only while a view of this fragment exists.
                                loginButton.performClick();
                            }
                        })
                        .build();
    }


    /**
     * The String result is always null and onPostExecute does not use it.
     */
    private class log_in extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The adapter is built on a separate thread that is joined right away.
                // doInBackground therefore returns only after the adapter field holds the new
                // instance, and onPostExecute sees that instance.
                Thread t1 = new Thread(new Runnable() {
                    public void run() {
                        try {
                            UserTimeline userTimeline = new UserTimeline.Builder()
                                    .screenName("sample_brand")
                                    .includeRetweets(true)
                                    .includeReplies(true)
                                    .maxItemsPerRequest(10)
                                    .build();
                            adapter =
                                    new TweetTimelineListAdapter.Builder(getActivity())
                                            .setTimeline(userTimeline)
                                            .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                                            .setOnActionCallback(new Callback<Tweet>() {
                                                @Override
                                                public void success(Result<Tweet> result) {
                                                }

                                                @Override
                                                public void failure(TwitterException exception) {
                                                    loginButton.performClick();
                                                }
                                            })
                                            .build();

                        } catch (Exception ex2) {
                            // A failed build is only logged, so the adapter built by getTweet
                            // stays in the field and is the one attached.
                            Log.e("exeption2==>", "" + ex2.toString());
                        }
                    }
                });

                t1.start();
                t1.join();

            } catch (Exception ex) {
                // Catches an interrupted join or a failed thread start, then still falls through
                // to onPostExecute.
                Log.e("exeption1==>", "" + ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the list may be touched here and not in the worker.
            listView.setAdapter(adapter);
            if (mLoader != null && mLoader.isShowing()) {
                mLoader.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Passes the login activity result to the button so it can finish the flow and call
            // the callback set in onCreateView. Any exception, for example from a null button, is
            // only logged.
            loginButton.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            Log.e("TWITTER ::", "ONACTIVITY==>" + ex);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the loader here so the dialog does not outlive the view that showed it.
        if (mLoader != null && mLoader.isShowing()) {
            mLoader.dismiss();
        }
        // Clears the static field only if it still holds this view's button, so a button set by a
        // newer view is kept.
        if (view != null && loginButton == view.findViewById(R.id.twitter_login_button)) {
            loginButton = null;
        }
        super.onDestroyView();
    }
}
