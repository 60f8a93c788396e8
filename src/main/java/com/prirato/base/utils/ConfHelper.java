/*
 * Writes config entries into one preferences file, the same file and key prefix that
 * CommonHelper.getCustomDomain reads.
 */
package com.prirato.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.fission.FissionManager;
import com.prirato.base.helper.SharedPrefsHelper;

/**
 * Config entries live in the file rich_ox_config_path, each under "rich_ox_config_" + name.
 */
public class ConfHelper {
    public static final String CONFIG_PATH = "rich_ox_config_path";
    public static final String CONFIG_PREFIX = "rich_ox_config_";

    /**
     * Stores the manager's key and host so that later reads through getCustomDomain can find them.
     */
    public static void initConfiguration(Context context) {
        FissionManager manager = FissionManager.getInstance();
        // Only non-empty values are written, so an init without appKey or url keeps the values
        // stored earlier.
        if (!TextUtils.isEmpty(manager.appKey)) {
            putConfig(context, "fission_key", manager.appKey);
        }
        if (!TextUtils.isEmpty(manager.url)) {
            putConfig(context, "fission_host", manager.url);
        }
    }

    public static void putConfig(Context context, String name, String value) {
        // Goes through apply, so the entry is readable at once, even before it reaches disk.
        SharedPrefsHelper.getInstance().putString(context, CONFIG_PATH, CONFIG_PREFIX + name, value);
    }
}
