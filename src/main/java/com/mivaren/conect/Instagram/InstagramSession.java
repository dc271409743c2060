/*
 * Keeps one access token string under a fixed key in a private preferences file; getAccessToken
 * returns null when no token is stored, and apply writes each change in the background.
 */
package com.mivaren.conect.Instagram;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Instagram access token of this device.
 */
public class InstagramSession {
    private static final String PREFS = "Instagram_Preferences";
    private static final String KEY_TOKEN = "access_token";
    private final SharedPreferences prefs;

    public InstagramSession(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void storeAccessToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getAccessToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public void resetAccessToken() {
        prefs.edit().remove(KEY_TOKEN).apply();
    }
}
