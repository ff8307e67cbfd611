/*
 * Reads and writes a private preferences file named "app". It holds the home API host, with a
 * built-in default, and a timestamp under "imgs". Each call opens the file through the given
 * context, so every context of the app sees the same values.
 */
package com.valrelio.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences.
 */
public class PreferencesUtil {

    private static final String API_HOST = "api_host";
    private static final String DEFAULT_API_HOST = "https://mip.hqjm.cn";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * Stores under "imgs" the time the main screen was left.
     */
    public static void imgs(Context context) {
        // apply changes the in-memory value at once and writes it to disk in the background.
        preferences(context).edit().putLong("imgs", System.currentTimeMillis()).apply();
    }

    /**
     * Scheme and host of the home API, without a trailing slash.
     */
    public static String getApiHost(Context context) {
        // Returns the built-in default until setApiHost is called; the tests point it at a local
        // server.
        return preferences(context).getString(API_HOST, DEFAULT_API_HOST);
    }

    public static void setApiHost(Context context, String host) {
        preferences(context).edit().putString(API_HOST, host).apply();
    }
}
