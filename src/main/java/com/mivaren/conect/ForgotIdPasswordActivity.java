/*
 * Collects an email address and a four-character SSN value, checks them locally, and sends them to
 * the forgot-password web service. A button click hides the keyboard, runs checkValidation, checks
 * connectivity, and only when both pass calls wsForgotPassword with the trimmed field text.
 * wsForgotPassword shows the shared non-cancelable mLoader and enqueues the Retrofit call with the
 * platform string "Android"; each callback dismisses that dialog before reporting. A successful
 * reply opens LoginActivity and finishes this screen, while every other outcome keeps the user
 * here with a toast.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackSimple;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotIdPasswordActivity extends AppCompatActivity {

    private static final String TAG = "ForgotIDPassword";
    private CommonClass CC;
    private EditText et_SSN;
    private EditText et_emailId;
    /**
     * Created once in onCreate and shared by wsForgotPassword and both of its callbacks, which
     * show and dismiss the same instance.
     */
    private ProgressDialog mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_id_password);
        CC = new CommonClass(this);

        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        // Non-cancelable, so the back key cannot close the dialog while the request is in flight.
        mLoader.setCancelable(false);

        et_emailId = (EditText) findViewById(R.id.etMivarenId);
        TextView tv_message = (TextView) findViewById(R.id.tv_msg);
        TextView Tv_close = (TextView) findViewById(R.id.tv_close);
        et_SSN = (EditText) findViewById(R.id.etSSN);
        Button btn_forgot_password = (Button) findViewById(R.id.btnforgotPassword);
        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(ForgotIdPasswordActivity.this);
                // Validation runs before the connectivity check, so bad input reports its
                // validation toast even when offline.
                if (checkValidation()) {
                    if (CC.isOnline()) {
                        // Read and trimmed the same way as in checkValidation, so the values sent
                        // are exactly the ones that passed validation.
                        String emailId = et_emailId.getText().toString().trim();
                        String ssn = et_SSN.getText().toString().trim();
                        wsForgotPassword(emailId, ssn);
                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }
                }
            }
        });

        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Checks fields in order and stops at the first failure, showing one toast and focusing that
     * field; returns true only when every check passes. For example, an empty email with a valid
     * SSN hits the first branch, and the SSN is never examined.
     */
    private boolean checkValidation() {
        boolean ret = true;
        String emailId = et_emailId.getText().toString().trim();
        String ssn = et_SSN.getText().toString().trim();
        if (Validate.isNull(emailId)) {
            ret = false;
            CC.showToast(R.string.msg_enter_email_id);
            et_emailId.requestFocus();
        } else if (!Validate.checkEmail(emailId)) {
            ret = false;
            CC.showToast(R.string.msg_enter_valid_email_id);
            et_emailId.requestFocus();
        } else if (Validate.isNull(ssn) || ssn.length() != 4) {
            ret = false;
            CC.showToast(R.string.msg_enter_ssn_no);
            et_SSN.requestFocus();
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like the back key, with the keyboard hidden first.
            case android.R.id.home:
                Utility.hideKeyboard(this);
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void wsForgotPassword(String emailId, String ssn) {
        // The dialog is shown only if it is not already showing and the activity is not finishing,
        // because showing a dialog on a finishing activity can fail.
        if (mLoader != null && !mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        RestApi.createAPI(this).ForgotPassword(emailId, ssn, "Android").enqueue(new Callback<CallbackSimple>() {
            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {
                // Dismissed before any branching, so every response path closes the dialog.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // isSuccessful covers the HTTP status (2xx); the body's own isSuccess flag then
                // decides between the two server outcomes.
                if (response.isSuccessful()) {
                    int errorCode = response.body().getErrorCode();
                    String message = response.body().getMessage();
                    Log.e(TAG, "errorCode = " + errorCode);
                    Log.e(TAG, "message = " + message);
                    // The server message is shown, then LoginActivity starts and this activity
                    // finishes, so pressing back does not return to the form.
                    if (response.body().isSuccess()) {
                        CC.showToast(message);
                        Intent intent = new Intent(ForgotIdPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        CC.showToast(message);
                    }
                } else {
                    CC.showToast(R.string.msg_no_response);
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {
                // Retrofit calls onFailure when no usable HTTP response arrives, for example on a
                // network error; the dialog is closed here too.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

}
