/*
 * Wraps private SharedPreferences files in a lazily created singleton. Every call names both the
 * file and the key. A missing value reads as "" or false, so callers cannot tell absent from empty
 * or false.
 */
package com.prirato.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one key of one shared-prefs file.
 */
public class SharedPrefsHelper {
    public static SharedPrefsHelper instance;

    /**
     * Double-checked lazy creation. The helper holds no state besides itself.
     */
    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on every call. Android caches the SharedPreferences object per file name.
     */
    private SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public boolean getBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }

    public void putString(Context context, String file, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }
}
