// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), written for
// this project from how the app calls it; it is not the maker's code.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * A feedback request opens {@link SMFeedbackActivity} on the survey with that hash, which answers
 * the caller's onActivityResult: RESULT_OK with the respondent once the survey is sent, else
 * RESULT_CANCELED with an SMError in the "smError" extra.
 */
public class SurveyMonkey {

    /** The periodic survey prompt; this stand-in never prompts. */
    public void onStart(Activity activity, String appName, int requestCode, String surveyHash,
                        JSONObject customVariables) {
    }

    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash,
                                                 JSONObject customVariables) {
        activity.startActivityForResult(new Intent(activity, SMFeedbackActivity.class)
                .putExtra(SMFeedbackActivity.EXTRA_HASH, surveyHash)
                .putExtra(SMFeedbackActivity.EXTRA_CUSTOM_VARIABLES, customVariables == null ? null : customVariables.toString()), requestCode);
    }
}
