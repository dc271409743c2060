/*
 * Shows a paged feed from a REST service in a RecyclerView, with a text view that starts OAuth
 * authorization or, once a token exists, offers to disconnect. onCreateView builds the progress
 * dialog, list and adapter, then loads the first page through getFeed, which swaps in a new
 * adapter over the returned list and records the last item's id in max_id. Scrolling to the end
 * calls onLoadMore, which appends a null placeholder row and calls getMoreFeed. getMoreFeed
 * fetches the page after max_id; removeLoader strips the placeholder before new items are
 * appended. callbackData, totalCount and max_id are shared by all these steps, and the static
 * videoView is paused and resumed with the fragment.
 */
package com.mivaren.conect.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.Instagram.InstagramApp;
import com.mivaren.conect.R;
import com.mivaren.conect.adapters.InstagramAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.widget.DividerItemDecoration;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackInstagram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstagramFragment extends Fragment {

    private static final String TAG = "InstagramFragment";
    private View view;
    private InstagramApp mApp;
    public TextView text_instagram;
    private CommonClass CC;

    /**
     * List shown by the adapter; getFeed replaces it with the response list and builds a new
     * adapter over that same list, so later appends and null placeholders reach what is on screen.
     */
    public List<CallbackInstagram.items> callbackData = new ArrayList<>();

    public int length;
    /**
     * Static, so it is shared by every instance of this fragment; onPause and onResume act on
     * whichever view was assigned last.
     */
    public static VideoView videoView;
    public static MediaController mc;

    /**
     * Id of the last item of the most recent page, sent as the cursor to getMoreFeed; an empty
     * page leaves it unchanged.
     */
    public String max_id;
    public boolean isFirst = true;
    /**
     * Size of the most recent page. It starts at 0, so onLoadMore requests nothing until getFeed
     * succeeds, and an empty later page sets it back to 0, which stops paging.
     */
    private int totalCount = 0;
    public RecyclerView rvInstagram;
    public InstagramAdapter instagramAdapter;
    private InstagramAdapter.OnLoadMoreListener loadMoreListener;
    private boolean wasPlaying = false;

    /**
     * Called after authorize completes; on success the prompt text is hidden and the first page is
     * loaded if the device is online.
     */
    InstagramApp.OAuthAuthenticationListener listener = new InstagramApp.OAuthAuthenticationListener() {

        @Override
        public void onSuccess() {
            text_instagram.setVisibility(View.GONE);
            rvInstagram.setVisibility(View.VISIBLE);
            if (CC.isOnline()) {
                getFeed();
            } else
                MessageUtils.showAlert(getContext(), R.string.msg_no_internet);

        }

        @Override
        public void onFail(String error) {
            MessageUtils.showToast(getContext(), error);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_instagram, container, false);
        // The listener is set right after construction so the result of a later authorize call
        // comes back to it.
        mApp = new InstagramApp(getActivity(), getString(R.string.clientId),
                getString(R.string.clientSecret), getString(R.string.callbackUrl));
        mApp.setListener(listener);

        CC = new CommonClass(getActivity());
        text_instagram = view.findViewById(R.id.iv_insta);
        // Created before getFeed is first called below, since getFeed calls mLoader.isShowing; the
        // field itself is declared further down.
        mLoader = new ProgressDialog(getContext());
        mLoader.setMessage(getActivity().getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        rvInstagram = view.findViewById(R.id.rv_instagram);
        rvInstagram.setHasFixedSize(true);
        rvInstagram.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvInstagram.addItemDecoration(new DividerItemDecoration(getActivity()));
        // This adapter wraps the empty initial list; it is attached to the RecyclerView only after
        // getFeed succeeds, when a replacement adapter is set.
        instagramAdapter = new InstagramAdapter(getContext(), callbackData, rvInstagram);
        // Kept in a field so getFeed can give the same listener to each replacement adapter.
        instagramAdapter.setOnLoadMoreListener(loadMoreListener = new InstagramAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (Utility.isOnline(getContext())) {
                    if (totalCount != 0) {
                        // A null last item means a placeholder is already in the list, so no
                        // second request starts; for example [a, b, null] gives model == null and
                        // nothing happens.
                        CallbackInstagram.items model = callbackData.get(callbackData.size() - 1);
                        if (model != null) {
                            // a null item shows the loading row at the end of the list
                            callbackData.add(null);
                            // The insert notification is posted to run later, because RecyclerView
                            // rejects adapter changes made while it is scrolling or laying out,
                            // which is when onLoadMore can fire.
                            rvInstagram.post(new Runnable() {
                                @Override
                                public void run() {
                                    instagramAdapter.notifyItemInserted(callbackData.size() - 1);
                                }
                            });
                            if (CC.isOnline())
                                getMoreFeed();
                            else
                                MessageUtils.showAlert(getContext(), R.string.msg_no_internet);
                        }
                    } else {
                        // No more pages are expected, so setLoaded is called instead of a request.
                        if (instagramAdapter != null) {
                            instagramAdapter.setLoaded();
                        }
                    }
                } else {
                    if (instagramAdapter != null) {
                        instagramAdapter.setLoaded();
                    }
                    MessageUtils.showToast(getContext(), R.string.msg_no_internet);
                }
            }
        });

        if (CC.isOnline()) {
            getFeed();
        } else
            MessageUtils.showAlert(getContext(), R.string.msg_no_internet);

        // With a token, a confirmation dialog offers to reset it; without one, authorize starts
        // the login, whose result arrives through listener.
        text_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mApp.hasAccessToken()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Disconnect from Instagram?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    mApp.resetAccessToken();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    mApp.authorize();
                }

            }
        });

        return view;
    }

    public void getFeed() {
        Log.e(TAG, "LOADER");
        // The dialog is shown only while the activity is attached and not finishing, since showing
        // a dialog on a finishing activity fails.
        if (getActivity() != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();

        RestApi.createInsta().getData().enqueue(new Callback<CallbackInstagram>() {
            @Override
            public void onResponse(Call<CallbackInstagram> call, Response<CallbackInstagram> response) {
                // The response may arrive after the fragment has detached, so getActivity is
                // checked before touching the dialog.
                if (getActivity() != null && mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                if (response.isSuccessful()) {
                    isFirst = false;
                    callbackData = response.body().items;
                    instagramAdapter = new InstagramAdapter(getContext(), callbackData, rvInstagram);
                    instagramAdapter.setOnLoadMoreListener(loadMoreListener);
                    // For example, a first page of 20 items sets totalCount to 20, which lets
                    // onLoadMore request more.
                    totalCount = callbackData.size();
                    rvInstagram.setAdapter(instagramAdapter);
                    // the last item's id is the cursor for the next page
                    for (int i = 0; i < callbackData.size(); i++) {
                        // Each pass overwrites max_id, so it ends as the last item's id; for ids
                        // [x, y, z] it becomes z.
                        max_id = callbackData.get(i).id;
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackInstagram> call, Throwable throwable) {
                if (getActivity() != null && mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
            }
        });

    }

    private ProgressDialog mLoader;
    private boolean isProgressPremium = false;

    /**
     * Relies on max_id from the previous page and on the null placeholder that onLoadMore added
     * before calling it.
     */
    public void getMoreFeed() {


        RestApi.createInsta().getMoreFeed(max_id).enqueue(new Callback<CallbackInstagram>() {
            @Override
            public void onResponse(Call<CallbackInstagram> call, Response<CallbackInstagram> response) {
                try {
                    if (response.isSuccessful()) {

                        // The placeholder is removed before the new items are added, so it does
                        // not stay between two pages.
                        removeLoader();
                        // An empty page sets totalCount to 0, so the next onLoadMore calls
                        // setLoaded and requests nothing.
                        totalCount = response.body().items.size();
                        callbackData.addAll(response.body().items);

                        instagramAdapter.notifyDataSetChanged();
                        instagramAdapter.setLoaded();

                        for (int i = 0; i < response.body().items.size(); i++) {
                            max_id = response.body().items.get(i).id;
                        }

                    } else {
                        if (instagramAdapter != null) {
                            instagramAdapter.setLoaded();
                        }
                        removeLoader();
                        // These defaults hold if the error body is missing or is not JSON:
                        // errorCode 0 and message null, which leads to neither branch below.
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            errorCode = jObjError.optInt("errorCode");
                            message = jObjError.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An errorCode of -1 in the error body is treated as an expired session;
                        // any other code shows the server's message if there is one.
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else if (Validate.isNotNull(message)) {
                            MessageUtils.showToast(getContext(), message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CallbackInstagram> call, Throwable t) {
                // On a network failure the loading state is released and the placeholder removed,
                // with no message shown.
                if (instagramAdapter != null) {
                    instagramAdapter.setLoaded();
                }
                removeLoader();
            }
        });
    }

    public void removeLoader() {
        // Size before removal, used to work out how many rows to report as removed.
        int scrollPosition = callbackData.size();
        callbackData.removeAll(Collections.singleton(null));
        int sizeAfterRemoving = callbackData.size();
        // The range assumes the nulls sat at the end of the list; for example 11 items with one
        // trailing null gives notifyItemRangeRemoved(10, 1), and with no nulls the count is 0.
        instagramAdapter.notifyItemRangeRemoved(sizeAfterRemoving, scrollPosition - sizeAfterRemoving);
        isProgressPremium = false;
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            // Saved so onResume restarts playback only if it was playing here.
            wasPlaying = videoView.isPlaying();
            if (wasPlaying) {
                videoView.pause();
                // Position saved after pausing; onResume seeks back to it.
                length = videoView.getCurrentPosition();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // videoView is static, so whichever fragment set it last is resumed here. Playback
        // seeks to length, which is 0 until a pause has saved a position, and restarts only if
        // it was playing at the pause.
        if (videoView != null) {
            videoView.seekTo(length);
            if (wasPlaying)
                videoView.start();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the fragment's window.
        if (getActivity() != null && mLoader != null && mLoader.isShowing())
            mLoader.dismiss();
        super.onDestroy();
    }

}
