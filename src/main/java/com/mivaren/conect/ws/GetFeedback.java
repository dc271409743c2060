/*
 * Fetches the feedback entry for one app module and hands it to a listener. The constructors read
 * the access token once and prepare a non-cancelable loading dialog. getFeedbackWsCall shows that
 * dialog, picks the endpoint from the module name and enqueues the request. On a successful body
 * the first feedback entry goes to the listener, on an unsuccessful body the listener gets null,
 * and on an HTTP error the session is expired or a toast is shown. Every response and failure path
 * dismisses the dialog.
 */
package com.mivaren.conect.ws;

import android.app.Activity;
import android.app.ProgressDialog;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.ws.callback.CallbackGetFeedback;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFeedback {
    private final Activity activity;
    private final CommonClass cc;
    private final String access_token;
    private final String moduleName;
    private final ProgressDialog mLoader;
    /**
     * Optional; while it is null, responses still dismiss the dialog and show errors, but no
     * feedback is delivered. It is read only when the response arrives, so it may be set after the
     * call starts.
     */
    private OnFeedbackCallListener onFeedbackCallListener;
    private boolean isFromMenu = false;

    public GetFeedback(Activity activity, String moduleName) {
        this.activity = activity;
        this.moduleName = moduleName;
        this.isFromMenu = false;

        cc = new CommonClass(activity);
        // Read once here, so a token stored later is not seen by this instance.
        access_token = PreferencesUtils.getAccessTokenKey(activity);

        mLoader = new ProgressDialog(activity);
        mLoader.setMessage(activity.getString(R.string.msg_loading));
        // Because the dialog is not cancelable, it goes away only through the dismiss calls in the
        // response callbacks.
        mLoader.setCancelable(false);
    }

    public GetFeedback(Activity activity, String moduleName, boolean isFromMenu) {
        this.activity = activity;
        this.moduleName = moduleName;
        this.isFromMenu = isFromMenu;

        cc = new CommonClass(activity);
        access_token = PreferencesUtils.getAccessTokenKey(activity);

        mLoader = new ProgressDialog(activity);
        mLoader.setMessage(activity.getString(R.string.msg_loading));
        mLoader.setCancelable(false);
    }

    public void getFeedbackWsCall() {
        // Skips the dialog if it is already up, so repeated calls do not stack it, or if the
        // activity is finishing and can no longer host a window.
        if (mLoader != null && !mLoader.isShowing() && !activity.isFinishing()) {
            mLoader.show();
        }

        ConectAPI apiService =
                RestApi.createAPI(activity);

        Call<CallbackGetFeedback> call;
        // Matching is exact and case-sensitive, and moduleName must be non-null because equals is
        // called on it; any other value, such as "Timesheet", falls through to
        // getFeedbackOfModuleApp.
        if (moduleName.equals("FAQ")) {
            call = apiService.getFeedbackOfModuleFAQ(access_token);
        } else if (moduleName.equals("TimeSheet")) {
            call = apiService.getFeedbackOfModuleTimesheet(access_token);
        } else if (moduleName.equals("RedeployMe")) {
            call = apiService.getFeedbackOfModuleRedeployMe(access_token);
        } else if (moduleName.equals("Tickets")) {
            call = apiService.getFeedbackOfModuleTickets(access_token);
        } else if (moduleName.equals("ReferFriend")) {
            call = apiService.getFeedbackOfModuleReferral(access_token);
        } else if (moduleName.equals("Resources")) {
            call = apiService.getFeedbackOfModuleResources(access_token);
        } else {
            call = apiService.getFeedbackOfModuleApp(access_token);
        }

        call.enqueue(new Callback<CallbackGetFeedback>() {
            @Override
            public void onResponse(Call<CallbackGetFeedback> call, Response<CallbackGetFeedback> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            if (onFeedbackCallListener != null) {
                                // Only the first entry is used; an empty list throws here and
                                // lands in the outer catch, which shows the generic error.
                                CallbackGetFeedback.Data.Feedback feedback = response.body().data.Feedback.get(0);
                                onFeedbackCallListener.onGettingFeedback(feedback);
                            }
                        } else {
                            if (onFeedbackCallListener != null) {
                                // null tells the listener that the server answered but did not
                                // report success.
                                onFeedbackCallListener.onGettingFeedback(null);
                            }
                        }
                    } else {
                        String strErrMessage = null;
                        int intErrCode = 0;

                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            intErrCode = jsonObject.optInt(RestApi.ErrorCode.ERROR_CODE);
                            strErrMessage = jsonObject.optString(RestApi.ErrorCode.ERROR_MESSAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (intErrCode == RestApi.ErrorCode.AUTHENTICATION_FAIL) {
                            Utility.onSessionExpired(activity);
                        } else {
                            // A message that Validate.isNotNull rejects falls back to the generic
                            // string resource.
                            if (Validate.isNotNull(strErrMessage)) {
                                cc.showToast(strErrMessage);
                            } else {
                                cc.showToast(R.string.msg_something_went_wrong);
                            }
                        }
                    }
                } catch (Exception e) {
                    // This catch also covers exceptions thrown by the listener itself, since the
                    // listener runs inside the try.
                    e.printStackTrace();
                    cc.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackGetFeedback> call, Throwable t) {
                if (mLoader != null && mLoader.isShowing())
                    mLoader.dismiss();

                cc.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    public void setOnFeedbackCallListener(OnFeedbackCallListener listener) {
        this.onFeedbackCallListener = listener;
    }

    public interface OnFeedbackCallListener {
        void onGettingFeedback(CallbackGetFeedback.Data.Feedback feedback);
    }
}
