/*
 * Wraps one Context so a screen can check the network and show toasts and alerts without passing
 * the Context on every call. Each method hands straight to Utility or MessageUtils with the stored
 * Context.
 */
package com.mivaren.conect.commons;

import android.content.Context;

import androidx.annotation.StringRes;

import com.mivaren.conect.ws.callback.CallbackGetFeedback;

/**
 * Per-screen helper: keeps the screen's Context and shows its toasts and alerts through
 * MessageUtils.
 */
public class CommonClass {
    /**
     * Held for the helper's whole life, so an Activity given here stays referenced as long as this
     * object does.
     */
    private final Context context;

    public CommonClass(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        return Utility.isOnline(context);
    }

    /**
     * Each overload pair takes either a string resource id or ready text, and the id is passed on
     * unresolved.
     */
    public void showToast(@StringRes int message) {
        MessageUtils.showToast(context, message);
    }

    public void showToast(String message) {
        MessageUtils.showToast(context, message);
    }

    public void showAlert(@StringRes int message) {
        MessageUtils.showAlert(context, message);
    }

    public void showAlert(String message) {
        MessageUtils.showAlert(context, message);
    }

    /**
     * The listener is passed on for the alert's OK button, and MessageUtils decides when it runs.
     */
    public void showAlert(@StringRes int message, MessageUtils.OnOkClickListener okClickListener) {
        MessageUtils.showAlert(context, message, okClickListener);
    }

    public void showAlert(String message, MessageUtils.OnOkClickListener okClickListener) {
        MessageUtils.showAlert(context, message, okClickListener);
    }

    /**
     * Callers give the positive text before the negative one; MessageUtils takes the negative
     * first, so the two are swapped here.
     */
    public void showAlert(@StringRes int message, @StringRes int title, @StringRes int positiveText, @StringRes int negativeText,
                          MessageUtils.OnOkClickListener okClickListener, MessageUtils.OnCancelClickListener cancelClickListener) {
        MessageUtils.showAlert(context, message, title, negativeText, positiveText, okClickListener, cancelClickListener);
    }

    /**
     * Uses the Context given here, not the stored one, so the feedback dialog can open on a
     * different screen than the one this helper was built for.
     */
    public void showFeedbackAlertwithWS(Context context, boolean flagCount, CallbackGetFeedback.Data.Feedback feedback, String msg,
                                        MessageUtils.OnOkClickListener okClickListener, MessageUtils.OnCancelClickListener cancelClickListener) {
        MessageUtils.showFeedbackAlertwithWS(context, flagCount, feedback, msg, okClickListener, cancelClickListener);
    }
}
