/*
 * Static helpers over the default SharedPreferences for the push key and three tutorial flags,
 * plus a separate private file for a one-shot timesheet flag. Token, id and name reads are
 * forwarded to a fresh LoginPreference. clearAllPreferences first resets static fields in
 * LandingActivity and PayCalendarFragment. It then logs out through LoginPreference while carrying
 * the GCI id, password and fingerprint status across the logout.
 */
package com.mivaren.conect.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.fragments.PayCalendarFragment;

/**
 * All preferences work is done here
 */
public class PreferencesUtils {

    private static final String TAG = PreferencesUtils.class.getSimpleName();
    /**
     * Names a separate private preference file that only isTimesheetTutorialFirst uses; every
     * other key here lives in the default shared preferences.
     */
    private final static String MY_PREFERENCES = "my_preferences";

    private static final String PUSH_KEY = "push_key";
    private static final String IS_TUTORIAL_SHOWN = "is_tutorial_shown";
    private static final String IS_TS_TUTORIAL_SHOWN = "is_ts_tutorial_shown";
    private static final String IS_REDEPLOY_TUTORIAL_SHOWN = "is_redeploy_tutorial_shown";

    /**
     * Sets the shared preferences
     *
     * @param context Application context
     */
    public PreferencesUtils(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * saves push key
     *
     * @param context Application context
     * @param pushKey push key to store
     */
    public static void setSessionPushKey(Context context, String pushKey) {

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new key.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PUSH_KEY, pushKey);
        editor.apply();
    }

    /**
     * get stored push key
     *
     * @param context Application context
     * @return push key
     */
    public static String getSessionPushKey(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no push key has been stored.
        return pref.getString(PUSH_KEY, "");
    }

    public static void setIsTutorialShown(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_TUTORIAL_SHOWN, value);
        editor.apply();
    }

    public static void setIsTSTutorialShown(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_TS_TUTORIAL_SHOWN, value);
        editor.apply();
    }

    public static void setIsRedeployTutorialShown(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_REDEPLOY_TUTORIAL_SHOWN, value);
        editor.apply();
    }

    /**
     * All three tutorial flags read false until their setter has stored a value.
     */
    public static boolean IsTutorialShown(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(IS_TUTORIAL_SHOWN, false);
    }

    public static boolean IsTsTutorialShown(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(IS_TS_TUTORIAL_SHOWN, false);
    }

    public static boolean IsRedeployTutorialShown(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(IS_REDEPLOY_TUTORIAL_SHOWN, false);
    }

    /**
     * get stored access token key
     *
     * @param context Application context
     * @return access token
     */
    public static String getAccessTokenKey(Context context) {
        // Each of these getters creates a new LoginPreference and returns its stored value.
        LoginPreference preference = new LoginPreference(context);
        return preference.getAccessToken();
    }

    /**
     * get stored gci id
     *
     * @param context Application context
     * @return gciId
     */
    public static String getGCI_ID(Context context) {
        LoginPreference preference = new LoginPreference(context);
        return preference.getGCIId();
    }

    /**
     * get stored Consultant Name
     *
     * @param context Application context
     * @return Consultant Name
     */
    public static String getConsultant_Name(Context context) {
        LoginPreference preference = new LoginPreference(context);
        return preference.getName();
    }

    /**
     * Clears all preferences, keeping the GCI id, password and fingerprint setting
     *
     * @param context Application context
     */
    public static void clearAllPreferences(Context context) {

        /* reset static variables */
        resetAllStaticVariables();

        // The id, password and fingerprint status are read before logout and written back after
        // it, so they survive. The + "" turns a null id or password into the text "null".
        LoginPreference pref = new LoginPreference(context);
        String gciId = pref.getGCIId() + "";
        String password = pref.getPassword() + "";
        int fingerprintStatus = SettingsPreferences.getFingerprintEnabledStatus(context);
        pref.logout();
        pref.setGCIId(gciId);
        pref.setPassword(password);

        SettingsPreferences.setFingerprintEnabled(context, fingerprintStatus);

        /* once cache-cleared make tutorial disabled */
        setIsTutorialShown(context, true);

    }

    public static boolean isTimesheetTutorialFirst(Context context) {
        // Returns true only on the first call, because the default true is read and then false is
        // stored; every later call returns false until this file is cleared.
        SharedPreferences pref = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        boolean isFirst = pref.getBoolean("is_first", true);

        if (isFirst) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("is_first", false);
            editor.apply();
        }

        return isFirst;
    }

    public static void resetAllStaticVariables() {
        // clearAllPreferences calls this first, so these static fields do not carry over once the
        // stored preferences are reset.
        LandingActivity.sIsWSCalled = 0;
        PayCalendarFragment.sPayDates = null;
    }
}
