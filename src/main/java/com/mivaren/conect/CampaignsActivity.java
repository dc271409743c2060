/*
 * Shows the campaign list using the stored access token. onCreate sets up the toolbar, fonts and a
 * vertical RecyclerView, then calls getCampaingsList only when CC.isOnline() returns true.
 * getCampaingsList fetches the list through Retrofit. Its asynchronous callback either fills the
 * RecyclerView with a CampaignsAdapter or hides it and shows a message in tvErrorMessage_search,
 * so the list and the message view are toggled as alternatives. The options menu shows a
 * notification badge from the saved count and opens NotificationActivity, and the footer button
 * opens the shared bottom sheet menu.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.CampaignsAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackCampaignList;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampaignsActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = CampaignsActivity.class.getSimpleName();
    private LoginPreference mLogin;
    private CommonClass CC;

    private TextView tvErrorMessage_search;
    private TextView tv_labelCampaigns;
    private RecyclerView rv_campaigns;
    private LinearLayout ll_footer;

    private Typeface mTFblack, mTFbook, mTFmedium;
    private ImageView btn_bottomMenu;

    private ProgressDialog mLoader;
    private TextView tv_toolbarTitle;

    private CampaignsAdapter campaignsAdapter;
    /**
     * Starts empty and is replaced wholesale by the list from a successful response, which may be
     * null; the null and size check in onResponse covers that case.
     */
    private List<CallbackCampaignList.tCampaignLists> campaignLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaigns);

        CC=new CommonClass(this);
        mLogin = new LoginPreference(this);

        //LOADER
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        //Xml elements
        tv_labelCampaigns=(TextView)findViewById(R.id.tv_label_campaigns);

        rv_campaigns=(RecyclerView)findViewById(R.id.rv_campaigns);
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it can
        // skip re-measuring; the linear manager stacks campaign rows vertically.
        rv_campaigns.setHasFixedSize(true);
        rv_campaigns.setLayoutManager(new LinearLayoutManager(this));

        //set fonts
        mTFblack = TypefaceUtils.RobotoBlack(this);
        mTFbook = TypefaceUtils.RobotoMedium(this);
        mTFmedium = TypefaceUtils.RobotoMedium(this);

        tvErrorMessage_search=(TextView)findViewById(R.id.tvErrorMessage_search);
        tvErrorMessage_search.setTypeface(mTFblack);

        tv_labelCampaigns.setTypeface(mTFblack);

        // Set header toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        tv_toolbarTitle = findViewById(R.id.toolbarTitle);
        tv_toolbarTitle.setText(R.string.title_activity_campaigns);
        setTitle(R.string.title_activity_campaigns);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampaignsActivity.this.onBackPressed();
            }
        });

        // Bottom menu
        ll_footer = findViewById(R.id.ll_footer);
        // The footer stays hidden on this screen, although the bottom menu button is still wired
        // to onClick below.
        ll_footer.setVisibility(View.GONE);

        btn_bottomMenu = (ImageView)findViewById(R.id.btnBottomMenu);
        btn_bottomMenu.setOnClickListener(CampaignsActivity.this);

        // Without a connection no request is made, so the list stays unset and only a toast
        // appears.
        if (CC.isOnline()){
            getCampaingsList();
        } else {
            CC.showToast(R.string.msg_no_internet);
        }

    }

    /**
     * Creates a fresh non-cancelable loader, shows it and enqueues the request with the access
     * token from LoginPreference. Retrofit on Android delivers onResponse and onFailure on the
     * main thread, so the callbacks below update views directly.
     */
    public void getCampaingsList() {
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        mLoader.show();
        Call<CallbackCampaignList> call = RestApi.createAPI(this).GetCampaignList(mLogin.getAccessToken());
        call.enqueue(new Callback<CallbackCampaignList>() {
            @Override
            public void onResponse(Call<CallbackCampaignList> call, Response<CallbackCampaignList> response) {
                // An HTTP 2xx status is not enough: the body carries its own success flag, so a
                // 200 response can still end in the message branch.
                if (response.isSuccessful()) {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                    if (response.body().isSuccess()) {
                        // The adapter is bound before the emptiness check; with a null or empty
                        // list the RecyclerView is hidden right after, so that adapter is never
                        // seen.
                        campaignLists = response.body().data.tCampaignLists;
                        campaignsAdapter = new CampaignsAdapter(CampaignsActivity.this, rv_campaigns, campaignLists);
                        rv_campaigns.setAdapter(campaignsAdapter);

                        // Example: 3 campaigns show the list and hide the message; 0 campaigns or
                        // a null list hide the list and show body.message in its place.
                        if (campaignLists!=null && campaignLists.size() > 0) {
                            rv_campaigns.setVisibility(View.VISIBLE);
                            tvErrorMessage_search.setVisibility(View.GONE);
                            campaignsAdapter = new CampaignsAdapter(CampaignsActivity.this, rv_campaigns, campaignLists);
                            rv_campaigns.setAdapter(campaignsAdapter);
                            campaignsAdapter.notifyDataSetChanged();
                        } else {
                            rv_campaigns.setVisibility(View.GONE);
                            tvErrorMessage_search.setText(response.body().message);
                            tvErrorMessage_search.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rv_campaigns.setVisibility(View.GONE);
                        tvErrorMessage_search.setText(response.body().message);
                        tvErrorMessage_search.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a non-2xx status the error body is parsed as JSON with errorCode and
                    // message. If the body is missing or not JSON, the exception is logged and
                    // both keep their defaults (0 and null), which falls through to the generic
                    // toast.
                    String errorMsg = null;
                    int errorCode = 0;
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        errorCode = jObjError.optInt("errorCode");
                        errorMsg = jObjError.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An errorCode of -1 goes to Utility.onSessionExpired, and no message is shown
                    // in this screen.
                    if (errorCode == -1) {
                        Utility.onSessionExpired(CampaignsActivity.this);
                    } else if (Validate.isNotNull(errorMsg)) {
                        rv_campaigns.setVisibility(View.GONE);
                        tvErrorMessage_search.setText(errorMsg);
                        tvErrorMessage_search.setVisibility(View.VISIBLE);
                    } else {
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
                // Dismisses again after every branch, so the loader also closes in the non-2xx
                // paths that skip the earlier dismiss.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackCampaignList> call, Throwable t) {
                // On a network or conversion failure the list and message views are left as they
                // were; only the loader closes and a generic toast shows.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the badge reflects the count stored in
        // LoginPreference at that moment; the feedback item from the shared menu_notification
        // resource is hidden here.
        final MenuItem action_notification = menu.findItem(R.id.action_notification);
        final MenuItem action_feedback = menu.findItem(R.id.action_feedback);
        action_feedback.setVisible(false); //Hide Feedback icon

        // The notification item uses a custom FrameLayout action view, so its click is set on that
        // view and never reaches onOptionsItemSelected.
        FrameLayout rootView = (FrameLayout) action_notification.getActionView();

        //Move to Notification List Screen
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CampaignsActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        TextView tv_cnt_notification = (TextView) rootView.findViewById(R.id.tv_cnt_notification);

        // The count is kept as a String: null or "0" hides the badge, and any other value, such as
        // "4", is shown as-is.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            tv_cnt_notification.setText(mLogin.getNotification_Count());
            tv_cnt_notification.setVisibility(View.VISIBLE);
        } else {
            tv_cnt_notification.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up arrow hides the keyboard before going back; other items fall through to the
        // superclass.
        if (id == android.R.id.home) {
            Utility.hideKeyboard(this);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBottomMenu:
                // Same call and argument as the bottom menu button in CampaignsDetailActivity.
                Utility.openBottomSheetMenu(getLayoutInflater(), CampaignsActivity.this, 5);
                break;
        }
    }
}
