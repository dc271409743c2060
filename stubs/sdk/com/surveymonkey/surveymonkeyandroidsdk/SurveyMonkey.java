// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), written for
// this project from how the app calls it; it is not the maker's code.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * No SurveyMonkey service can be reached here, so no survey is ever shown: a feedback request opens
 * {@link SMFeedbackActivity}, which at once answers as an unreachable service would, with
 * RESULT_CANCELED and an SMError in the "smError" extra, to the caller's onActivityResult.
 */
public class SurveyMonkey {

    /** The periodic survey prompt; with no service there is never a survey to prompt for. */
    public void onStart(Activity activity, String appName, int requestCode, String surveyHash,
                        JSONObject customVariables) {
    }

    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash,
                                                 JSONObject customVariables) {
        activity.startActivityForResult(new Intent(activity, SMFeedbackActivity.class)
                .putExtra(SMFeedbackActivity.EXTRA_HASH, surveyHash), requestCode);
    }
}
