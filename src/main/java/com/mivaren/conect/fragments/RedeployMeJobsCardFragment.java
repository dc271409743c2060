/*
 * Shows job postings as a swipeable card stack and loads them from a REST endpoint one page at a
 * time. Swiping a card left applies for that job, and swiping it right passes over it.
 * onCreateView builds the shared loader and the adapter over mTestData, takes the search request
 * from SerachJobsFragment when one exists, and requests page 1. Each later page is appended to the
 * same list when a swipe reaches the last loaded card. Job and applied counts from responses are
 * written to the tab counters of the hosting RedeployMeActivity. A static helper shows a tutorial
 * overlay whose arrow and labels are placed from coordinates the caller supplies.
 */
package com.mivaren.conect.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaren.conect.R;
import com.mivaren.conect.RedeployMeActivity;
import com.mivaren.conect.SearchJobsActivity;
import com.mivaren.conect.adapters.RedeployMeJobCardAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.JobListItem;
import com.mivaren.conect.widget.swipestack.SwipeStack;
import com.mivaren.conect.ws.GetFeedback;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackApplyForJob;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;
import com.mivaren.conect.ws.callback.CallbackGetJobList;
import com.mivaren.conect.ws.requests.RequestApplyForJob;
import com.mivaren.conect.ws.requests.RequestGetJobList;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeployMeJobsCardFragment extends Fragment implements SwipeStack.SwipeStackListener, View.OnClickListener {

    /**
     * Used as the log tag and also as the fragment tag when switchToList replaces the container.
     */
    private static final String TAG = "RedeployMeJobsCardFragment";

    /**
     * mCurrentPage is the 1-based page last requested. mTotalPages comes from each job-list
     * response. Because both start at 1, the swipe handlers request no further page until a
     * response reports more than one page.
     */
    private int mCurrentPage = 1, mTotalPages = 1;

    private SwipeStack mSwipeStack;
    private RedeployMeJobCardAdapter mAdapter;
    private CommonClass CC;
    private LoginPreference mLogin;
    private ProgressDialog mLoader;
    private TextView tv_errorMessage, tv_switchToList, tv_filter;
    /**
     * Backing data for the card adapter, which receives this list at creation. Each successful
     * page response appends to it and then invalidates the adapter, so the cards already loaded
     * stay at their positions.
     */
    private final List<JobListItem> mTestData = new ArrayList<>();
    /**
     * Search filters sent with every job-list call; wsGetJobList overwrites its pageNumber before
     * each request.
     */
    private RequestGetJobList mRequest;
    public static int[] location;

    private Bundle bundle;

    ////////////////TUTORIAL SCREEN////////////////////
    public static void showTutorialDialig(Context context, float switch_to_list_left, float filter, ViewGroup.LayoutParams layoutParams, int margin, int leftPadding) {
        // Uses a translucent, title-less dialog so the tutorial layout draws over the live screen.
        // The caller passes the switch-to-list position, the applied tab's layout params and the
        // margins so that the overlay lines up with the real controls.
        final Dialog mOptionDialog = new Dialog(context, android.R.style.Theme_Translucent);
        mOptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mOptionDialog.setContentView(R.layout.tutorial_redeploy_me);

        final RelativeLayout rlTabParent = mOptionDialog.findViewById(R.id.rlTabParent);

        TextView tv_switch_to_list = mOptionDialog.findViewById(R.id.tv_switch_to_list1);
        TextView tv_filter = mOptionDialog.findViewById(R.id.tv_filter1);
        TextView tv_rm_tv_coach_list = mOptionDialog.findViewById(R.id.rm_tv_coach_list);
        TextView tv_rm_tv_coach_filter = mOptionDialog.findViewById(R.id.rm_tv_coach_filter);
        TextView tvAppliedJob = mOptionDialog.findViewById(R.id.tvTutorialAppliedJob);
        Typeface mRobotoMedium = TypefaceUtils.RobotoMedium(context);

        // Three text tabs are added first, and each one then gets a custom TextView below so the
        // tutorial font can be applied to it.
        final TabLayout tabLayout = (TabLayout) mOptionDialog.findViewById(R.id.tutorial_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.redeploy_me_title_jobs));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.redeploy_me_title_applied));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.redeploy_me_title_chats));

        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
        TabLayout.Tab tab2 = tabLayout.getTabAt(2);

        LayoutInflater inflater = LayoutInflater.from(context);

        //apply font
        tv_switch_to_list.setTypeface(mRobotoMedium);
        tv_filter.setTypeface(mRobotoMedium);
        tv_rm_tv_coach_list.setTypeface(mRobotoMedium);
        tv_rm_tv_coach_filter.setTypeface(mRobotoMedium);
        tvAppliedJob.setTypeface(mRobotoMedium);

        // Inflated with no parent, so the tab views get no layout params from a container; only
        // the applied tab receives the caller's layoutParams, at the setLayoutParams call below.
        TextView mTab0 = (TextView) inflater.inflate(R.layout.item_redeploy_me_tab, null, false);
        mTab0.setText(R.string.redeploy_me_title_jobs);
        mTab0.setTypeface(mRobotoMedium);
        tab0.setCustomView(mTab0);

        TextView mTab1 = (TextView) inflater.inflate(R.layout.item_redeploy_me_tab, null, false);
        mTab1.setText(R.string.redeploy_me_title_applied);
        mTab1.setTypeface(mRobotoMedium);
        mTab1.setLayoutParams(layoutParams);
        tab1.setCustomView(mTab1);

        TextView tv_rm_tab_chat = (TextView) inflater.inflate(R.layout.item_redeploy_me_tab, null, false);
        tv_rm_tab_chat.setText(R.string.redeploy_me_title_chats);
        tv_rm_tab_chat.setTypeface(mRobotoMedium);
        tab2.setCustomView(tv_rm_tab_chat);

        // The context must be a RedeployMeActivity, because its counters supply the tab labels;
        // any other context makes this cast throw ClassCastException.
        RedeployMeActivity redeployMeActivity = (RedeployMeActivity) context;
        long mTab2Cnt = redeployMeActivity.getTab2Value();
        // The applied tab reads getTab2Value, while the jobs tab further down reads getTab1Value.
        // A count of 3 gives the applied title followed by " [3]", and a count of 0 or less gives
        // the plain title.
        if (mTab2Cnt > 0) {
            mTab1.setText(context.getString(R.string.redeploy_me_title_applied) + " [" + mTab2Cnt + "]");
        } else {
            mTab1.setText(context.getString(R.string.redeploy_me_title_applied));
        }
        // The applied tab is coloured, and the jobs and chats labels below are made invisible, so
        // the applied tab stands out in the tutorial while the row keeps its spacing.
        mTab1.setBackgroundColor(context.getResources().getColor(R.color.applied_jobs_existing_resume));

        long mTab1Cnt = redeployMeActivity.getTab1Value();
        if (mTab1Cnt > 0) {
            mTab0.setText(context.getString(R.string.redeploy_me_title_jobs) + " [" + mTab1Cnt + "]");
        } else {
            mTab0.setText(context.getString(R.string.redeploy_me_title_jobs));
        }

        mTab0.setVisibility(View.INVISIBLE);
        tv_rm_tab_chat.setVisibility(View.INVISIBLE);

        View mViewArrow = mOptionDialog.findViewById(R.id.viewArrow2);
        RelativeLayout.LayoutParams relativeViewArrow = (RelativeLayout.LayoutParams) mViewArrow.getLayoutParams();
        // The start margin is the dp-converted margin plus half of leftPadding (a leftPadding of
        // 40 adds 20). setX then sets the arrow's drawn left edge at switch_to_list_left in its
        // parent's coordinates.
        relativeViewArrow.setMarginStart(Utility.intToDP(context, margin) + leftPadding / 2);
        mViewArrow.setLayoutParams(relativeViewArrow);
        mViewArrow.setX(switch_to_list_left);

        RelativeLayout.LayoutParams tvAppliedJobParam = (RelativeLayout.LayoutParams) tvAppliedJob.getLayoutParams();
        tvAppliedJobParam.setMarginStart(Utility.intToDP(context, margin));
        tvAppliedJob.setLayoutParams(tvAppliedJobParam);

        RelativeLayout mRelativeLayout = mOptionDialog.findViewById(R.id.rlTutorialRedeployMe);
        // A tap anywhere on the root layout dismisses the overlay; the overlay has no other close
        // control.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOptionDialog.dismiss();
            }
        });
        mOptionDialog.show();
    }
    /////////////////////////////////////////////////

    public RedeployMeJobsCardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_redeploy_me_jobs_card, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());

        // One non-cancelable loader serves both the list and apply calls, so the user cannot
        // dismiss it while a request is running.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        Activity activity = getActivity();
        if (activity instanceof RedeployMeActivity) {
            // Sets a static flag on the activity marking that the card layout is the one in use,
            // and only when this fragment is hosted by RedeployMeActivity.
            RedeployMeActivity.sIsCardLayout = true;
        }

        Typeface mRobotoMedium = TypefaceUtils.RobotoMedium(getContext());
        Typeface mRobotoBlack = TypefaceUtils.RobotoBlack(getContext());

        mSwipeStack = v.findViewById(R.id.swipeStack);
        tv_errorMessage = v.findViewById(R.id.tvErrorMessage);
        tv_errorMessage.setTypeface(mRobotoBlack);
        tv_switchToList = v.findViewById(R.id.tv_switch_to_list);
        tv_switchToList.setTypeface(mRobotoMedium);
        tv_filter = v.findViewById(R.id.tv_filter);
        tv_filter.setTypeface(mRobotoMedium);

        tv_switchToList.setOnClickListener(this);
        tv_filter.setOnClickListener(this);

        // The adapter gets this fragment and the shared list; the fragment is also registered as
        // the swipe listener for the callbacks below.
        mAdapter = new RedeployMeJobCardAdapter(this, mTestData);
        mSwipeStack.setAdapter(mAdapter);
        mSwipeStack.setListener(this);

        bundle = getArguments();
        // The first page is requested only when the device is online. When offline, the stack is
        // hidden and a no-internet message is shown, and this fragment does not retry.
        if (CC.isOnline()) {
            mCurrentPage = 1;
            // Reuses the filters from the search screen so the cards match what was searched.
            // Without them, an empty request is used and page 1 is always the starting point here.
            mRequest = SerachJobsFragment.getRequest();
            if (mRequest == null) {
                mRequest = new RequestGetJobList();
            }
            wsGetJobList(mLogin.getAccessToken(), mRequest, mCurrentPage);
        } else {
            mSwipeStack.setVisibility(View.GONE);
            tv_errorMessage.setText(R.string.msg_no_internet);
            tv_errorMessage.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private void wsGetJobList(String access_token, RequestGetJobList request, int page) {
        // The loader is shown only if it is not already visible and the activity is not finishing;
        // showing a dialog on a finishing activity can fail with a window token error.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.setMessage(getContext().getString(R.string.msg_loading));
            mLoader.show();
        }

        // Changes the shared request object, so every page call sends the same filters with only
        // the page number changed.
        request.pageNumber = page;
        Call<CallbackGetJobList> call = RestApi.createAPI(getActivity()).GetJobList(access_token, request);
        call.enqueue(new Callback<CallbackGetJobList>() {
            @Override
            public void onResponse(Call<CallbackGetJobList> call, Response<CallbackGetJobList> response) {
                try {
                    // There are three outcomes: HTTP success with isSuccess appends the page; HTTP
                    // success without isSuccess shows the no-job message; an HTTP error parses the
                    // error body.
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {

                            // Total job and applied counts go to the activity's tab counters only
                            // when this fragment is hosted by RedeployMeActivity.
                            if (getActivity() != null && getActivity() instanceof RedeployMeActivity) {
                                ((RedeployMeActivity) getActivity()).setTab1Value(response.body().data.TotalJobs);
                                ((RedeployMeActivity) getActivity()).setTab2Value(response.body().data.TotalAppliedJob);
                            }

                            // The page count from the response controls whether the swipe handlers
                            // ask for another page or show the no-more-jobs message.
                            mTotalPages = response.body().data.tTotalPages;
                            mTestData.addAll(response.body().data.tPostingJobLists);
                            mAdapter.notifyDataSetInvalidated();
                            mSwipeStack.setVisibility(View.VISIBLE);
                            tv_errorMessage.setVisibility(View.GONE);
                        } else {
                            mSwipeStack.setVisibility(View.GONE);
                            tv_errorMessage.setText(R.string.redeploy_me_msg_no_job);
                            tv_errorMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The error body is read as JSON with errorCode and message. If parsing
                        // throws, errorCode stays 0 and errorMessage stays null, which leads to
                        // the generic toast.
                        int errorCode = 0;
                        String errorMessage = null;
                        try {
                            final JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            errorMessage = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // -1 means the session has expired
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            if (Validate.isNotNull(errorMessage)) {
                                CC.showToast(errorMessage);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    mSwipeStack.setVisibility(View.GONE);
                    tv_errorMessage.setText(R.string.msg_something_went_wrong);
                    tv_errorMessage.setVisibility(View.VISIBLE);
                } finally {
                    // Runs on every onResponse path, so the loader is closed whichever branch ran
                    // or threw.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetJobList> call, Throwable t) {
                // Transport failures such as no connection or a timeout arrive here; the stack is
                // hidden and the generic error is shown.
                t.printStackTrace();

                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                mSwipeStack.setVisibility(View.GONE);
                tv_errorMessage.setText(R.string.msg_something_went_wrong);
                tv_errorMessage.setVisibility(View.VISIBLE);
            }
        });
    }

    private void wsApplyForJob(String token, String gciId, long jobPostId) {
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.setMessage(getContext().getString(R.string.msg_applying));
            mLoader.show();
        }

        // The apply request carries only the posting id. GCI_Rec_ID is fixed at "0", the file data
        // is empty and isNewResume is false.
        RequestApplyForJob requestApplyForJob = new RequestApplyForJob();
        requestApplyForJob.Job_Posting_ID = jobPostId;
        requestApplyForJob.GCI_Rec_ID = "0";
        requestApplyForJob.iFileData = "";
        requestApplyForJob.isNewResume = false;

        Call<CallbackApplyForJob> call = RestApi.createAPI(getActivity()).ApplyForJob(token, requestApplyForJob);
        call.enqueue(new Callback<CallbackApplyForJob>() {
            @Override
            public void onResponse(Call<CallbackApplyForJob> call, Response<CallbackApplyForJob> response) {
                try {
                    if (response.isSuccessful()) {
                        // On success the applied counter is set from ResponseID parsed as an
                        // integer, and a non-numeric value throws into the outer catch. The jobs
                        // counter then drops by one, for example from 12 to 11.
                        if (response.body().isSuccess()) {
                            ((RedeployMeActivity) getActivity()).setTab2Value(Integer.parseInt(response.body().data.ResponseID));
                            ((RedeployMeActivity) getActivity()).setTab1Value(((RedeployMeActivity) getActivity()).getTab1Value() - 1);
                            // If showing the server's message throws, a local "applied" message is
                            // shown in its place.
                            try {
                                CC.showToast(response.body().message);
                            } catch (Exception ex) {
                                CC.showToast(R.string.msg_applied_for_job);
                                ex.printStackTrace();
                            }

                            LoginPreference pref = new LoginPreference(getContext());
                            // Decides when to ask for feedback. A stored count of 7 (nonzero and
                            // not a multiple of 10) is saved as 8 and no prompt is shown. A count
                            // of 0, 10, 20 and so on starts the feedback request, and that branch
                            // leaves the stored count unchanged.
                            int feedbackTrigger_count = pref.getFeedbackTrigger_count("RedeployMe");

                            if (feedbackTrigger_count != 0 && feedbackTrigger_count % 10 != 0) {
                                feedbackTrigger_count++;
                                pref.setFeedbackTrigger_count("RedeployMe", feedbackTrigger_count);
                            } else {
                                GetFeedback feedback = new GetFeedback(getActivity(), "RedeployMe");
                                // The listener receives the fetched feedback and shows the
                                // feedback alert; both of the alert's callbacks do nothing here.
                                feedback.setOnFeedbackCallListener(new GetFeedback.OnFeedbackCallListener() {
                                    @Override
                                    public void onGettingFeedback(CallbackGetFeedback.Data.Feedback feedback) {
                                        CC.showFeedbackAlertwithWS(getContext(), true, feedback, "RedeployMe", () -> {

                                        }, () -> {

                                        });

                                    }
                                });
                                // Starts the feedback request; the listener registered above
                                // handles its result.
                                feedback.getFeedbackWsCall();
                            }
                        } else {
                            // The HTTP call succeeded but the server refused the application; its
                            // message is shown if present, otherwise a generic one.
                            if (Validate.isNotNull(response.body().getMessage())) {
                                CC.showToast(response.body().getMessage());
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    } else {
                        // Error bodies are handled the same way as in wsGetJobList: errorCode -1
                        // ends the session, and otherwise the server message or a generic toast is
                        // shown.
                        int errorCode = 0;
                        String errorMessage = null;
                        try {
                            final JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            errorMessage = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // -1 means the session has expired
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            if (Validate.isNotNull(errorMessage)) {
                                CC.showToast(errorMessage);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, including the ResponseID parse
                    // above, ends in the generic toast.
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackApplyForJob> call, Throwable t) {
                // On a network failure the loader is closed and a toast is shown; the counters are
                // left unchanged.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    private void switchToList() {
        // popBackStack only queues the pop, and it is queued ahead of the replace committed below,
        // so the pop runs first.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack();

        Fragment currentFragment = new RedeployMeJobsListFragment();
        Bundle b = new Bundle();
        // The list fragment receives mFrom_search = 1 as its only argument.
        b.putInt("mFrom_search", 1);
        currentFragment.setArguments(b);
        fragmentTransaction.replace(R.id.container, currentFragment, TAG);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE); // 4096 has no animation; fragment 1.3 fails on it
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1018 with RESULT_OK moves the top card off to the right. The applied counter
        // then comes from the "applied_job_counts" extra, which must be a numeric string or
        // parseInt throws, and the jobs counter drops by one.
        if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {
            mSwipeStack.swipeTopViewToRight();
            ((RedeployMeActivity) getActivity()).setTab2Value(Integer.parseInt(data.getStringExtra("applied_job_counts")));
            ((RedeployMeActivity) getActivity()).setTab1Value(((RedeployMeActivity) getActivity()).getTab1Value() - 1);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mSwipeStack.swipeTopViewToRight();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewSwipedToLeft(int position) {
        // A left swipe means apply. The card is consumed even when offline, in which case only an
        // alert is shown and no request is sent.
        Log.e(TAG, "onViewSwipedToLeft  = " + position);
        if (CC.isOnline()) {
            wsApplyForJob(mLogin.getAccessToken(), mLogin.getGCIId(), mAdapter.getItem(position).Job_Posting_ID);
        } else {
            CC.showAlert(R.string.msg_no_internet);
        }
        // Pagination check: with 10 cards loaded, mCurrentPage 1 and mTotalPages 3, swiping
        // position 9 requests page 2, which is appended to make 20 cards. If mTotalPages is 0 or
        // the last page was already fetched, swiping the last card shows the no-more-jobs message
        // instead.
        if (position == (mAdapter.getCount() - 1) && mTotalPages != 0 && mCurrentPage < mTotalPages) {
            mCurrentPage++;

            if (CC.isOnline()) {
                wsGetJobList(mLogin.getAccessToken(), mRequest, mCurrentPage);
            }
        } else if (position == (mAdapter.getCount() - 1)) {
            mSwipeStack.setVisibility(View.GONE);
            tv_errorMessage.setText(R.string.redeploy_me_msg_no_more_job);
            tv_errorMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewSwipedToRight(int position) {
        Log.e(TAG, "onViewSwipedToRight  = " + position);
        // A right swipe passes over the job without applying, then uses the same last-card
        // pagination rule as a left swipe.
        if (position == (mAdapter.getCount() - 1) && mTotalPages != 0 && mCurrentPage < mTotalPages) {
            mCurrentPage++;

            if (CC.isOnline()) {
                wsGetJobList(mLogin.getAccessToken(), mRequest, mCurrentPage);
            }
        } else if (position == (mAdapter.getCount() - 1)) {
            mSwipeStack.setVisibility(View.GONE);
            tv_errorMessage.setText(R.string.redeploy_me_msg_no_more_job);
            tv_errorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty; the end of the stack is handled by the last-card checks in the two swipe
     * callbacks.
     */
    @Override
    public void onStackEmpty() {
    }

    @Override
    public void onDestroyView() {
        // Closes the loader with the view so that a dialog still showing from a pending request
        // does not outlive the fragment's view.
        if (mLoader != null && mLoader.isShowing()) {
            mLoader.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing the clicked view with the two stored text views.
        // Switching to the list needs a connection, otherwise a toast is shown.
        if (view.equals(tv_switchToList)) {
            if (CC.isOnline()) {
                switchToList();
            } else {
                CC.showToast(R.string.msg_no_internet);
            }
        } else if (view.equals(tv_filter)) {
            // The filter opens the search screen on its first tab. The request is started through
            // the activity with request code 1015.
            Intent intent = new Intent(getActivity(), SearchJobsActivity.class);
            intent.putExtra("search_deafault_tab", 0);
            getActivity().startActivityForResult(intent, 1015);
        }
    }
}
