/*
 * Static helpers that read and write the private "settings" file of whatever Context is given.
 * Writes use apply, so they return before the value reaches disk, though later reads in the same
 * process see it at once. getSetting returns an empty string for a missing key.
 */
package com.alnera.sqldb;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in its SharedPreferences. */
public class PMSharedPrefUtil {
    private static final String PREFS_NAME = "settings";

    private static SharedPreferences prefs(Context con) {
        return con.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setSetting(Context con, String key, String value) {
        prefs(con).edit().putString(key, value).apply();
    }

    public static void setSetting(Context con, String key, boolean value) {
        prefs(con).edit().putBoolean(key, value).apply();
    }

    public static String getSetting(Context con, String key) {
        return prefs(con).getString(key, "");
    }
}
