/*
 * Lets the user pick business sub-domains, grouped under parent domains, from an expandable list
 * that is loaded from the server and saved back as one comma-joined string. onCreate sets up the
 * toolbar and buttons and, when online, starts the fetch. The fetch response seeds the checked
 * keys, the running count and each parent's checked count, then invalidate builds the adapter.
 * Each click on a sub-domain toggles its key in mDomainListToSave and keeps mCount and the
 * per-parent counts in step. The Done button sends the joined keys. The
 * doubleBackToExitPressedOnce flag controls whether back asks for confirmation.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.BusinessDomainAdapter;
import com.mivaren.conect.adapters.ExpandableRecyclerAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.AboutBusinessDomain;
import com.mivaren.conect.objects.AboutSubBusinessDomain;
import com.mivaren.conect.objects.RolesJobTitle;
import com.mivaren.conect.ws.ConectAPI;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackAboutBusinessDomain;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestBusinessDomain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessDomainActivity extends AppCompatActivity {

    private static final String TAG = "BusinessDomainActivity";


    /**
     * Toolbar counter shown as "(n)", where n is mCount. The click handler hides it whenever n
     * drops below 1.
     */
    private TextView tv_counter;
    private List<RolesJobTitle> mRolesJobTitleList = new ArrayList<>();
    private BusinessDomainAdapter mBusinessDomainAdapter;
    private RecyclerView rv_businessDomain;
    /**
     * Replaced by the server's list once the fetch succeeds. The parentPosition values passed to
     * the click and expand callbacks index into this list.
     */
    private List<AboutBusinessDomain> mBusinessDomainList;
    private CommonClass CC;
    /**
     * Holds "Parent:Sub" keys of the checked items. Whether a key is present decides the direction
     * of a toggle. The list is set to null after a successful save, which is why the Done handler
     * checks for null.
     */
    private List<String> mDomainListToSave = new ArrayList<>();
    /**
     * The field initializer uses a literal label, and onCreate replaces it with the localized
     * string before it is added to the roles list.
     */
    private RolesJobTitle mDefaultRole = new RolesJobTitle(0, "Job Profile");
    /**
     * Loader used only by the save call. The fetch creates its own local loader that shadows this
     * field.
     */
    private ProgressDialog mLoader;
    /**
     * Running total of checked sub-domains. It is incremented for each checked item in the fetch
     * response and moved up or down by one on each click.
     */
    private int mCount = 0;
    /**
     * True means back leaves at once. The first toggle sets it to false, so back then asks before
     * discarding the changes.
     */
    private  boolean doubleBackToExitPressedOnce=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_domain);
        mBusinessDomainList = new ArrayList<>();
        mDomainListToSave = new ArrayList<>();

        mDefaultRole = new RolesJobTitle(0, getString(R.string.hint_about_edit_job_profile));
        CC = new CommonClass(this);
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        Typeface typeface = TypefaceUtils.RobotoMedium(BusinessDomainActivity.this);
        Button btn_controller1 = findViewById(R.id.btnBack);
        btn_controller1.setTypeface(typeface);
        Button btn_controller2 = findViewById(R.id.btnDone);
        btn_controller2.setTypeface(typeface);


        btn_controller1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        btn_controller2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // For example, ["IT:Software", "IT:Cloud"] becomes "IT:Software, IT:Cloud". A
                    // null or empty list yields null, which leads to the selection toast below.
                    final String businessdomains = mDomainListToSave != null && mDomainListToSave.size() > 0 ? TextUtils.join(", ", mDomainListToSave) : null;

                if (Validate.isNull(businessdomains))
                    CC.showToast(R.string.msg_select_business_domain);
                else {
                    // Connectivity is checked only after a non-empty selection has been confirmed.
                    // The save result is handled inside wsUpdateBusinessDomain.
                    if (CC.isOnline()) {
                        RequestBusinessDomain businessdomain = new RequestBusinessDomain();
                        businessdomain.Business_Domain =businessdomains;
                        wsUpdateBusinessDomain(PreferencesUtils.getAccessTokenKey(BusinessDomainActivity.this), businessdomain);

                    } else
                        CC.showToast(R.string.msg_no_internet);
                }

            }
        });



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
            ViewCompat.setElevation(toolbar, 10);
        }

        TextView tv_toolbarTitle = findViewById(R.id.toolbarTitle);
        tv_counter = findViewById(R.id.toolbarCounter);
        tv_toolbarTitle.setTypeface(typeface);
        tv_toolbarTitle.setText(R.string.title_activity_about);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRolesJobTitleList = new ArrayList<>();
        mRolesJobTitleList.add(0, mDefaultRole);

        rv_businessDomain = findViewById(R.id.rvBusinessDomain);
        rv_businessDomain.setNestedScrollingEnabled(false);
        // The fetch is asynchronous and fills the list later. When offline, the alert's OK button
        // sets the flag to true so that back exits without the confirmation dialog.
        if (CC.isOnline())
            getAboutBusinessDomainWSCall(PreferencesUtils.getAccessTokenKey(this));
        else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                   doubleBackToExitPressedOnce=true;
                   onBackPressed();
                }
            });
        }


        // This runs before the fetch response callback, so it tests the counter's text as set by
        // the layout. Only the exact text "0" hides it.
        if(tv_counter.getText().toString().equals("0")){
            tv_counter.setVisibility(View.INVISIBLE);

        }else {
            tv_counter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the adapter only when the list is non-empty. An empty server list leaves the
     * RecyclerView without an adapter, so no rows are shown.
     */
    private void invalidate() {
        if (mBusinessDomainList.size() > 0) {
            mBusinessDomainAdapter = new BusinessDomainAdapter(BusinessDomainActivity.this, mBusinessDomainList);
            mBusinessDomainAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                @Override
                public void onParentExpanded(int position) {

                    // keep only one parent expanded at a time
                    for (int i = 0; i < mBusinessDomainList.size(); i++) {
                        if (i != position) {
                            mBusinessDomainAdapter.collapseParent(i);
                        }
                    }
                }

                @Override
                public void onParentCollapsed(int position) {

                }
            });

            mBusinessDomainAdapter.setOnDomainClickListener(new BusinessDomainAdapter.OnDomainClickListener() {
                @Override
                public void onDomainClick(int adapterPosition, int parentPosition, AboutSubBusinessDomain subBusinessDomain, String Domain) {
                    // Any toggle marks the screen as having unsaved changes.
                    doubleBackToExitPressedOnce=false;
                    // The key must equal the one built in the fetch response from the parent's
                    // BusinessDomain. Otherwise an item that came pre-checked would be added a
                    // second time instead of being removed.
                    String domain = subBusinessDomain.ParentDomain + ":" + subBusinessDomain.SubBusinessDomain;
                    // The toggle direction comes from list membership, not from isChecked. For
                    // example, with mCount at 3, unchecking an item removes its key, lowers the
                    // parent's count and sets the counter to "(2)".
                    if (mDomainListToSave.contains(domain)) {
                        subBusinessDomain.isChecked = false;
                        mDomainListToSave.remove(domain);
                        // mSubDomainCount tracks how many children of this parent are checked,
                        // which the adapter can display.
                        mBusinessDomainList.get(parentPosition).mSubDomainCount--;
                        // Refreshes every row so that both the child's check state and the
                        // parent's count redraw.
                        mBusinessDomainAdapter.notifyDataSetChanged();
                        mCount--;
                        tv_counter.setText("(" + mCount + ")");

                    } else {
                        subBusinessDomain.isChecked = true;
                        mDomainListToSave.add(domain);
                        mBusinessDomainList.get(parentPosition).mSubDomainCount++;
                        mBusinessDomainAdapter.notifyDataSetChanged();
                        mCount++;
                        tv_counter.setText("(" + mCount + ")");

                    }

                    if(mCount<1){
                        tv_counter.setVisibility(View.INVISIBLE);

                    }else
                        tv_counter.setVisibility(View.VISIBLE);
                }
            });


            rv_businessDomain.setAdapter(mBusinessDomainAdapter);
            rv_businessDomain.setLayoutManager(new LinearLayoutManager(BusinessDomainActivity.this));

        }
    }



    @Override
    public void onBackPressed() {

        // When the flag is false, a dialog opens. Its OK button sets the flag to true and calls
        // onBackPressed again, and this second call reaches super.
        if (doubleBackToExitPressedOnce ) {
            super.onBackPressed();
        } else  {

            // unsaved changes: ask before leaving
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.msg_confirm_exit_without_saving);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                   doubleBackToExitPressedOnce=true;
                   onBackPressed();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the adapter's own state alongside the activity's, but only once the adapter
        // exists.
        if (mBusinessDomainAdapter != null && outState != null)
            mBusinessDomainAdapter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The adapter is created only after the fetch returns, so this restore does nothing if no
        // response has arrived by the time it runs.
        if (mBusinessDomainAdapter != null && savedInstanceState != null)
            mBusinessDomainAdapter.onRestoreInstanceState(savedInstanceState);
    }

    // Webservice call
    private void getAboutBusinessDomainWSCall(String accessToken) {
        // This local loader shadows the mLoader field. Only this call's callbacks dismiss it.
        final ProgressDialog mLoader = new ProgressDialog(BusinessDomainActivity.this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);
        if (!mLoader.isShowing() && !isFinishing())
            mLoader.show();
        // Cleared so that the server's checked items become the starting selection. mCount is not
        // reset here.
        mDomainListToSave.clear();
        ConectAPI mRestApi = RestApi.createAPI(BusinessDomainActivity.this);
        Call<CallbackAboutBusinessDomain> callAboutDetails =  mRestApi.GetAboutBusinessDomain(accessToken);
        callAboutDetails.enqueue(new Callback<CallbackAboutBusinessDomain>() {
            @Override
            public void onResponse(Call<CallbackAboutBusinessDomain> call, Response<CallbackAboutBusinessDomain> response) {
                try {
                    if (response.isSuccessful()) {
                        if(response.body().isSuccess()) {

                            // Replaces the list the adapter will read. A null body or null data
                            // throws and falls through to the generic toast.
                            mBusinessDomainList = response.body().data.BusinessDomain;
                            for(AboutBusinessDomain businessDomain:mBusinessDomainList){
                                int checkedCount = 0;
                                // Counts checked children per parent and overall. For example, a
                                // parent with 5 children of which 2 are checked gets
                                // mSubDomainCount = 2, raises mCount by 2 and adds two keys.
                                for(AboutSubBusinessDomain subBusinessDomain:businessDomain.subBusinessDomian){
                                    if(subBusinessDomain.isChecked) {
                                        mCount++;
                                        checkedCount++;
                                        Log.e("COUNTER===",""+mCount);
                                        // The text is rewritten for each checked item, so after
                                        // the loop it shows the final total.
                                        tv_counter.setText("(" +mCount+ ")");
                                        String domain = businessDomain.BusinessDomain + ":" + subBusinessDomain.SubBusinessDomain;
                                        mDomainListToSave.add(domain);
                                    }
                                }

                                businessDomain.mSubDomainCount = checkedCount;
                            }

                            // Called only after every parent's count has been set, so the adapter
                            // starts from consistent numbers.
                            invalidate();
                        }
                        else{
                            CC.showToast(response.body().message);
                        }

                    } else {
                        CC.showToast(R.string.msg_no_response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackAboutBusinessDomain> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Uses the field loader created in onCreate, so it must run after onCreate.
     */
    private void wsUpdateBusinessDomain(String AccessToken, RequestBusinessDomain requestBusinessDomain) {

        if (mLoader != null && !mLoader.isShowing() && !isFinishing())
            mLoader.show();

        ConectAPI mRestApi = RestApi.createAPI(BusinessDomainActivity.this);
        Call<CallbackSimple> callCallbackSaveAbout = mRestApi.UpdateBusinessDomain(AccessToken, requestBusinessDomain);
        callCallbackSaveAbout.enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        // The OK button sets the flag to true and nulls the saved list, so
                        // onBackPressed exits without the unsaved-changes dialog.
                        CC.showAlert(response.body().getMessage(), new MessageUtils.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                doubleBackToExitPressedOnce=true;
                                mDomainListToSave =null;
                                onBackPressed();

                            }
                        });
                    } else {
                        // Falls back to the generic message when the server gives no message.
                        CC.showToast(Validate.isNotNull(response.body().getMessage()) ? response.body().getMessage() : getResources().getString(R.string.msg_something_went_wrong));
                    }
                } else {

                        // The error body is parsed as JSON. If parsing fails, errorCode stays 0
                        // and message stays null, which leads to the generic toast.
                        String errorBody = "";
                        int errorCode = 0;
                        String message = null;
                        try {
                            errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            errorCode = jsonObject.optInt("errorCode");
                            message = jsonObject.optString("message");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An errorCode of -1 triggers the session-expired handling. A missing
                        // errorCode reads as 0 through optInt, so it is not treated as expired.
                        if (errorCode == -1) {
                            Utility.onSessionExpired(BusinessDomainActivity.this);
                        } else if (Validate.isNotNull(message)) CC.showToast(message);
                        else CC.showToast(R.string.msg_something_went_wrong);

                }

            }
            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });

    }

}
