/*
 * Shows the signed-in user's referred friends in a list fetched from the REST API with the stored
 * access token, and links out to the campaigns and referral search screens. onCreateView builds
 * the views and starts the fetch only when the device is online. The asynchronous callback either
 * swaps in a new adapter over the returned list or hides the list and shows an error text, and it
 * dismisses the loader. The static backPressed flag is set false while this screen is shown and
 * true just before a link opens another screen.
 */
package com.mivaren.conect.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.CampaignsActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.ReferralLandingActivity;
import com.mivaren.conect.adapters.MyReferralAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackReferralFriendsList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyReferralFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = ReferralJobsFragment.class.getSimpleName();
    private View view;
    private ProgressDialog mLoader;
    private CommonClass CC;
    private LoginPreference mLogin;
    private TextView tv_campaigns, tv_search,tvErrorMessage_search;
    private MyReferralAdapter myReferralAdapter;
    /**
     * Static, so one value is shared by every instance and by any code that reads it through the
     * class.
     */
    public static boolean backPressed = true;
    private ImageView btn_bottomMenu;
    /**
     * Starts empty and is replaced wholesale by the list from a successful response, not appended
     * to.
     */
    private List<CallbackReferralFriendsList.tFriendReferredLists> tFriendReferredLists =new ArrayList<>();
    private RecyclerView rv_myreferral;
    /**
     * Attaches an empty arguments bundle, so the fragment carries no parameters.
     */
    public static MyReferralFragment newInstance(){
        MyReferralFragment fragment = new MyReferralFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_my_referral, container, false);
        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());
        Typeface FontRobotoBlack = TypefaceUtils.RobotoBlack(getContext());
        Typeface FontRobotoLight = TypefaceUtils.RobotoMedium(getContext());
        Typeface FontRobotoMedium = TypefaceUtils.RobotoMedium(getContext());
        TextView tv_lbl_timeline = (TextView) view.findViewById(R.id.tv_label_timeline_myreferral);
        tv_lbl_timeline.setTypeface(FontRobotoMedium);
        TextView tv_lbl = (TextView) view.findViewById(R.id.tv_label_referral_history);
        tv_lbl.setTypeface(FontRobotoBlack);
        tvErrorMessage_search = view.findViewById(R.id.tvErrorMessage_search);
        tvErrorMessage_search.setTypeface(FontRobotoBlack);
        btn_bottomMenu = (ImageView) view.findViewById(R.id.btnBottomMenu);
        tv_campaigns = (TextView) view.findViewById(R.id.tv_campaigns);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_campaigns.setTypeface(FontRobotoMedium);
        tv_search.setTypeface(FontRobotoMedium);
        // OR-ing in the underline flag keeps whatever paint flags the view already had.
        tv_search.setPaintFlags(tv_search.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_campaigns.setPaintFlags(tv_campaigns.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        tv_campaigns.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        btn_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(inflater, getActivity(), 5);
            }
        });
        rv_myreferral = (RecyclerView)view.findViewById(R.id.rv_myreferral);
        // Tells the RecyclerView that its own size does not change when the adapter's contents
        // change.
        rv_myreferral.setHasFixedSize(true);
        rv_myreferral.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This adapter wraps the still-empty list and is not attached; the RecyclerView gets an
        // adapter only when a fetch succeeds.
        myReferralAdapter = new MyReferralAdapter(tFriendReferredLists);
        backPressed = false;
        // When offline, only an alert is shown and no request is made, so the list stays empty.
        if (CC.isOnline()) {
            getReferredFriendList();
        }else {
            MessageUtils.showAlert(getContext(), R.string.msg_no_internet);
        }
        return view;
    }
    /**
     * Shows a blocking loader, then enqueues the call so it runs off the main thread. Retrofit on
     * Android delivers both callbacks on the main thread, which lets them touch views directly.
     * Every callback path tries to dismiss the loader.
     */
    public void getReferredFriendList(){
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        // Not cancelable, so the dialog stays up until a callback dismisses it.
        mLoader.setCancelable(false);
        mLoader.show();
        RestApi.createAPI(getActivity()).GetReferralFriendList(mLogin.getAccessToken()).enqueue(new Callback<CallbackReferralFriendsList>() {
            @Override
            public void onResponse(Call<CallbackReferralFriendsList> call, Response<CallbackReferralFriendsList> response) {
                try {
                    if (response.isSuccessful()) {
                        // The HTTP call succeeded but the body reports failure, so the list is
                        // hidden and the server's message is shown instead.
                        if(response.body().isSuccess()){
                            tFriendReferredLists = response.body().data.tFriendReferredLists;
                            myReferralAdapter = new MyReferralAdapter(tFriendReferredLists);
                            rv_myreferral.setAdapter(myReferralAdapter);
                        }else {
                            rv_myreferral.setVisibility(View.GONE);
                            tvErrorMessage_search.setVisibility(View.VISIBLE);
                            tvErrorMessage_search.setText(response.body().message);
                        }
                    }else {
                        // These defaults survive if the error body cannot be parsed as JSON, and
                        // they lead to the generic toast below.
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject json = new JSONObject(response.errorBody().string());
                            // optInt yields 0 when the key is absent, so a body without errorCode
                            // is never treated as an expired session.
                            errorCode = json.optInt("errorCode");
                            message = json.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // error code -1 means the session has expired
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            // For example, an error body {"errorCode":3,"message":"X"} hides the
                            // list and shows X, while one without a usable message only shows a
                            // toast.
                            if(!Validate.isNotNull(message)){
                                CC.showToast(R.string.msg_something_went_wrong);
                            }else {
                                rv_myreferral.setVisibility(View.GONE);
                                tvErrorMessage_search.setVisibility(View.VISIBLE);
                                tvErrorMessage_search.setText(message);
                            }
                        }
                    }
                    // Dismissed after the result is handled, whichever branch ran.
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }catch (Exception ex){
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<CallbackReferralFriendsList> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted; the list
                // keeps its previous contents.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_campaigns:
                // The flag is set before the new screen starts, so it is already true when this
                // screen stops.
                backPressed = true;
                startActivity(new Intent(getActivity(), CampaignsActivity.class));
                break;
            case R.id.tv_search:
                backPressed = true;
                // The search screen opens without an animation and with a "from" extra of 1. The
                // host activity is then finished, so it is dropped from the back stack.
                Intent mIntent = new Intent(getActivity(), ReferralLandingActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mIntent.putExtra("from",1);
                startActivity(mIntent);
                // Passing zero for both animations suppresses the transition for this switch.
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
                break;
        }
    }
    @Override
    public void onResume() {
        // Reset whenever the fragment becomes visible again, for example on returning from the
        // campaigns screen.
        backPressed = false;
        super.onResume();
    }
}
