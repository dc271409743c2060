// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), written for
// this project from how the app calls it; it is not the maker's code.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

/**
 * The survey screen. With no SurveyMonkey service it cannot load the survey, so it closes at once
 * with RESULT_CANCELED and an SMError in the "smError" extra.
 */
public class SMFeedbackActivity extends Activity {
    static final String EXTRA_HASH = "smSurveyHash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("smError", new SMError("Could not load survey "
                + getIntent().getStringExtra(EXTRA_HASH) + ": the SurveyMonkey service cannot be reached")));
        finish();
    }
}
