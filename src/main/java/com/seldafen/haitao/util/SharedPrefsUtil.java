/*
 * Reads and writes String and boolean settings in the private "App_Config" preferences file of the
 * application object taken from AppGlobal.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldafen.haitao.base.AppGlobal;

/**
 * App-wide key/value settings (agreement accepted, ad dialog times...).
 */
public class SharedPrefsUtil {
    private static final String NAME = "App_Config";

    /**
     * Looked up on every call instead of kept in a field, so AppGlobal's instance must exist
     * before the first read or write.
     */
    private static SharedPreferences prefs() {
        return AppGlobal.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putValue(String key, String value) {
        // apply writes to disk in the background, but a getValue right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public static void putValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
