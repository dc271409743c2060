/*
 * Shows a paged list of referral jobs fetched from a REST endpoint, and lets the user build a set
 * of skill chips that are sent as a search array to get a filtered list. onCreateView wires the
 * views, the chip add, edit and remove handlers, and a back handler registered on the host
 * activity. onResume picks one of three panels (job list, search form, search results) from the
 * `from` value and requests the first page when no rows are held. wsGetReferralJobList appends
 * each page to postingJobLists, which every adapter built here shares. invalidate builds a new
 * adapter whose load-more callback adds a null placeholder row and requests the next page until
 * pagenumber reaches totalCount, while the static backPressed value records the open panel so the
 * back handler and the campaigns link can restore it.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.CampaignsActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.ReferralLandingActivity;
import com.mivaren.conect.adapters.ReferralJobsAdapter;
import com.mivaren.conect.adapters.ReferralJobsChipAdapter;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.JobPreferenceItem;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackReferralJobsList;
import com.mivaren.conect.ws.requests.RequestReferralJobList;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the campaigns, search and search-action links; onClick dispatches
 * on the clicked view's id.
 */
public class ReferralJobsFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ReferralJobsFragment";
    /**
     * Static, so its value outlives any one instance. 1 means the search form is open, 2 means
     * search results are open, and 0 means the job list; the back handler steps down one level and
     * the campaigns link turns it into `from`.
     */
    public static int backPressed;
    public int rlSelected = 0;
    public ReferralJobsAdapter referralJobsAdapter;
    public RequestReferralJobList requestReferralJobList;
    public RelativeLayout rl_jobsList, rl_jobsSearch, rl_jobsSearchResult;
    public static int sMyCount;
    /**
     * Search terms sent as the request's WildCardSearch; an empty array asks for the unfiltered
     * list.
     */
    String[] WildCardSearch;
    /**
     * Rebuilt from the chip texts on each search action, then copied into WildCardSearch.
     */
    List<String> searchList = new ArrayList<>();
    /**
     * Chooses the panel in onResume and which error view a first-page failure uses: 1 opens the
     * search form, 2 the search results, any other value the job list.
     */
    int from;
    private View view;

    private TextView tv_errorMessage, tvErrorMessage_search, tv_skill_type, tv_referral_suggestion, tv_campaigns, tv_search, tv_search_action;

    private ProgressDialog mLoader;
    private RecyclerView rv_referralJobs, rv_referralSearch;

    /**
     * pagenumber is the next page to request, starting at 1 and raised after each successful page;
     * totalCount holds the page count from the last successful response, and 0 disables load-more.
     */
    private int pagenumber = 1, totalCount = 0;
    private final int limit = 25;
    /**
     * True while a load-more request is pending, so a successful response calls removeLoader to
     * re-arm the adapter and clear the flag.
     */
    private boolean isProgressPremium = false;
    private EditText et_skillType;
    private ImageView iv_skill_img2, btn_bottomMenu;
    private ChipView mTextChipLayout;
    private LoginPreference mLogin;

    /**
     * Chips shown by the chip view; the same list is handed to setChipList, so code adds or clears
     * entries here and then calls refresh.
     */
    private List<Chip> mTagList1;
    private ReferralJobsChipAdapter mAdapter;
    private String mEdt;
    /**
     * Rows shared by every adapter built in this fragment; during load-more it also holds null
     * entries that stand for a loading row.
     */
    private final ArrayList<CallbackReferralJobsList.tPostingJobLists> postingJobLists = new ArrayList<>();
    /**
     * Index of the chip whose text was loaded into the edit box for editing, or -1 when no chip is
     * being edited.
     */
    private int mPosition = -1;
    LinearLayout.LayoutParams params;
    private CommonClass CC;

    /**
     * Selects which RecyclerView a new adapter is bound to: true for the job list, false for
     * search results. tv_search sets it true and tv_search_action sets it false.
     */
    private boolean isVisible = true;
    private LinearLayout linCustomBody;
    /**
     * Static counter giving each search-term view an id that differs from earlier ones, across
     * instances too.
     */
    private static int viewsCount;
    private final List<View> allViews = new ArrayList<>();
    private TextView tvCustumView;

    public ReferralJobsFragment() {

    }

    /**
     * Creates the fragment with an empty argument bundle; all state is set up later in
     * onCreateView.
     */
    public static ReferralJobsFragment newInstance() {
        ReferralJobsFragment fragment = new ReferralJobsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, styles the links, sets up the chip editor and its handlers, builds the
     * list adapter and registers the back handler. The first page is not fetched here; onResume
     * does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_referral_jobs, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        // Copies the activity's static value once at view creation; onClick can later change this
        // field without touching the activity's value.
        from = ReferralLandingActivity.from;
        rl_jobsList = (RelativeLayout) view.findViewById(R.id.rl_jobs_list);
        rl_jobsSearch = (RelativeLayout) view.findViewById(R.id.rl_jobs_search);
        rl_jobsSearchResult = (RelativeLayout) view.findViewById(R.id.rl_jobs_search_result);
        iv_skill_img2 = (ImageView) view.findViewById(R.id.iv_skill_img2);
        linCustomBody = (LinearLayout) view.findViewById(R.id.lin_custom_search_view);
        // Shared layout params for the search-term views, each placed with a 15-pixel left margin.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 0, 0, 0);

        Typeface br = TypefaceUtils.RobotoBlack(getContext());
        Typeface rl = TypefaceUtils.RobotoMedium(getContext());
        Typeface rm = TypefaceUtils.RobotoMedium(getContext());
        rv_referralJobs = (RecyclerView) view.findViewById(R.id.rv_referral_jobs);
        rv_referralJobs.setHasFixedSize(true);
        rv_referralJobs.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_referralSearch = (RecyclerView) view.findViewById(R.id.rv_referral_search);
        rv_referralSearch.setHasFixedSize(true);
        rv_referralSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_skill_type = (TextView) view.findViewById(R.id.tv_skill_type);
        et_skillType = (EditText) view.findViewById(R.id.et_skill_type);
        tv_referral_suggestion = (TextView) view.findViewById(R.id.tv_referral_suggestion);
        btn_bottomMenu = (ImageView) view.findViewById(R.id.btnBottomMenu);
        tv_campaigns = (TextView) view.findViewById(R.id.tv_campaigns);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search_action = (TextView) view.findViewById(R.id.tv_search_action);
        tv_campaigns.setTypeface(rm);
        tv_search.setTypeface(rm);
        tv_search_action.setTypeface(br);

        tv_campaigns.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_search_action.setOnClickListener(this);

        tv_search.setPaintFlags(tv_search.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_search_action.setPaintFlags(tv_search_action.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_campaigns.setPaintFlags(tv_campaigns.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btn_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openBottomSheetMenu(inflater, getActivity(), 5);
            }
        });


        tv_skill_type.setTypeface(rl);
        tv_referral_suggestion.setTypeface(rl);
        TextView tv_skill_type_result = (TextView) view.findViewById(R.id.tv_skill_type_result);
        tv_skill_type_result.setTypeface(br);
        tv_errorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        tv_errorMessage.setTypeface(br);
        tvErrorMessage_search = (TextView) view.findViewById(R.id.tvErrorMessage_search);
        tvErrorMessage_search.setTypeface(br);

        // isVisible starts true, so the first adapter goes on the job list; invalidate soon
        // replaces it with one that has a load-more listener.
        if (isVisible) {
            referralJobsAdapter = new ReferralJobsAdapter(getActivity(), rv_referralJobs, postingJobLists);
            rv_referralJobs.setAdapter(referralJobsAdapter);
        } else {
            referralJobsAdapter = new ReferralJobsAdapter(getActivity(), rv_referralSearch, postingJobLists);
            rv_referralSearch.setAdapter(referralJobsAdapter);
        }

        mAdapter = new ReferralJobsChipAdapter(getActivity());
        mTagList1 = new ArrayList<>();
        mTextChipLayout = (ChipView) view.findViewById(R.id.text_chip_layout);
        mTextChipLayout.setAdapter(mAdapter);
        mTextChipLayout.setChipList(mTagList1);
        mTextChipLayout.setChipLayoutRes(R.layout.item_chip_layout);
        mTextChipLayout.setChipCornerRadius(0);
        mTextChipLayout.setChipBackgroundColor(Color.parseColor("#33000000"));
        mTextChipLayout.setChipBackgroundColorSelected(Color.parseColor("#33000000"));

        // Tapping a chip's text copies it into the edit box and records its index, so the next
        // Done adds the edited text and removes the old chip.
        mAdapter.setOnTextClickListener(new ChipViewInterface.onTextClickListener() {
            @Override
            public void onTextClick(int position) {
                mEdt = mTextChipLayout.getAdapter().getChip(position).getText();
                et_skillType.setText(mEdt);
                mPosition = position;
            }
        });

        mAdapter.setOnCancelClickListener(new ChipViewInterface.onCancelClickListener() {
            @Override
            public void onCancelClick(int position) {
                // Keeps mPosition on the same chip after a removal. For example, while chip 3 is
                // being edited, removing chip 1 moves it to index 2; removing the edited chip
                // itself ends the edit.
                if (mPosition == position) {
                    mPosition = -1;
                } else if (mPosition > position) {
                    mPosition = mPosition - 1;
                }
                mTextChipLayout.remove(mTagList1.get(position));
                et_skillType.setText("");
                // The suggestion label is shown only while at least one chip remains.
                if (mTagList1.size() > 0) {
                    tv_referral_suggestion.setVisibility(View.VISIBLE);
                } else {
                    tv_referral_suggestion.setVisibility(View.GONE);
                }
            }
        });

        et_skillType.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(et_skillType);
        // Handles both the Enter key and the Done action; it returns true and consumes the event
        // even when the trimmed text is empty or rejected.
        et_skillType.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    mEdt = et_skillType.getText().toString().trim();
                    if (Validate.isNotNull(mEdt)) {
                        // Duplicate check is case-insensitive, so "java" is refused when a "Java"
                        // chip exists, and a toast is shown instead of a second chip.
                        if (!listContains(mEdt)) {
                            if (mPosition == -1) {
                                if (!listContains(mEdt)) {
                                    Utility.hideKeyboard(getActivity());
                                    // The chip view draws from mTagList1, so the new chip appears
                                    // only after refresh.
                                    mTagList1.add(new JobPreferenceItem(mEdt));
                                    synchronized (mAdapter) {
                                        mTextChipLayout.refresh();
                                    }
                                    et_skillType.setText("");
                                    Log.e(TAG, "onEditorAction  mPosition==" + mPosition);
                                    if (mPosition != -1) {
                                        mTextChipLayout.remove(mTagList1.get(mPosition));
                                        mPosition = -1;
                                    }
                                    if (mTagList1.size() > 0) {
                                        tv_referral_suggestion.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_referral_suggestion.setVisibility(View.GONE);
                                    }
                                } else {
                                    CC.showToast(getString(R.string.msg_repetative_job_role));
                                }
                            } else {
                                // Editing an existing chip: add the new text and drop the old chip
                                Utility.hideKeyboard(getActivity());
                                // The new chip is appended before the old one is removed, so
                                // mPosition still points at the old chip because an append does
                                // not shift earlier indexes.
                                mTagList1.add(new JobPreferenceItem(mEdt));
                                synchronized (mAdapter) {
                                    mTextChipLayout.refresh();
                                }
                                et_skillType.setText("");
                                Log.e(TAG, "onEditorAction  mPosition==" + mPosition);
                                if (mPosition != -1) {
                                    mTextChipLayout.remove(mTagList1.get(mPosition));
                                    mPosition = -1;
                                }
                            }
                        } else {
                            CC.showToast(getString(R.string.msg_repetative_job_role));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Builds the list adapter with an empty search array, so its load-more requests fetch the
        // unfiltered list.
        WildCardSearch = new String[]{};
        if (CC.isOnline()) {
            invalidate(WildCardSearch);
        } else {
            CC.showToast(R.string.msg_no_internet);
        }

        // Registered statically on the landing activity and driven by backPressed: 1 returns to
        // the job list and resets it to 0, 2 clears the chips, reopens the search form and sets it
        // to 1, and any other value shows the job list.
        ReferralLandingActivity.setOnDomainClickListener(new ReferralLandingActivity.OnBackPressListener() {
            @Override
            public void onBack() {
                Log.e("BACK==>", "" + backPressed);
                if (backPressed == 0) {
                    rl_jobsList.setVisibility(View.VISIBLE);
                    rl_jobsSearch.setVisibility(View.GONE);
                    rl_jobsSearchResult.setVisibility(View.GONE);
                } else if (backPressed == 1) {
                    rl_jobsList.setVisibility(View.VISIBLE);
                    rl_jobsSearch.setVisibility(View.GONE);
                    rl_jobsSearchResult.setVisibility(View.GONE);
                    tv_search_action.setVisibility(View.GONE);
                    tv_search.setVisibility(View.VISIBLE);
                    backPressed = 0;
                } else if (backPressed == 2) {
                    if (mTagList1.size() != 0) {
                        mTagList1.clear();
                        synchronized (mAdapter) {
                            mTextChipLayout.refresh();
                        }
                        tv_referral_suggestion.setVisibility(View.GONE);
                    }
                    rl_jobsList.setVisibility(View.GONE);
                    rl_jobsSearch.setVisibility(View.VISIBLE);
                    rl_jobsSearchResult.setVisibility(View.GONE);
                    tv_search_action.setVisibility(View.VISIBLE);
                    tv_search.setVisibility(View.GONE);
                    backPressed = 1;
                } else {
                    rl_jobsList.setVisibility(View.VISIBLE);
                    rl_jobsSearch.setVisibility(View.GONE);
                    rl_jobsSearchResult.setVisibility(View.GONE);
                }
                Log.e("BACK", "PRASSED");
            }
        });
        return view;
    }

    /**
     * Requests one page of jobs, asynchronously. The blocking dialog is shown only when no rows
     * are held, as for a first page or a new search; later pages show the placeholder row instead.
     * Each request sends a page size of 10, the page number as a string and the given search
     * array.
     */
    public void wsGetReferralJobList(String tknd, int crPage, String[] job) {
        if (postingJobLists == null || postingJobLists.size() <= 0) {
            mLoader = new ProgressDialog(getActivity());
            mLoader.setMessage(getContext().getString(R.string.msg_loading));
            mLoader.setCancelable(false);
            mLoader.show();
        }
        requestReferralJobList = new RequestReferralJobList();
        requestReferralJobList.pageSize = "10";
        requestReferralJobList.WildCardSearch = job;
        requestReferralJobList.pageNumber = String.valueOf(crPage);
        RestApi.createAPI(getActivity()).Get_Referral_Jobs_List(tknd, requestReferralJobList).enqueue(new Callback<CallbackReferralJobsList>() {
            @Override
            public void onResponse(Call<CallbackReferralJobsList> call, Response<CallbackReferralJobsList> response) {
                try {
                    // Placeholder nulls are removed before new rows are appended. For example, 25
                    // rows plus one null give sIndex 26 and eIndex 25, so
                    // notifyItemRangeRemoved(25, 1) removes the loading row.
                    int sIndex = postingJobLists.size();
                    postingJobLists.removeAll(Collections.singleton(null));
                    int eIndex = postingJobLists.size();
                    referralJobsAdapter.notifyItemRangeRemoved(eIndex, sIndex - eIndex);
                    if (response.isSuccessful()) {
                        // When the body reports no success, the list is taken as exhausted; on
                        // page 1 only, a message replaces the view matching `from`, and later
                        // pages just re-arm load-more.
                        if (response.body().isSuccess()) {
                            if (isProgressPremium) {
                                removeLoader();
                            }
                            ArrayList<CallbackReferralJobsList.tPostingJobLists> items = response.body().data.tPostingJobLists;
                            // totalCount stores a page count, not a row count, and only onLoadMore
                            // compares it with pagenumber. A null or non-numeric TotalPages ends
                            // in the outer catch, which dismisses the loader, re-enables load-more
                            // and shows an error.
                            totalCount = Integer.parseInt(response.body().data.TotalPages);
                            postingJobLists.addAll(items);
                            referralJobsAdapter.notifyDataSetChanged();
                            // setLoaded lets the adapter fire onLoadMore again on a later scroll.
                            referralJobsAdapter.setLoaded();
                            if (from == 2) {
                                rv_referralSearch.setVisibility(View.VISIBLE);
                                tvErrorMessage_search.setVisibility(View.GONE);
                            }
                            // Raised only after a successful page, so a failed request leaves the
                            // same page number to be tried next time.
                            pagenumber++;
                        } else {
                            if (crPage == 1) {
                                if (from == 0) {
                                    rv_referralJobs.setVisibility(View.GONE);
                                    tv_errorMessage.setVisibility(View.VISIBLE);
                                    tv_errorMessage.setText("No More Jobs Found");
                                } else if (from == 2) {
                                    rv_referralSearch.setVisibility(View.GONE);
                                    tvErrorMessage_search.setVisibility(View.VISIBLE);
                                    tvErrorMessage_search.setText("No More Jobs Found");
                                }

                            }
                            referralJobsAdapter.setLoaded();
                        }

                    } else {
                        // The error body is read as JSON. errorCode -1 ends the session, any
                        // non-empty message shows the no-jobs text on the job list, and a body
                        // that cannot be parsed leaves errorCode 0 and errorMsg null, which leads
                        // to a generic toast.
                        int errorCode = 0;
                        String errorMsg = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            errorMsg = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else if (Validate.isNotNull(errorMsg)) {
                            rv_referralJobs.setVisibility(View.GONE);
                            tv_errorMessage.setText("No More Jobs Found");
                            tv_errorMessage.setVisibility(View.VISIBLE);
                        } else {
                            CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }

                    // Closes the dialog on every path that reaches this point, whether the request
                    // succeeded or not.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                } catch (Exception e) {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                    removeLoader();
                    CC.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackReferralJobsList> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                removeLoader();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Compares the trimmed text of each chip with tag, ignoring case; tag itself is not trimmed
     * here, so callers pass trimmed text.
     */
    private boolean listContains(String tag) {
        for (Chip ch : mTagList1) {
            if (ch.getText().trim().equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores the panel that matches `from`, which the campaigns link sets before leaving, so
     * returning from that screen reopens the same panel.
     */
    @Override
    public void onResume() {

        if (from == 1) {
            rl_jobsList.setVisibility(View.GONE);
            rl_jobsSearch.setVisibility(View.VISIBLE);
            rl_jobsSearchResult.setVisibility(View.GONE);
            tv_search_action.setVisibility(View.VISIBLE);
            tv_search.setVisibility(View.GONE);
            backPressed = 1;
        } else if (from == 2) {
            rl_jobsList.setVisibility(View.GONE);
            rl_jobsSearch.setVisibility(View.GONE);

            Utility.setTintColor(getContext(), iv_skill_img2.getDrawable(), Color.parseColor("#009BDE"));

            rl_jobsSearchResult.setVisibility(View.VISIBLE);
            tv_search_action.setVisibility(View.GONE);
            tv_search.setVisibility(View.VISIBLE);
        } else {
            rl_jobsList.setVisibility(View.VISIBLE);
            rl_jobsSearch.setVisibility(View.GONE);
            rl_jobsSearchResult.setVisibility(View.GONE);
            tv_search_action.setVisibility(View.GONE);
            tv_search.setVisibility(View.VISIBLE);
        }

        // The first resume requests the first page with an empty search array. Later resumes
        // keep the rows already listed; further pages come through load-more.
        if (CC.isOnline()) {
            // Fetches only while no rows are held, which keeps loaded pages when the fragment
            // resumes.
            if (postingJobLists.isEmpty()) {
                WildCardSearch = new String[]{};
                wsGetReferralJobList(mLogin.getAccessToken(), pagenumber, WildCardSearch);
            }
        } else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    // On OK, pops the top back-stack entry if one exists, leaving the fragment
                    // without data.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });
        }

        // super.onResume is called only after the panels are set and the first request is started.
        super.onResume();
    }


    /**
     * Replaces the adapter on the view chosen by isVisible. The job array is captured, so every
     * load-more request from this adapter reuses the terms that applied when invalidate was
     * called.
     */
    public void invalidate(final String[] job) {
        if (isVisible) {
            referralJobsAdapter = new ReferralJobsAdapter(getActivity(), rv_referralJobs, postingJobLists);

            referralJobsAdapter.setOnLoadMoreListener(new ReferralJobsAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    try {
                        if (Utility.isOnline(getContext())) {
                            // More pages exist only while totalCount is above pagenumber. For
                            // example, with totalCount 3, pages 2 and 3 are requested; once
                            // pagenumber is 3 the check fails and the adapter is only re-armed.
                            if (totalCount > pagenumber && totalCount != 0) {
                                // A null row is appended as the loading row, and its insert notice
                                // is posted so it runs after the current callback returns instead
                                // of inside it.
                                postingJobLists.add(null);
                                rv_referralJobs.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        referralJobsAdapter.notifyItemInserted(postingJobLists.size() - 1);
                                    }
                                });

                                // Marks the request as a load-more, so its successful response
                                // runs removeLoader.
                                isProgressPremium = true;
                                WildCardSearch = job;
                                wsGetReferralJobList(mLogin.getAccessToken(), pagenumber, WildCardSearch);
                            } else {
                                if (referralJobsAdapter != null) {
                                    referralJobsAdapter.setLoaded();
                                } else {
                                    isProgressPremium = false;
                                }
                            }
                        } else {

                            // Offline: drops any placeholder row and re-arms the adapter without
                            // sending a request.
                            if (referralJobsAdapter != null) {
                                removeLoader();
                            }
                            isProgressPremium = false;
                        }
                    } catch (Exception e) {
                        // Errors while starting the request are handled like the offline case.
                        if (referralJobsAdapter != null) {
                            removeLoader();
                        }
                        isProgressPremium = false;
                        e.printStackTrace();
                    }
                }
            });

            rv_referralJobs.setAdapter(referralJobsAdapter);

        } else {

            // Same load-more logic as the job-list branch, bound to the search results view and
            // its scroll.
            referralJobsAdapter = new ReferralJobsAdapter(getActivity(), rv_referralSearch, postingJobLists);

            referralJobsAdapter.setOnLoadMoreListener(new ReferralJobsAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    try {
                        if (Utility.isOnline(getContext())) {
                            if (totalCount > pagenumber && totalCount != 0) {
                                postingJobLists.add(null);
                                rv_referralSearch.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        referralJobsAdapter.notifyItemInserted(postingJobLists.size() - 1);
                                    }
                                });

                                isProgressPremium = true;
                                WildCardSearch = job;
                                wsGetReferralJobList(mLogin.getAccessToken(), pagenumber, WildCardSearch);
                            } else {
                                if (referralJobsAdapter != null) {
                                    referralJobsAdapter.setLoaded();
                                } else {
                                    isProgressPremium = false;
                                }
                            }
                        } else {

                            if (referralJobsAdapter != null) {
                                removeLoader();
                            }
                            isProgressPremium = false;
                        }
                    } catch (Exception e) {
                        if (referralJobsAdapter != null) {
                            removeLoader();
                        }
                        isProgressPremium = false;
                        e.printStackTrace();
                    }
                }
            });

            rv_referralSearch.setAdapter(referralJobsAdapter);

        }


    }

    /**
     * Strips every null placeholder, reports the removed range counted the same way as in
     * onResponse, re-arms load-more and clears the pending flag.
     */
    public void removeLoader() {
        int sIndex = postingJobLists.size();
        postingJobLists.removeAll(Collections.singleton(null));
        int eIndex = postingJobLists.size();
        referralJobsAdapter.notifyItemRangeRemoved(eIndex, sIndex - eIndex);
        referralJobsAdapter.setLoaded();
        isProgressPremium = false;
    }

    /**
     * Handles the three links; each sets backPressed and the panel, so that the back handler and
     * onResume can rebuild the same screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Opens an empty search form; backPressed 1 makes Back return to the job list, and
                // isVisible true points the next adapter at the job list.
                backPressed = 1;
                et_skillType.setText("");
                mTagList1.clear();
                synchronized (mAdapter) {
                    mTextChipLayout.refresh();
                }
                tv_referral_suggestion.setVisibility(View.GONE);
                from = ReferralLandingActivity.from;
                WildCardSearch = new String[]{};
                rl_jobsList.setVisibility(View.GONE);
                rl_jobsSearch.setVisibility(View.VISIBLE);
                rl_jobsSearchResult.setVisibility(View.GONE);
                tv_search_action.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.GONE);
                isVisible = true;
                break;
            case R.id.tv_search_action:
                searchList.clear();
                linCustomBody.removeAllViews();
                // Search results use the second RecyclerView and restart at page 1.
                isVisible = false;
                pagenumber = 1;
                // The array is sized to the chip count and each chip text is added once for every
                // chip that matches it, ignoring case. For example, chips "Java" and "Kotlin" each
                // match only themselves, giving ["Java", "Kotlin"], which toArray copies into the
                // two slots.
                WildCardSearch = new String[mTagList1.size()];
                for (int l = 0; l < mTagList1.size(); l++) {
                    for (Chip ch : mTagList1) {
                        if (ch.getText().trim().equalsIgnoreCase(mTagList1.get(l).getText()))
                            searchList.add(mTagList1.get(l).getText());
                    }
                }
                searchList.toArray(WildCardSearch);
                // With no chips, nothing is requested and a toast asks for criteria.
                if (searchList.size() != 0) {
                    // from 2 selects the results panel and its error view; backPressed 2 makes
                    // Back return to the search form.
                    from = 2;
                    backPressed = 2;
                    rl_jobsList.setVisibility(View.GONE);
                    rl_jobsSearch.setVisibility(View.GONE);
                    Utility.setTintColor(getContext(), iv_skill_img2.getDrawable(), Color.parseColor("#009BDE"));
                    rl_jobsSearchResult.setVisibility(View.VISIBLE);
                    tv_search_action.setVisibility(View.GONE);
                    tv_search.setVisibility(View.VISIBLE);
                    if (searchList.size() != 0) {
                        for (int k = 0; k < searchList.size(); k++) {
                            createTextView(searchList.get(k));
                        }
                    }
                    // Rows are cleared before the new adapter and request, so the blocking dialog
                    // shows and old results are not mixed with the new ones.
                    postingJobLists.clear();
                    invalidate(WildCardSearch);
                    wsGetReferralJobList(mLogin.getAccessToken(), pagenumber, WildCardSearch);
                } else {
                    CC.showToast("Please enter some criteria to search.");
                }
                break;
            case R.id.tv_campaigns:
                // Turns the open panel into `from`, so onResume restores it when the campaigns
                // screen returns here.
                if (backPressed == 1) {
                    from = 1;
                } else if (backPressed == 2) {
                    from = 2;
                } else {
                    from = 0;
                }
                startActivity(new Intent(getActivity(), CampaignsActivity.class));
                break;
        }
    }

    /**
     * Adds one search-term view to the custom body with the shared margin params and records it in
     * allViews; the body is emptied at the start of each search action.
     */
    public void createTextView(String text) {
        tvCustumView = new TextView(getActivity());
        tvCustumView.setId(viewsCount++);
        tvCustumView.setText(text);
        tvCustumView.setTextSize(21f);
        tvCustumView.setPadding(10, 10, 10, 10);
        tvCustumView.setBackgroundColor(Color.parseColor("#33000000"));
        tvCustumView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        allViews.add(tvCustumView);
        linCustomBody.addView(tvCustumView, params);
    }
}
