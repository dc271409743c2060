// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), written for
// this project from how the app calls it; it is not the maker's code.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * No SurveyMonkey service can be reached here, so no survey is ever shown: a feedback request is
 * answered as an unreachable service would be, with RESULT_CANCELED and an {@link SMError} in the
 * "smError" extra, delivered to the calling activity's onActivityResult from the main looper.
 */
public class SurveyMonkey {
    private static final String TAG = "SurveyMonkey";
    private static final String EXTRA_ERROR = "smError";

    /** The periodic survey prompt; with no service there is never a survey to prompt for. */
    public void onStart(Activity activity, String appName, int requestCode, String surveyHash,
                        JSONObject customVariables) {
    }

    public void startSMFeedbackActivityForResult(final Activity activity, final int requestCode,
                                                 String surveyHash, JSONObject customVariables) {
        final Intent data = new Intent().putExtra(EXTRA_ERROR,
                new SMError("Could not load survey " + surveyHash + ": the SurveyMonkey service cannot be reached"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed()) return;
                try {
                    Method onResult = Activity.class.getDeclaredMethod(
                            "onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, data);
                } catch (InvocationTargetException e) {
                    // The activity's own handler failed: let that surface as it would on a device.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "Could not deliver the survey result", e);
                }
            }
        });
    }
}
