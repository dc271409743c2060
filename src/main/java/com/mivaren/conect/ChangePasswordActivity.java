/*
 * Lets a signed-in user change their password. A tap on the update button runs isValid over the
 * three fields and checks connectivity, then wsChangePassword sends the current and new password
 * with the stored access token while a progress dialog is shown. On success the login preferences
 * are cleared and the login screen replaces this one. Server messages appear as toasts. The
 * toolbar carries a notification badge whose count comes from LoginPreference, and the
 * notification and feedback menu entries are hidden.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestChangePassword;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = ChangePasswordActivity.class.getSimpleName();
    EditText et_password, et_confirm_password, et_new_password;
    Button btn_update_password;
    private CommonClass CC;
    private ProgressDialog mLoader;
    private LoginPreference mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        // The dialog cannot be cancelled by the user, so it stays up until one of the request
        // callbacks dismisses it.
        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        mLoader.setCancelable(false);

        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        btn_update_password = (Button) findViewById(R.id.btn_update_password);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Display options and the back icon are set only when setSupportActionBar produced an
        // action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            mToolbar.setNavigationIcon(R.drawable.ic_header_back);
        }

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.title_activity_change_password);

        // The toolbar arrow and the home menu item both end in onBackPressed, which also hides the
        // soft keyboard.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_update_password.setOnClickListener(this);

    }

    private void wsChangePassword(String AccessToken, RequestChangePassword request) {
        // The loader is shown only while the activity is not finishing, because showing a dialog
        // for a finishing activity can fail to attach its window; the isShowing check stops a
        // second show() on a repeated tap.
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, so they may touch views directly.
        Call<CallbackSimple> Call = RestApi.createAPI(this).changePassword(AccessToken, request);
        Call.enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }

                // isSuccessful covers HTTP 2xx only; inside that, the body's own success flag
                // decides between logging out and showing the server's message.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        CC.showToast(R.string.msg_pwd_change_login_again);
                        // Preferences are cleared before the login screen starts, and finish()
                        // removes this screen so back does not return to it.
                        mLogin.logout();
                        Intent i = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        CC.showToast(response.body().getMessage());
                    }
                } else {
                    // For a non-2xx reply the error body is read as JSON, for example
                    // {"errorCode":3,"message":"Wrong password"} gives errorCode 3 and a toast
                    // saying "Wrong password". If parsing throws, errorCode stays 0 and message
                    // null, so the generic message is shown.
                    String message = null;
                    int errorCode = 0;
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        errorCode = jObjError.optInt("errorCode");
                        message = jObjError.optString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An expired session (-1) shows no message here
                    if (errorCode != -1) {
                        if (Validate.isNotNull(message))
                            CC.showToast(message);
                        else
                            CC.showToast(R.string.msg_something_went_wrong);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                // A transport failure only dismisses the loader and logs the stack trace; the user
                // gets no toast.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_password:
                if (isValid()) {
                    if (CC.isOnline()) {
                        // The confirm field is not sent; it is only compared against the new
                        // password in isValid.
                        RequestChangePassword req = new RequestChangePassword();
                        req.currentPwd = et_password.getText().toString();
                        req.newPwd = et_new_password.getText().toString();
                        // The token is taken from PreferencesUtils, not from the LoginPreference
                        // instance used elsewhere in this class.
                        wsChangePassword(PreferencesUtils.getAccessTokenKey(this), req);
                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }

                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both entries are hidden when the menu is first built. onPrepareOptionsMenu still wires
        // the notification entry's action view each time the menu is prepared.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        MenuItem item = menu.findItem(R.id.action_notification);
        item.setVisible(false);
        MenuItem item_feedback = menu.findItem(R.id.action_feedback);
        item_feedback.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_notification);
        MenuItem item_feedback = menu.findItem(R.id.action_feedback);
        item_feedback.setVisible(false);
        // The notification entry must have a FrameLayout action view containing
        // tv_cnt_notification, or the cast and the lookup below fail.
        FrameLayout frameLayout = (FrameLayout) menuItem.getActionView();
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChangePasswordActivity.this, NotificationActivity.class);
                startActivity(i);
            }
        });

        TextView txtCount = (TextView) frameLayout.findViewById(R.id.tv_cnt_notification);

        // The count is stored as a string: "5" shows a badge reading 5, while null or "0" hides
        // the badge.
        if (Utility.isNotNull(mLogin.getNotification_Count()) && !mLogin.getNotification_Count()
                .equals("0")) {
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

    /**
     * Checks run in order, and the first failure shows its toast, focuses that field and returns
     * false. Each password must be 4 to 15 characters inclusive, so "abc" fails and "abcd" passes.
     * The new and confirm values must match exactly, case included.
     */
    private boolean isValid() {
        String oldPassword = et_password.getText().toString();
        String newPassword = et_new_password.getText().toString();
        String confirmPassword = et_confirm_password.getText().toString();

        if (Validate.isNull(oldPassword)) {
            CC.showToast(R.string.msg_enter_current_password);
            et_password.requestFocus();
            return false;
        }
        else if (oldPassword.length() < 4 || oldPassword.length() > 15) {
            CC.showToast(R.string.msg_enter_password_valid);
            et_password.requestFocus();
            return false;
        }
        else if (Validate.isNull(newPassword)) {
            CC.showToast(R.string.msg_enter_new_password);
            et_new_password.requestFocus();
            return false;
        }
        else if (newPassword.length() < 4 || newPassword.length() > 15) {
            CC.showToast(R.string.msg_enter_password_valid);
            et_new_password.requestFocus();
            return false;
        }
        else if (Validate.isNull(confirmPassword)) {
            CC.showToast(R.string.msg_enter_confirm_password);
            et_confirm_password.requestFocus();
            return false;
        }
        else if (confirmPassword.length() < 4 || confirmPassword.length() > 15) {
            CC.showToast(R.string.msg_enter_password_valid);
            et_confirm_password.requestFocus();
            return false;
        }
        else if (!newPassword.equals(confirmPassword)) {
            CC.showToast(R.string.msg_new_confirm_password_doesnot_match);
            et_confirm_password.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * WebView client that logs each page start, link and page finish at error level.
     * shouldOverrideUrlLoading loads every link into the same view and returns true, so links
     * never leave the WebView.
     */
    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("URL1==>", "" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("URL2==>", "" + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("URL3==>", "" + url);
            super.onPageFinished(view, url);
        }
    }

}
