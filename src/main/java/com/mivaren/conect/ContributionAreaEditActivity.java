/*
 * Lets the user edit the list of areas they can contribute to. onCreate fetches the list with
 * wsGetcontribution and hands it to a ContributionListAdapter. The submit button asks that adapter
 * to validate and build a RequestUpdateContribute, which wsUpdateContributionArea posts. The
 * doubleBackToExitPressedOnce flag is shared by back handling and the request callbacks: while it
 * is false and the adapter reports changes, back asks for confirmation, and once set it lets the
 * screen close directly. One progress dialog covers both requests.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.ContributionListAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetcontribution;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestUpdateContribute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContributionAreaEditActivity extends AppCompatActivity {

    /**
     * Replaced with a fresh list on each successful fetch, and the adapter is rebuilt around it.
     */
    List<CallbackGetcontribution.getContribute> mProfileContribution = new ArrayList<>();

    private CommonClass CC;
    private ProgressDialog mLoader;
    private LoginPreference mLogin;

    private ContributionListAdapter mContributeAdapter;

    private RecyclerView rv_contribution_list;
    private Button btn_proceed;
    private ImageView iv_bottom_menu_open;
    private TextView tv_msg;

    /**
     * Set to true after the exit confirmation's OK, after a successful save and after a load error
     * alert's OK. Each of those then calls onBackPressed, so the unsaved-changes dialog is
     * skipped.
     */
    private boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        Typeface type_roboto_medium = TypefaceUtils.RobotoMedium(this);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        btn_proceed = (Button) findViewById(R.id.btn_submit);
        iv_bottom_menu_open = (ImageView) findViewById(R.id.img_bottom_menu_open);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            mToolbar.setNavigationIcon(R.drawable.ic_header_back);
            // ViewCompat.setElevation takes pixels, so this is 10 px whatever the screen density.
            ViewCompat.setElevation(mToolbar, 10);
        }

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setTypeface(type_roboto_medium);
        toolbarTitle.setText(R.string.title_activity_Contribution);

        TextView tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat helper with the user's id, personal email and "first last" name
                // from the login preferences.
                Utility.Intercom(ContributionAreaEditActivity.this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getFirstName() + " " + mLogin.getLastName());
            }
        });

        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setVisibility(View.GONE);

        rv_contribution_list = (RecyclerView) findViewById(R.id.rv_contribution_list);
        rv_contribution_list.setLayoutManager(new LinearLayoutManager(this));
        rv_contribution_list.setHasFixedSize(true);
        rv_contribution_list.setNestedScrollingEnabled(false);

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(ContributionAreaEditActivity.this);
                // The static counter on LandingActivity is reset to 0 on every submit tap, before
                // the connectivity check.
                LandingActivity.sIsWSCalled = 0;
                if (CC.isOnline()) {
                    // The adapter exists only after a fetch returned a non-empty list. Before
                    // that, a tap does nothing, and validation messages come from the adapter's
                    // isValid.
                    if (mContributeAdapter != null) {
                        if (mContributeAdapter.isValid()) {
                            RequestUpdateContribute req = mContributeAdapter.getRequestUpdateContributionArea();
                            wsUpdateContributionArea(mLogin.getAccessToken(), req);
                        }
                    }
                } else {
                    CC.showToast(R.string.msg_no_internet);
                }
            }
        });

        iv_bottom_menu_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.openBottomSheetMenu(getLayoutInflater(), ContributionAreaEditActivity.this, -1);
            }
        });

        // The list is fetched once here. When offline, only a toast is shown, and nothing in this
        // class retries later.
        if (CC.isOnline()) {
            wsGetcontribution();
        } else {
            CC.showToast(R.string.msg_no_internet);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Unlike the password screen, the notification entry stays visible here;
        // onPrepareOptionsMenu hides only feedback and refreshes the badge.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_notification);
        MenuItem item_feedback = menu.findItem(R.id.action_feedback);
        item_feedback.setVisible(false);
        FrameLayout frameLayout = (FrameLayout) menuItem.getActionView();
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ContributionAreaEditActivity.this, NotificationActivity.class);
                startActivity(i);
            }
        });

        TextView txtCount = frameLayout.findViewById(R.id.tv_cnt_notification);

        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            txtCount.setText(mLogin.getNotification_Count());
            txtCount.setVisibility(View.VISIBLE);
        } else
            txtCount.setVisibility(View.GONE);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Utility.hideKeyboard(this);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back with unsaved changes opens a dialog and returns without leaving. OK sets
        // the flag and calls onBackPressed again, which now skips this block and exits. Cancel
        // only closes the dialog. With no adapter or no changes, the screen closes at once.
        if (!doubleBackToExitPressedOnce) {
            if (mContributeAdapter != null && mContributeAdapter.ismIsAnythingChanged()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(R.string.msg_confirm_exit_without_saving);
                alertDialogBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                doubleBackToExitPressedOnce = true;
                                onBackPressed();
                            }
                        });
                alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        });
                alertDialogBuilder.create().show();
                return;
            }
        }

        super.onBackPressed();
        finish();
    }

    private void wsUpdateContributionArea(String AccessToken, RequestUpdateContribute request) {
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        Call<CallbackSimple> Call = RestApi.createAPI(this).UpdateContribute(AccessToken, request);
        Call.enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                // Kept as a string so that an errorCode sent as either a number or text is read
                // the same way by optString.
                String errorCode = null;
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }

                // The error body is read before the status is checked. On a 2xx reply Retrofit
                // supplies no error body, so this throws inside the try, the exception is logged,
                // and errorCode stays null.
                try {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    errorCode = jObjError.optString("errorCode");
                    jObjError.optString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A saved change shows the server's message in an alert, and its OK closes the
                // screen without the unsaved-changes prompt.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        CC.showAlert(response.body().getMessage(),
                                new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        doubleBackToExitPressedOnce = true;
                                        onBackPressed();
                                    }
                                });
                    } else {
                        // When the server reports failure, its message is shown, or the generic
                        // text if that message is empty or null.
                        CC.showToast(Validate.isNotNull(response.body().getMessage()) ?
                                response.body().getMessage() :
                                getResources().getString(R.string.msg_something_went_wrong));
                    }
                } else if (Validate.isNotNull(errorCode) && Integer.parseInt(errorCode) == -1) {
                    Utility.onSessionExpired(ContributionAreaEditActivity.this);
                } else {
                    CC.showToast(getResources().getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // On a transport failure the user stays on the screen with edits intact and sees a
                // generic toast.
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    private void wsGetcontribution() {

        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        Call<CallbackGetcontribution> Call = RestApi.createAPI(this).getContribution(mLogin.getAccessToken());
        Call.enqueue(new Callback<CallbackGetcontribution>() {
            @Override
            public void onResponse(Call<CallbackGetcontribution> call, Response<CallbackGetcontribution> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }

                String message = null;
                int status_code = 0;

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // The list is read from data.tCanContributeList of the success body, and a
                        // zero-size list takes the empty-state branch.
                        List<CallbackGetcontribution.getContribute> list_contribution = response.body().data.tCanContributeList;
                        if (list_contribution.size() > 0) {
                            // Copies each item's server checked state into isAlreadyChecked,
                            // keeping the loaded state next to the editable isChecked flag.
                            for (int i = 0; i < list_contribution.size(); i++) {
                                list_contribution.get(i).isAlreadyChecked = list_contribution.get(i).isChecked;
                            }
                            mProfileContribution = new ArrayList<>();
                            mProfileContribution.addAll(list_contribution);
                            mContributeAdapter = new ContributionListAdapter(ContributionAreaEditActivity.this, mProfileContribution);
                            rv_contribution_list.setAdapter(mContributeAdapter);
                            rv_contribution_list.setVisibility(View.VISIBLE);
                            tv_msg.setVisibility(View.GONE);
                        } else {
                            // With no items, the list is hidden and tv_msg shows whatever text it
                            // already holds; no text is set on this path.
                            rv_contribution_list.setVisibility(View.GONE);
                            tv_msg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the body reports failure, only a toast is shown, and the views keep
                        // their current visibility.
                        CC.showToast(response.body().getMessage());
                    }

                } else {
                    // The parsed message is also shown in tv_msg with the list hidden. If parsing
                    // throws, the views are left unchanged, status_code stays 0 and message stays
                    // null.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        status_code = jObjError.optInt("errorCode");
                        message = jObjError.optString("message");
                        rv_contribution_list.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.VISIBLE);
                        tv_msg.setText(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // For example, {"errorCode":5,"message":"Not allowed"} shows "Not allowed" in
                    // both tv_msg and an alert whose OK closes the screen. An errorCode of -1 goes
                    // to session-expired handling instead.
                    if (status_code == -1) {
                        Utility.onSessionExpired(ContributionAreaEditActivity.this);
                    } else {
                        CC.showAlert(!Validate.isNotNull(message) ?
                                        getResources().getString(R.string.msg_something_went_wrong) :
                                        message,
                                new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        doubleBackToExitPressedOnce = true;
                                        onBackPressed();
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackGetcontribution> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                t.printStackTrace();
                // A failed load gives the user nothing to edit, so the alert's OK sets the flag
                // and closes the screen.
                CC.showAlert(R.string.msg_something_went_wrong, new MessageUtils.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        doubleBackToExitPressedOnce = true;
                        onBackPressed();
                    }
                });
            }
        });

    }

}
