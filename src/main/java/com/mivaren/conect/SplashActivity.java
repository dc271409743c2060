/*
 * Runs the launch screen, which checks server state step by step before routing the user onward.
 * The calls form a chain: onCreate starts the maintenance request, and a response showing no
 * mobile maintenance starts the version request. A response with no forced update starts a
 * one-second timer, whose finish calls startNextActivity. Mobile maintenance stops the chain
 * behind a non-cancellable dialog or image banner. A newer forced version stops it behind the
 * update dialog. A network failure or a thrown exception only prints a stack trace, so the splash
 * stays on screen. startNextActivity logs out an expired session while keeping the stored id,
 * password and fingerprint status, then opens the tutorial, landing or login screen.
 */
package com.mivaren.conect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.DateTimeUtils;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.SettingsPreferences;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.AppVersion;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackForceUpdate;
import com.mivaren.conect.ws.callback.CallbackGetMaintenance;
import com.mivaren.conect.ws.requests.RequestForceUpdate;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    private final String TAG = SplashActivity.class.getSimpleName();
    private CommonClass CC;
    private LoginPreference mLogin;
    TextView tv_poweredby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        CC = new CommonClass(this);
        mLogin = new LoginPreference(this);
        tv_poweredby = findViewById(R.id.tv_poweredby);
        tv_poweredby.setTypeface(TypefaceUtils.RobotoThin(this));

        // The stored weekending date is cleared on every launch, before any network call.
        mLogin.setTimesheetWeekendingDate("");
        // When offline, only a toast is shown and no request starts, so nothing navigates away
        // from this screen.
        if (Utility.isOnline(this)) {
            checkMaintenanceWSCall();
        } else {
            CC.showToast(R.string.msg_no_internet);
        }
    }

    private void checkLatestVersionWSCall() {

        Log.e(TAG, "getPackageName():" + getPackageName());

        // The package name is sent so the server can answer with version info for this app.
        RequestForceUpdate forceUpdate = new RequestForceUpdate(getPackageName());
        Call<CallbackForceUpdate> call = RestApi.createAPI(this)
                .forceUpdate(forceUpdate);
        call.enqueue(new Callback<CallbackForceUpdate>() {
            @Override
            public void onResponse(Call<CallbackForceUpdate> call, Response<CallbackForceUpdate> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Only errorCode 1 is read as a usable answer; any other code, an
                            // empty body or an HTTP error falls through to the timer.
                            if (response.body().errorCode == 1) {
                                AppVersion appVersionInfo = response.body().getData().getVersionInfo();
                                if (appVersionInfo != null) {

                                    // The dialog appears only when the server version is strictly
                                    // greater than the installed version code and is marked
                                    // forced. For example, server 12 against installed 11 with the
                                    // force flag shows it, while server 12 without the flag
                                    // continues to the timer.
                                    if (appVersionInfo.getAppVersion() > Utility.getAppVersionCode(SplashActivity.this)
                                            && appVersionInfo.isForcefully()) {
                                        // showForceUpdateDialog checks the same two conditions
                                        // again, so it stays correct when called from elsewhere.
                                        showForceUpdateDialog(SplashActivity.this, appVersionInfo, response.body().data.getVersionInfo().getMsg());
                                    } else {
                                        // A launch that carries both extras shows the message
                                        // first, and the timer starts only after OK is pressed.
                                        if (getIntent().hasExtra("Tab_to_Select") && getIntent().hasExtra("message")) {
                                            CC.showAlert(getIntent().getStringExtra("message"), new MessageUtils.OnOkClickListener() {
                                                @Override
                                                public void onOkClick() {
                                                    startCountDownTimer();
                                                }
                                            });
                                        } else {
                                            startCountDownTimer();
                                        }
                                    }
                                } else {
                                    startCountDownTimer();
                                }
                            } else {
                                startCountDownTimer();
                            }
                        } else {
                            startCountDownTimer();
                        }
                    } else {
                        startCountDownTimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CallbackForceUpdate> call, Throwable t) {
                // Nothing else happens on failure, so the user stays on the splash.
                t.printStackTrace();
            }
        });
    }

    private void checkMaintenanceWSCall() {
        Call<CallbackGetMaintenance> call = RestApi.createAPI(this)
                .getMaintenance();
        call.enqueue(new Callback<CallbackGetMaintenance>() {
            @Override
            public void onResponse(Call<CallbackGetMaintenance> call, Response<CallbackGetMaintenance> response) {
                try {
                    if (response.isSuccessful()) {
                        // A successful response with a null body matches no branch, so the chain
                        // stops here with nothing shown.
                        if (response.body() != null) {
                            if (response.body().errorCode == 1) {
                                // When mobile maintenance is on, the text message takes precedence
                                // over the image, and if neither is set nothing is shown and the
                                // chain still stops.
                                if (response.body().data.getMaintenanceStatus().getMobileMaintenance()) {
                                    if (Validate.isNotNull(response.body().data.getMaintenanceStatus().getMobileMsg())) {
                                        // Without buttons and with cancelling disabled, this
                                        // dialog cannot be dismissed, which holds the user on this
                                        // screen.
                                        new AlertDialog.Builder(SplashActivity.this)
                                                .setMessage(response.body().data.getMaintenanceStatus().getMobileMsg())
                                                .setCancelable(false)
                                                .show();
                                    } else if (Validate.isNotNull(response.body().data.getMaintenanceStatus().getMobileImg())) {
                                        showBanner(SplashActivity.this, response.body().data.getMaintenanceStatus().getMobileImg());
                                    }
                                } else {
                                    checkLatestVersionWSCall();
                                }
                            } else {
                                checkLatestVersionWSCall();
                            }
                        }
                    } else {
                        checkLatestVersionWSCall();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CallbackGetMaintenance> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void startCountDownTimer() {
        // The interval equals the total, so the timer acts as a single one-second delay and only
        // onFinish matters.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // This skips navigation if the activity began finishing during the delay, for
                // example after a back press.
                if (!isFinishing()) {
                    startNextActivity();
                }
            }
        };

        countDownTimer.start();
    }

    private void startNextActivity() {
        if (Validate.isNotNull(mLogin.getExpireDate())) {
            // The stored expiry string must match this pattern (day name, day, month name, year,
            // time, zone) to be parsed.
            Date date = DateTimeUtils.stringToDate(mLogin.getExpireDate(), "EEE, dd MMM yyyy HH:mm:ss z");

            // Current time minus expiry is positive once the expiry has passed; for example, 5000
            // ms after expiry gives 5000, which is greater than 0, so the session counts as
            // expired.
            long validTokenTimeInMilli = Calendar.getInstance().getTimeInMillis() - date.getTime();

            if (validTokenTimeInMilli > 0) {
                /**
                 * Logic for Access Token expired...
                 */
                Log.e(TAG, "Access Token is Expired..");

                // The id, password and fingerprint status are read before logout and written back
                // after it, so they outlast the logout.
                String userId = "" + mLogin.getGCIId();
                String userPass = "" + mLogin.getPassword();
                int fingerprintFlag = SettingsPreferences.getFingerprintEnabledStatus(this);
                mLogin.logout();
                mLogin.setGCIId(userId);
                mLogin.setPassword(userPass);
                SettingsPreferences.setFingerprintEnabled(this, fingerprintFlag);
                // The tutorial is marked as shown, so an expired user goes to login or landing
                // rather than the tutorial.
                PreferencesUtils.setIsTutorialShown(this, (true));
            } else {
                /**
                 * Logic for Access Token Working since Not Expired....
                 */
                Log.e(TAG, "Access Token is Working..");
            }

        }

        // If the device is offline at this point, no activity is started and the splash stays
        // open.
        if (CC.isOnline()) {
            Intent mIntent;
            // The tutorial takes priority; after it, a stored access token leads to the landing
            // screen and no token leads to login.
            if (!PreferencesUtils.IsTutorialShown(this)) {
                mIntent = new Intent(SplashActivity.this, TutorialActivity.class);
            } else {
                if (Validate.isNotNull(mLogin.getAccessToken())) {
                    mIntent = new Intent(SplashActivity.this, LandingActivity.class);
                } else {
                    mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                }

            }
            startActivity(mIntent);
            // Finishing the splash keeps the back button on the next screen from returning here.
            finish();
        }
    }

    /**
     * Despite its name, message is handed to Glide as the image source; the maintenance flow
     * passes the mobile image value here.
     */
    public void showBanner(Context context, String message) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.dialog_banner, null, false);
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.RatingBarDialogTheme);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView bannerImage = (ImageView) layout.findViewById(R.id.ivBannerImage);
        AppCompatButton remindMeButton = (AppCompatButton) layout.findViewById(R.id.btnRemindMe);
        AppCompatButton understandButton = (AppCompatButton) layout.findViewById(R.id.btnYesIUnderStand);
        AppCompatButton closeButton = (AppCompatButton) layout.findViewById(R.id.btnClose);
        // Only the close button is shown, so the banner's single action exits the app.
        closeButton.setVisibility(View.VISIBLE);
        remindMeButton.setVisibility(View.GONE);
        understandButton.setVisibility(View.GONE);

        Glide.with(layout)
                .asBitmap()
                .load(message)
                .into(bannerImage);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The process exits with status 1 after finishing, rather than only leaving this
                // screen.
                System.exit(1);
            }
        });
        // The animation style is set on the window attributes before show so that it applies when
        // the dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back press ends the whole process, not just this activity.
        System.exit(1);
    }

    /**
     * Because this method is static it takes a Context, but the cast below requires an Activity. A
     * non-Activity context throws a ClassCastException, which the outer catch only prints.
     */
    public static void showForceUpdateDialog(final Context context, AppVersion appVersionInfo,String msg) {
        try {
            if (appVersionInfo != null && appVersionInfo.getAppVersion() > Utility.getAppVersionCode(context)) {
                if (appVersionInfo.isForcefully()) {
                    final Activity activity = (Activity) context;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog_CONECT);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.msg_update_app_title);
                    // An empty or null server message falls back to the title string as the body
                    // text.
                    builder.setMessage(Validate.isNotNull(msg)?msg:context.getString(R.string.msg_update_app_title));
                    builder.setPositiveButton(R.string.btn_update_now, (dialog, which) -> {
                        dialog.dismiss();
                        try {
                            if (Utility.isOnline(context)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                                context.startActivity(intent);
                                // The process exits once the store is launched, so the app does
                                // not continue in its old version.
                                System.exit(0);
                            } else {
                                MessageUtils.showToast(context, R.string.msg_no_internet);
                            }
                        } catch (ActivityNotFoundException anfe) {
                            MessageUtils.showToast(context, R.string.msg_play_store_not_found);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    // The dialog is not shown once the activity is finishing, because showing a
                    // dialog on a finishing activity's window can fail.
                    if (!activity.isFinishing()) {
                        builder.create().show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
