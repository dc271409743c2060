/*
 * Shows the e-sign documents that belong to one task. The task id and envelope type arrive as
 * intent extras. When the device is online, the activity requests the document list with the
 * stored access token and binds it to a RecyclerView through eSignEnvelopeAdapter, which also
 * receives both extras. Server and HTTP failures end in an alert, a toast, or session-expiry
 * handling. The toolbar menu carries a notification badge, and a bottom-menu button opens a shared
 * sheet.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaren.conect.adapters.eSignEnvelopeAdapter;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackeSignDocuments;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentsListAcitivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = TimesheetLandingActivity.class.getSimpleName();

    private CommonClass CC;
    private Context context;

    private LoginPreference mLogin;
    private ProgressDialog mLoader;

    private ImageView iv_bottomMenu;
    RecyclerView rv_eSignDocuments;

    /**
     * Both fields start as "" but are overwritten in onCreate by getStringExtra, which returns
     * null when the extra is absent.
     */
    String mTaskId = "";
    String mEnvelopeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esign_document_list);

        CC = new CommonClass(DocumentsListAcitivity.this);
        mLogin = new LoginPreference(DocumentsListAcitivity.this);
        mLoader = new ProgressDialog(DocumentsListAcitivity.this);
        mLoader.setMessage(getString(R.string.msg_loading));
        // Non-cancelable, so the user cannot dismiss the loader while the request is pending; only
        // the request callbacks close it.
        mLoader.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_header_back);
        }
        TextView mToolbarTitle = findViewById(R.id.toolbarTitle);
        mToolbarTitle.setText(R.string.title_activity_esign_steps);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_bottomMenu = findViewById(R.id.btnBottomMenu);
        rv_eSignDocuments = findViewById(R.id.recyclerView);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        // This screen only lists documents, so the layout's submit button is hidden.
        btnSubmit.setVisibility(View.GONE);
        rv_eSignDocuments.setLayoutManager(new LinearLayoutManager(DocumentsListAcitivity.this));

        iv_bottomMenu.setOnClickListener(this);
        mTaskId = getIntent().getStringExtra("extraDocumentTaskID");
        mEnvelopeType = getIntent().getStringExtra("extraocumentEnvelope_Type");

        // The request fires only when online. Otherwise a toast is shown, the list stays empty,
        // and no retry is scheduled.
        if (CC.isOnline()) wsGeteSignDocuments(mLogin.getAccessToken(), mTaskId);
        else CC.showToast(R.string.msg_no_internet);
    }

    private void wsGeteSignDocuments(String mAccessToken, String TaskId) {
        // The dialog is not shown on a finishing activity, because showing a window there can
        // throw a BadTokenException.
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) mLoader.show();

        Call<CallbackeSignDocuments> call_Get = RestApi.createAPI(DocumentsListAcitivity.this)
                .Get_eSign_Document(mAccessToken, TaskId);
        call_Get.enqueue(new Callback<CallbackeSignDocuments>() {
            @Override
            public void onResponse(Call<CallbackeSignDocuments> call, Response<CallbackeSignDocuments> response) {
                try {
                    if (response.isSuccessful()) {
                        // This assumes a non-null body. A null body throws inside the try, so the
                        // outer catch swallows it and the finally still hides the loader.
                        if (response.body().isSuccess()) {
                            List<CallbackeSignDocuments.eSignDocumentList> mAttachments = response.body().data.eSignDocumentList;
                            // The adapter gets the task id and envelope type along with the list,
                            // so each row can act on this task's envelope.
                            eSignEnvelopeAdapter mAdapter = new eSignEnvelopeAdapter(mAttachments, DocumentsListAcitivity.this, mTaskId, mEnvelopeType);
                            rv_eSignDocuments.setAdapter(mAdapter);
                        } else {
                            // A server-reported failure with a message shows an alert whose OK
                            // closes the screen. Without a message, only a generic toast is shown
                            // and the screen stays open.
                            if (Validate.isNotNull(response.body().message)) {
                                CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        onBackPressed();
                                    }
                                });
                            } else
                                CC.showToast(R.string.msg_something_went_wrong);
                        }
                    } else {
                        // These defaults apply when the error body cannot be read or parsed. A
                        // code of 0 and a null message lead to the generic toast.
                        String errResponse = null;
                        int errorCode = 0;
                        String errorMsg = null;

                        try {
                            errResponse = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errResponse);
                            // optInt yields 0 when the key is missing, so only an explicit -1
                            // counts as an expired session.
                            errorCode = jsonObject.optInt("errorCode");
                            errorMsg = jsonObject.optString("message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (errorCode == -1) Utility.onSessionExpired(DocumentsListAcitivity.this);
                        else if (Validate.isNotNull(errorMsg)) {
                            CC.showToast(errorMsg);
                        } else
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The finally block hides the loader on every onResponse path, including ones
                    // that threw.
                    if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackeSignDocuments> call, Throwable e) {
                // Reached on network or conversion failures, where no response exists.
                if (mLoader != null && mLoader.isShowing()) mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                e.printStackTrace();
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
        // This runs each time the menu is prepared, so the badge reflects the latest count in
        // LoginPreference. The feedback item is always hidden.
        MenuItem item = menu.findItem(R.id.action_notification);
        MenuItem item1 = menu.findItem(R.id.action_feedback);
        item1.setVisible(false);
        FrameLayout actionView = (FrameLayout) item.getActionView();

        actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentsListAcitivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        TextView notificationTextView = actionView.findViewById(R.id.tv_cnt_notification);
        // The badge shows only for a non-null count other than "0". For example, "3" shows 3,
        // while "0" hides the badge.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count().equals("0")) {
            notificationTextView.setText(mLogin.getNotification_Count());
            notificationTextView.setVisibility(View.VISIBLE);
        } else {
            notificationTextView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The keyboard is hidden before going back. All other items fall through to the
                // superclass.
                Utility.hideKeyboard(DocumentsListAcitivity.this);
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Handles taps on views whose listener is this activity. The chat case passes the stored
        // id, personal email and name to Utility.Intercom.
        switch (view.getId()) {
            case R.id.btnBottomMenu:
                Utility.openBottomSheetMenu(getLayoutInflater(), DocumentsListAcitivity.this, 3);
                break;
            case R.id.tv_chat:
                Utility.Intercom(DocumentsListAcitivity.this, mLogin.getGCIId(), mLogin.getPersonalEmail(), mLogin.getName());
                break;
        }
    }
}
