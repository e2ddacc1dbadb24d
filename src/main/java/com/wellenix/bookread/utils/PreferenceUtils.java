/*
 * Reads and writes string values in the app's default SharedPreferences, and swallows any
 * exception so callers never see a failure.
 */
package com.wellenix.bookread.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static String getPreference(Context context, String key){
        // Stays "" when the key is missing or the lookup throws, so callers cannot tell those
        // cases from a stored empty string.
        String result = "";
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            result = preferences.getString(key,"");
        } catch (Exception e) {
        }
        return result;
    }
    public static void putPreference(Context context, String key, String value) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        } catch (Exception e) {
        }
    }
}
