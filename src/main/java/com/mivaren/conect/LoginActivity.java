/*
 * Signs the user in through the login web service and sends them on to the next screen.
 * Credentials come from the two text fields, checked in order by the button handler, or from the
 * kept login once setupFingerprint's listener recognises a finger; both paths end in wsLogin.
 * After a successful login, wsLogin stores the token and profile in LoginPreference, then opens
 * the documents screen or hands over to openLandingOrSurveys, which may make a second request for
 * the survey list. Both requests share one ProgressDialog, and each route out of a successful
 * login finishes this activity.
 */
package com.mivaren.conect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.SettingsPreferences;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetLogin;
import com.mivaren.conect.ws.callback.CallbackSurveyList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with GCI id and password (or, when switched on in Settings, the fingerprint with the kept
 * login). On success the login is stored and the user goes to the pending documents,
 * the pending surveys or Landing.
 */
public class LoginActivity extends AppCompatActivity {

    private CommonClass CC;
    private LoginPreference mLogin;
    /**
     * Shared by wsLogin and the survey-list request; openLandingOrSurveys shows it again after
     * wsLogin has dismissed it.
     */
    private ProgressDialog mLoader;
    private EditText et_gciId, et_password;
    /**
     * Set only while the fingerprint listener is running; it stays null when the fingerprint row
     * is hidden.
     */
    private CancellationSignal mFingerprintCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);

        mLoader = new ProgressDialog(this);
        mLoader.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so the user cannot tap past the dialog while a request is in flight.
        mLoader.setCancelable(false);

        et_gciId = findViewById(R.id.etGciId);
        et_password = findViewById(R.id.etPassword);
        // The GCI id survives logout and session expiry, so it is offered again.
        et_gciId.setText(mLogin.getGCIId());

        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            Utility.hideKeyboard(LoginActivity.this);
            // The id is trimmed and the password is not, so spaces typed in a password are sent as
            // they are.
            String gciId = et_gciId.getText().toString().trim();
            String password = et_password.getText().toString();
            // The id is checked before the password, and only the first missing field gets the
            // toast and the focus.
            if (Validate.isNull(gciId)) {
                CC.showToast(R.string.msg_enter_gci_id);
                et_gciId.requestFocus();
            } else if (Validate.isNull(password)) {
                CC.showToast(R.string.msg_enter_password);
                et_password.requestFocus();
            } else {
                wsLogin(gciId, password);
            }
        });
        findViewById(R.id.tvForgotIdPassword).setOnClickListener(v ->
                startActivity(new Intent(LoginActivity.this, ForgotIdPasswordActivity.class)));

        // Runs after mLogin is created, because the fingerprint setup reads the kept GCI id and
        // password.
        setupFingerprint();
    }

    /**
     * SettingsPreferences status: 1 on, 2 off, 5 not available on this device (Settings then refuses
     * to switch it on). With status 1 and a kept login, a recognised finger logs in with it.
     */
    private void setupFingerprint() {
        FingerprintManagerCompat fingerprint = FingerprintManagerCompat.from(this);
        // A device with no reader, or with no enrolled finger, is marked 5. A status left at 5 is
        // set back to 0 once hardware and an enrolled finger are present.
        if (!fingerprint.isHardwareDetected() || !fingerprint.hasEnrolledFingerprints()) {
            SettingsPreferences.setFingerprintEnabled(this, 5);
        } else if (SettingsPreferences.getFingerprintEnabledStatus(this) == 5) {
            SettingsPreferences.setFingerprintEnabled(this, 0);
        }
        TextView tv_fingerprint = findViewById(R.id.tvFingerprint);
        // The sensor is used only when fingerprint is switched on and both the GCI id and the
        // password are kept. Otherwise there is nothing to log in with, so the row is hidden.
        if (SettingsPreferences.isFingerprintEnabled(this) && Validate.isNotNull(mLogin.getGCIId()) && Validate.isNotNull(mLogin.getPassword())) {
            tv_fingerprint.setVisibility(View.VISIBLE);
            // Kept in a field so that onDestroy can stop the listening that authenticate starts.
            mFingerprintCancel = new CancellationSignal();
            fingerprint.authenticate(null, 0, mFingerprintCancel, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    // Sends the kept credentials through the same path as the button. On success
                    // the same password is stored again, so the next fingerprint login still
                    // works.
                    wsLogin(mLogin.getGCIId(), mLogin.getPassword());
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that is not recognised only shows a toast; the framework goes on
                    // listening for another try.
                    CC.showToast(R.string.login_finger_msg_not_recognised);
                }
            }, null);
        } else {
            tv_fingerprint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the sensor listener, which would otherwise outlive the screen.
        if (mFingerprintCancel != null) mFingerprintCancel.cancel();
        super.onDestroy();
    }

    /**
     * The post-login survey gate: while surveys are pending and the user has skipped them fewer
     * than two times (skip state 1 or 2, kept per GCI id), the survey list opens first with
     * extraLogin "1" and its Skip leads on to Landing; otherwise Landing opens.
     */
    private void openLandingOrSurveys() {
        // Any skip state other than 1 or 2, for example 0 or 3, opens Landing at once without
        // requesting the survey list.
        if (mLogin.getSkipSurvey() != 1 && mLogin.getSkipSurvey() != 2) {
            startActivity(new Intent(this, LandingActivity.class));
            finish();
            return;
        }
        mLoader.show();
        RestApi.createAPI(this).GetSurveyList(mLogin.getAccessToken()).enqueue(new Callback<CallbackSurveyList>() {
            @Override
            public void onResponse(Call<CallbackSurveyList> call, Response<CallbackSurveyList> response) {
                // Surveys open only for an HTTP success whose body reports success and lists at
                // least one consultant survey. For example, a 200 response with an empty
                // Survey_Consultant list opens Landing.
                boolean pending = response.isSuccessful() && response.body().isSuccess() && !response.body().data.Survey_Consultant.isEmpty();
                open(pending);
            }

            @Override
            public void onFailure(Call<CallbackSurveyList> call, Throwable t) {
                // A network failure opens Landing, so the survey list being out of reach never
                // stops the user at this screen.
                open(false);
            }

            private void open(boolean surveys) {
                if (mLoader.isShowing()) mLoader.dismiss();
                // This extra is the string "1", while the documents screen is given the int 1.
                startActivity(surveys ? new Intent(LoginActivity.this, SurveyListActivity.class).putExtra("extraLogin", "1")
                        : new Intent(LoginActivity.this, LandingActivity.class));
                finish();
            }
        });
    }

    private void wsLogin(final String gciId, final String password) {
        // The offline check comes before the loader, so no dialog appears when there is no
        // network.
        if (!CC.isOnline()) {
            CC.showToast(R.string.msg_no_internet);
            return;
        }
        // Avoids showing the dialog a second time, or on an activity that is already finishing.
        if (!mLoader.isShowing() && !isFinishing()) {
            mLoader.show();
        }
        // Sends the credentials with grant type "password", the stored push key and the platform
        // name, so the server can link this device's push session to the login.
        RestApi.createAPI(this).GetLogin(gciId, password, "password", PreferencesUtils.getSessionPushKey(this), "Android").enqueue(new Callback<CallbackGetLogin>() {
            @Override
            public void onResponse(Call<CallbackGetLogin> call, Response<CallbackGetLogin> response) {
                // The loader is dismissed first, whatever the outcome.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                // If message is still null at the end, the generic toast is shown instead.
                String message = null;
                if (response.isSuccessful()) {
                    CallbackGetLogin login = response.body();
                    if (login.isSuccess()) {
                        // The token is sent back as the Authorization header exactly as stored.
                        mLogin.setAccessToken(login.token_type + " " + login.access_token);
                        mLogin.setExpireDate(login.expire_date);
                        // The server's GCI id is preferred; the typed id is stored only when the
                        // response has none.
                        mLogin.setGCIId(Validate.isNotNull(login.GCI_ID) ? login.GCI_ID : gciId);
                        mLogin.setFirstName(login.first_name);
                        mLogin.setLastName(login.last_name);
                        // The password is kept so that a later fingerprint login can send it
                        // again.
                        mLogin.setPassword(password);
                        mLogin.setIs_Flag(login.is_Flag);
                        mLogin.setCountryFlag(login.CountryFlag);
                        // A new login loads the basic info again.
                        LandingActivity.sIsWSCalled = 0;
                        // Pending documents take priority over the survey gate; that screen gets
                        // the int extra 1.
                        if (login.isDocumentPending) {
                            startActivity(new Intent(LoginActivity.this, DocumentsAcitivity.class).putExtra("extraLogin", 1));
                            finish();
                        } else {
                            openLandingOrSurveys();
                        }
                        // Returning here skips the error toast at the bottom.
                        return;
                    }
                    // An HTTP success whose body reports failure shows the server's own message.
                    message = login.message;
                } else {
                    try {
                        // A refused token request carries error_description instead of message.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // With org.json, a missing "message" key makes optString return the
                        // error_description value as the fallback.
                        message = jsonObject.optString("message", jsonObject.optString("error_description"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (Validate.isNotNull(message)) CC.showToast(message);
                else CC.showToast(R.string.msg_something_went_wrong);
            }

            @Override
            public void onFailure(Call<CallbackGetLogin> call, Throwable t) {
                // Reached when no HTTP response arrived, for example on a timeout or a lost
                // connection.
                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }
}
