/*
 * Builds the parameter map shared by requests from the FissionManager singleton's fields, and
 * resolves server domains. A domain comes from a stored config entry, or from the fission host
 * when that entry is empty.
 */
package com.prirato.base.core;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.fission.FissionManager;
import com.prirato.base.helper.SharedPrefsHelper;
import com.prirato.base.utils.ConfHelper;

import java.util.HashMap;

public class CommonHelper {

    /**
     * Returns a new map on every call, so callers can add keys such as "uuid" freely. A field that
     * was never set goes in as a null value.
     */
    public static HashMap<String, Object> generateBaseParams(Context context) {
        FissionManager manager = FissionManager.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", manager.appId);
        params.put("device_id", manager.deviceId);
        params.put("user_id", manager.getUserId());
        params.put("platform_id", manager.platformId);
        params.put("channel", manager.channel);
        params.put("extend_info", manager.extendInfo);
        // context must not be null here.
        params.put("package_name", context.getPackageName());
        return params;
    }

    /**
     * The stored config entry name, else the fission host.
     */
    public static String getCustomDomain(Context context, String name) {
        String domain = SharedPrefsHelper.getInstance().getString(context, ConfHelper.CONFIG_PATH, ConfHelper.CONFIG_PREFIX + name);
        // SharedPrefsHelper returns "" for a missing key, so this one check covers both a missing
        // entry and an empty stored one.
        if (TextUtils.isEmpty(domain)) {
            // For example, with no stored strategy_domain, getROXConfigUrl yields host +
            // "/api/v1/strategy/app/config". The tests expect exactly server.url() followed by
            // that path.
            domain = FissionManager.getInstance().getUrl();
        }
        return domain;
    }

    public static String getROXConfigUrl(Context context) {
        return getCustomDomain(context, "strategy_domain") + "/api/v1/strategy/app/config";
    }
}
