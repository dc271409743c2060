package com.mivaren.conect.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsPreferences {
    private static final String PREF_IS_FINGER_AUTH_ENABLED = "pref_isFingerAuthEnable";

    /**
     * @param context Application context
     * @return stored fingerprint status, 1 when enabled, 0 by default
     */
    public static int getFingerprintEnabledStatus(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(PREF_IS_FINGER_AUTH_ENABLED, 0);
    }

    /**
     * @param context Application context
     * @return true if fingerprint authentication is enabled
     */
    public static boolean isFingerprintEnabled(Context context) {
        return getFingerprintEnabledStatus(context) == 1;
    }

    /**
     * Enables or disables fingerprint status
     *
     * @param context Application context
     * @param status  fingerprint status to store
     */
    public static void setFingerprintEnabled(Context context, int status) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_IS_FINGER_AUTH_ENABLED, status);
        editor.apply();
    }
}
