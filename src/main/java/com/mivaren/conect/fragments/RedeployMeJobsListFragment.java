/*
 * Shows a paged list of job postings inside the redeploy host activity and loads more pages from
 * the job-list web service as the user scrolls. onCreateView builds the views, wires the adapter's
 * load-more and item-click listeners, and requests page 1. wsGetJobList is the one path that
 * fetches a page and merges it into mJobList, which the adapter displays directly. mCurrentPage
 * and mTotalPages are shared by the load-more listener and the response callbacks, and the
 * callbacks roll the page back when a request does not succeed. A toggle replaces this fragment
 * with the card layout, and results from the job detail screen remove the returned row and update
 * the host's tab counts.
 */
package com.mivaren.conect.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.JobDetailActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.RedeployMeActivity;
import com.mivaren.conect.SearchJobsActivity;
import com.mivaren.conect.adapters.RedeployMeJobListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.JobListItem;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetJobList;
import com.mivaren.conect.ws.requests.RequestGetJobList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeployMeJobsListFragment extends Fragment {

    private static final String TAG = RedeployMeJobsListFragment.class.getSimpleName();

    /**
     * Backing list handed to the adapter by reference, so every change here must be followed by a
     * matching notify call; a trailing null marks the loading footer.
     */
    private final List<JobListItem> mJobList = new ArrayList<>();
    private final int mFrom_search = 0;

    private CommonClass CC;
    private LoginPreference mLogin;
    private Bundle bundle;

    private RecyclerView mRecyclerView;
    private RedeployMeJobListAdapter mAdapter;
    private TextView tv_errorMessage;
    private TextView tv_filter;
    private TextView tv_switchToCard;

    private ProgressDialog mLoader;

    /**
     * 1-based page of the last page merged into mJobList; it is raised before a load-more request
     * is sent and lowered again if that request does not succeed.
     */
    private int mCurrentPage = 1;
    /**
     * Starts at 1, so no further page is requested until a response reports the real page count.
     */
    private int mTotalPages = 1;

    private RequestGetJobList mRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_redeploy_me_jobs_list, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        // Records on the host's static flag that the list layout, not the card layout, is now
        // showing.
        if (getActivity() instanceof RedeployMeActivity) {
            RedeployMeActivity.sIsCardLayout = false;
        }
        Typeface mTypefaceMedium = TypefaceUtils.RobotoMedium(getContext());
        Typeface mTypefaceBlack = TypefaceUtils.RobotoBlack(getContext());
        mRecyclerView = rootView.findViewById(R.id.recycler_view_redeploy_me_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        tv_errorMessage = rootView.findViewById(R.id.tvErrorMessage);
        tv_errorMessage.setTypeface(mTypefaceBlack);
        tv_switchToCard = rootView.findViewById(R.id.tv_switch_to_card);
        tv_switchToCard.setTypeface(mTypefaceMedium);
        tv_switchToCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CC.isOnline())
                    switchToCard();
                else
                    CC.showToast(R.string.msg_no_internet);
            }
        });
        tv_filter = rootView.findViewById(R.id.tv_filter);
        tv_filter.setTypeface(mTypefaceMedium);
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchJobsActivity.class);
                intent.putExtra("search_deafault_tab", 0);
                // Started through the activity, so the result for request code 1015 goes to the
                // activity and not to this fragment's onActivityResult.
                getActivity().startActivityForResult(intent, 1015);
            }
        });

        mAdapter = new RedeployMeJobListAdapter(getContext(), mRecyclerView, mJobList);
        mAdapter.setOnLoadMoreListener(new RedeployMeJobListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (CC.isOnline()) {
                    // Example: with mTotalPages 3 and mCurrentPage 1, the page becomes 2 and page
                    // 2 is requested; at mCurrentPage 3 the else branch only releases the
                    // adapter's loading state.
                    if (mTotalPages != 0 && mCurrentPage < mTotalPages) {
                        mCurrentPage++;
                        // A null entry serves as the loading footer row
                        if (mJobList.get(mJobList.size() - 1) != null) {
                            mJobList.add(null);
                            mAdapter.notifyItemInserted(mJobList.size() - 1);
                        }
                        // Reuses the filter request held by the search screen so later pages keep
                        // the same criteria; a fresh request means no filter.
                        mRequest = SerachJobsFragment.getRequest();
                        if (mRequest == null)
                            mRequest = new RequestGetJobList();
                        wsGetJobList(mLogin.getAccessToken(), mRequest, mCurrentPage);
                    } else {
                        if (mAdapter != null)
                            mAdapter.setLoaded();
                    }
                } else {
                    if (mAdapter != null)
                        mAdapter.setLoaded();
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RedeployMeJobListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, JobListItem obj) {
                if (CC.isOnline()) {
                    Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                    intent.putExtra("extraJobId", obj.Job_Posting_ID);
                    intent.putExtra("extraJob_Item_Pos", position);

                    // Started from the fragment, so the 1018 result comes back to onActivityResult
                    // below together with the tapped row position.
                    startActivityForResult(intent, 1018);
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }

            }
        });
        bundle = getArguments();
        if (CC.isOnline()) {
            mCurrentPage = 1;
            mRequest = SerachJobsFragment.getRequest();
            if (mRequest == null)
                mRequest = new RequestGetJobList();
            wsGetJobList(mLogin.getAccessToken(), mRequest, mCurrentPage);
        } else {
            // Offline at creation: no request is made, and the error text replaces the list.
            mRecyclerView.setVisibility(View.GONE);
            tv_errorMessage.setText(R.string.msg_no_internet);
            tv_errorMessage.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    private void wsGetJobList(String accessToken, RequestGetJobList request, final int pageNumber) {

        // The blocking loader appears only for the first load into an empty list; later pages rely
        // on the footer row.
        if (mJobList == null || mJobList.size() <= 0) {
            if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
                mLoader.show();
        }

        // The page number is written into the shared request object, so the same instance carries
        // whichever page was asked for last.
        request.pageNumber = pageNumber;

        Call<CallbackGetJobList> call = RestApi.createAPI(getActivity()).GetJobList(accessToken, request);
        call.enqueue(new Callback<CallbackGetJobList>() {
            @Override
            public void onResponse(Call<CallbackGetJobList> call, Response<CallbackGetJobList> response) {
                try {
                    // Rolls back the earlier increment first; the success branch sets it forward
                    // again, so any other outcome leaves the previous page for the next scroll to
                    // retry.
                    if (pageNumber > 1)
                        mCurrentPage = pageNumber - 1;
                    int oldSize = mJobList.size();
                    // Strips the footer before merging. Example: 21 rows with one trailing null
                    // give oldSize 21 and newSize 20, so position 20 is reported removed; with no
                    // footer the count is 0.
                    mJobList.removeAll(Collections.singleton(null));
                    int newSize = mJobList.size();
                    mAdapter.notifyItemRangeRemoved(newSize, oldSize - newSize);
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            if (getActivity() != null && getActivity() instanceof RedeployMeActivity) {
                                ((RedeployMeActivity) getActivity()).setTab1Value(response.body().data.TotalJobs);
                                ((RedeployMeActivity) getActivity()).setTab2Value(response.body().data.TotalAppliedJob);
                            }
                            mTotalPages = response.body().data.tTotalPages;
                            int insertStart = mJobList.size();
                            // New rows are appended after the existing ones, so page 1 fills an
                            // empty list and later pages extend it.
                            mJobList.addAll(response.body().data.tPostingJobLists);
                            mAdapter.notifyItemRangeInserted(insertStart, mJobList.size() - insertStart);
                            mCurrentPage = pageNumber;
                            mRecyclerView.setVisibility(View.VISIBLE);
                            tv_errorMessage.setVisibility(View.GONE);
                            Log.e(TAG, "mJobList===" + mJobList.size());
                        } else {
                            // An unsuccessful body on page 1 hides the list; on later pages the
                            // rows already shown stay.
                            if (pageNumber == 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                tv_errorMessage.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // These defaults remain if the error body cannot be parsed: code 0 and a
                        // null message lead to the generic toast.
                        int statusCode = 0;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            statusCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // errorCode -1 is handed to the session-expired handler instead of showing
                        // a message.
                        if (statusCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            if (Validate.isNotNull(message)) {
                                CC.showToast(message);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception while handling the response, including a missing body, hides
                    // the list and shows the generic error.
                    e.printStackTrace();
                    mRecyclerView.setVisibility(View.GONE);
                    tv_errorMessage.setText(R.string.msg_something_went_wrong);
                    tv_errorMessage.setVisibility(View.VISIBLE);
                } finally {
                    // Runs on every response path, so the adapter can fire load-more again and the
                    // loader does not stay up.
                    if (mAdapter != null)
                        mAdapter.setLoaded();
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackGetJobList> call, Throwable t) {
                t.printStackTrace();
                // Same rollback as in onResponse; a network failure also hides the list, including
                // rows from earlier pages.
                if (pageNumber > 1)
                    mCurrentPage = pageNumber - 1;
                if (mAdapter != null)
                    mAdapter.setLoaded();
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                mRecyclerView.setVisibility(View.GONE);
                tv_errorMessage.setText(R.string.msg_something_went_wrong);
                tv_errorMessage.setVisibility(View.VISIBLE);
            }
        });
    }

    private void switchToCard() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fr = new RedeployMeJobsCardFragment();
        Bundle bundle = new Bundle();
        // mFrom_search is always 0 here and is passed under the "from_search" key.
        bundle.putInt("from_search", mFrom_search);
        fr.setArguments(bundle);
        // Pops the top back-stack entry, then swaps the card fragment into R.id.container under
        // this class's tag without adding the swap to the back stack.
        fragmentManager.popBackStack();
        ft.replace(R.id.container, fr, TAG);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE); // 4096 has no animation; fragment 1.3 fails on it
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On an OK result, the applied count is read from the "applied_job_counts" string extra
        // and the first tab's count drops by one; other request codes and results fall through to
        // the default handling.
        if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {
            if (intent.hasExtra("JOB_Item_Pos")) {
                // Removes the row at the position sent back, which is the position passed as
                // extraJob_Item_Pos when the detail screen was opened; a full refresh follows
                // instead of a single removal notify.
                mJobList.remove(intent.getIntExtra("JOB_Item_Pos", 0));
                mAdapter.notifyDataSetChanged();
            }
            ((RedeployMeActivity) getActivity()).setTab2Value(Integer.parseInt(intent.getStringExtra("applied_job_counts")));
            ((RedeployMeActivity) getActivity()).setTab1Value(((RedeployMeActivity) getActivity()).getTab1Value() - 1);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
