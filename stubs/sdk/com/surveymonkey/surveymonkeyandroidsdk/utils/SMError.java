// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey.surveymonkeyandroidsdk), written for
// this project from how the app calls it; it is not the maker's code.
package com.surveymonkey.surveymonkeyandroidsdk.utils;

import java.io.Serializable;

/** Why a survey could not be shown; sent back to the caller in the result Intent. */
public class SMError implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String description;

    public SMError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "SMError: " + description;
    }
}
