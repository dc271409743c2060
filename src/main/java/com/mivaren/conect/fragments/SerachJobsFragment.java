/*
 * Lets the user build a job search from job roles, industries, an experience range and
 * comma-separated keywords, sends it to the job-list web service, and returns to the calling
 * activity when the search succeeds. onCreateView builds an expandable list of filter groups. When
 * the static sJobRoles is still null, wsRolesJobsTitles fetches the roles and fills the list in
 * its callback; otherwise the cached group is reused with its selections cleared. The search
 * button runs wsGetJobList, which reads the adapter's selections into a RequestGetJobList and
 * stores it in the static sSearchRequest, where getRequest exposes it. The group list and adapter
 * are shared by onCreateView and both callbacks, so the groups shown depend on which path filled
 * them.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.mivaren.conect.R;
import com.mivaren.conect.adapters.SearchJobsAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.RolesJobTitle;
import com.mivaren.conect.objects.SearchJobsChildItem;
import com.mivaren.conect.objects.SearchJobsGroupItem;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetJobList;
import com.mivaren.conect.ws.callback.CallbackRolesJobTitles;
import com.mivaren.conect.ws.requests.RequestGetJobList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerachJobsFragment extends Fragment{


    private View view;
    private EditText et_searchJob;
    private ExpandableListView el_searchParams;
    private Button btn_done;
    private CommonClass CC;
    private SearchJobsAdapter mSearchJobsAdapter;
    /**
     * Groups shown by the expandable list. The same list instance is handed to the adapter, so the
     * roles callback can add to it and then call notifyDataSetChanged. In the fetch path the roles
     * group is present only when the fetch succeeded; industries and experience are added after
     * any HTTP response.
     */
    private final List<SearchJobsGroupItem> mSearchJobsGroupItems = new ArrayList<>();
    /**
     * Job-roles group shared across fragment instances. It stays null until a roles fetch
     * succeeds, and onCreateView checks it to decide between fetching and reusing.
     */
    public static SearchJobsGroupItem sJobRoles;
    private List<RolesJobTitle> mRolesJobTitleList = new ArrayList<>();
    private ProgressDialog mLoader;
    LoginPreference mLogin;
    /**
     * Request of the last search that got any HTTP response. It is cleared in onCreateView, so
     * getRequest returns null until a search on this screen is answered.
     */
    public static RequestGetJobList sSearchRequest;

    public SerachJobsFragment() {
    }


    /**
     * Returns the stored request, or null when no search has been answered since the view was last
     * created.
     */
    public static RequestGetJobList getRequest() {
        return sSearchRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_jobs, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getContext());

        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        et_searchJob = (EditText) view.findViewById(R.id.et_search_job);
        btn_done = (Button) view.findViewById(R.id.btn_search);
        el_searchParams = (ExpandableListView) view.findViewById(R.id.listView);
        // Default expand indicators are removed from groups and children.
        el_searchParams.setGroupIndicator(null);
        el_searchParams.setChildIndicator(null);

        // Cleared so a request kept from an earlier visit is not returned by getRequest.
        sSearchRequest=null;

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CC.isOnline()) {
                    // Each search asks for page 1. The token and id come from LoginPreference.
                    wsGetJobList(mLogin.getAccessToken(),mLogin.getGCIId(), 1);
                } else {
                    CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    });
                }
            }
        });

        // The roles fetch here takes its token from PreferencesUtils rather than LoginPreference.
        if (sJobRoles == null) {
            if (CC.isOnline())
                wsRolesJobsTitles(PreferencesUtils.getAccessTokenKey(getActivity()));
            else {

                CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                    }
                });
            }
        }else{

            String[] arrIndustries = getResources().getStringArray(R.array.industries);

            SearchJobsGroupItem mediaGroup = new SearchJobsGroupItem("Industries");

            for (int i = 0; i < arrIndustries.length; i++)
                mediaGroup.children.add(new SearchJobsChildItem(arrIndustries[i], false));

            // Selection flags live on the shared static child objects. Without this reset, a
            // reopened screen would show the previous visit's ticked roles.
            for(int i=0;i<sJobRoles.getChildren().size();i++){
                sJobRoles.getChildren().get(i).setIsSelcted(false);
            }
            mSearchJobsGroupItems.add(sJobRoles);
            mSearchJobsGroupItems.add(mediaGroup);

            // Added with no children. The range sent with a search comes from the adapter's
            // getMinExp and getMaxExp.
            SearchJobsGroupItem experience = new SearchJobsGroupItem("Experience level");
            mSearchJobsGroupItems.add(experience);
        }

        // The adapter is created even when the list is still empty during a fetch. The roles
        // callback fills the list later and notifies the adapter.
        mSearchJobsAdapter = new SearchJobsAdapter(getActivity(), mSearchJobsGroupItems,0);
        el_searchParams.setAdapter(mSearchJobsAdapter);

        return view;
    }


    /**
     * WS call to get Job list
     */
    private void wsGetJobList(String aud, String gciId, final int pageNumber) {

        // The loader is shown only if it is not already up and the activity is not finishing,
        // because a dialog cannot be attached to a finishing window.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();

        final String wildcardText = et_searchJob.getText().toString().trim();



        final RequestGetJobList request = new RequestGetJobList();
        request.pageNumber = pageNumber;

        // Empty selections leave the field at its default rather than sending an empty array.
        if (mSearchJobsAdapter.getSelectedJobRoles().length != 0)
            request.JobRoles = mSearchJobsAdapter.getSelectedJobRoles();

        if (mSearchJobsAdapter.getSelectedTndustries().length != 0)
            request.Industries = mSearchJobsAdapter.getSelectedTndustries();

        // The text is split on commas and each piece is trimmed. For example, "java, android " is
        // first trimmed to "java, android", then split and trimmed to ["java", "android"].
        if (Validate.isNotNull(wildcardText)) {
            String[] arrWildcard = wildcardText.split(",");
            for (int i = 0; i < arrWildcard.length; i++)
                arrWildcard[i] = arrWildcard[i].trim();
            request.WildCardSearch = arrWildcard;
        }

        // String.valueOf turns the adapter's values into strings, so a minimum of 3 is sent as
        // "3".
        request.MinExperience = String.valueOf(mSearchJobsAdapter.getMinExp());
        request.MaxExperience = String.valueOf(mSearchJobsAdapter.getMaxExp());
        Log.e("request == ","" + wildcardText);


        RestApi.createAPI(getActivity()).GetJobList(aud,request).enqueue(new Callback<CallbackGetJobList>() {
            @Override
            public void onResponse(Call<CallbackGetJobList> call, Response<CallbackGetJobList> response12) {

                try {
                    // This is stored before the body is checked, so getRequest also returns
                    // searches the server rejected or failed.
                    sSearchRequest=request;
                    if (response12.isSuccessful()) {
                        // On success the activity finishes with result code 2, with extras
                        // from_search=1 and from=true.
                        if (response12.body().isSuccess()) {
                            Log.e("", "" + response12);
                            Intent Data = new Intent();
                            Data.putExtra("from_search", 1);
                            Data.putExtra("from", true);
                            getActivity().setResult(2, Data);
                            getActivity().finish();
                        } else {
                            if (Validate.isNotNull(response12.body().getMessage()))
                                CC.showAlert(response12.body().getMessage());
                            else
                                CC.showToast(R.string.msg_something_went_wrong);
                        }
                    } else {
                        // For a non-2xx reply, errorCode and message are read from the JSON error
                        // body. If that body is not JSON, errorCode stays 0 and message stays
                        // null, which leads to the generic toast. An errorCode of -1 is handled as
                        // an expired session.
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response12.errorBody().string());
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errorCode == -1)
                            Utility.onSessionExpired(getActivity());
                        else {
                            if (Validate.isNotNull(message))
                                CC.showToast(message);
                            else
                                CC.showToast(R.string.msg_something_went_wrong);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            // This covers network or conversion failures. Only the toast is shown, and
            // sSearchRequest is not set.
            @Override
            public void onFailure(Call<CallbackGetJobList> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }


    /**
     * WS call to get Job Titles
     */
    private void wsRolesJobsTitles(String aud) {

        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing())
            mLoader.show();
        RestApi.createAPI(getActivity()).GetRolesJobTitles(aud).enqueue(new Callback<CallbackRolesJobTitles>() {
            @Override
            public void onResponse(Call<CallbackRolesJobTitles> call, Response<CallbackRolesJobTitles> response) {

                // The loader is dismissed before the activity check, so it closes even when the
                // fragment has detached and the method returns early.
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                if (getActivity() == null)
                    return;

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        // Each returned RolesJobTitle becomes an unselected child named by its
                        // Role. The result is cached statically for later openings of the screen.
                        mRolesJobTitleList = response.body().data.GetRolesJobTitles;

                        sJobRoles = new SearchJobsGroupItem("Job roles");

                        for (int i = 0; i < mRolesJobTitleList.size(); i++)
                            sJobRoles.children.add(new SearchJobsChildItem(mRolesJobTitleList.get(i).Role,false));

                        mSearchJobsGroupItems.add(sJobRoles);

                    } else {
                        // The server message is used when present; otherwise the generic string is
                        // shown.
                        CC.showToast(Validate.isNotNull(response.body().message) ? response.body().message : getResources().getString(R.string.msg_something_went_wrong));
                    }
                } else {
                    int errorCode = 0;
                    String message = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        errorCode = jsonObject.optInt("errorCode");
                        message = jsonObject.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorCode == -1)
                        Utility.onSessionExpired(getActivity());
                    else {
                        if (Validate.isNotNull(message))
                            CC.showToast(message);
                        else
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                }

                // These groups are added after any HTTP response, so industries and experience
                // appear even when the roles request was rejected. On onFailure they are never
                // added, and the list stays empty.
                String[] arrIndustries = getResources().getStringArray(R.array.industries);

                SearchJobsGroupItem mediaGroup = new SearchJobsGroupItem("Industries");

                for (int i = 0; i < arrIndustries.length; i++)
                    mediaGroup.children.add(new SearchJobsChildItem(arrIndustries[i], false));

                mSearchJobsGroupItems.add(mediaGroup);

                SearchJobsGroupItem experience = new SearchJobsGroupItem("Experience level");
                mSearchJobsGroupItems.add(experience);

                mSearchJobsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CallbackRolesJobTitles> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Requires at least one selected role, one selected industry, or some search text. Otherwise
     * it shows an alert and returns false. The text is checked untrimmed.
     */
    private boolean valid() {
        String search = et_searchJob.getText().toString();
        if (mSearchJobsAdapter.getSelectedJobRoles().length == 0 && mSearchJobsAdapter.getSelectedTndustries().length == 0 && Validate.isNull(search)) {
            CC.showAlert(R.string.msg_min_param_to_search);
            return false;
        }
        return true;
    }

}
