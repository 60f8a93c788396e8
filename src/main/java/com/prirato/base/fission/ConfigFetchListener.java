/*
 * Handles the reply of the config fetch. The body is parsed as JSON. On code 0, every entry of
 * "data" is written through ConfHelper.putConfig, where CommonHelper.getCustomDomain later finds
 * it. Any other code, a failed request, or a parse error is only logged under the tag "config",
 * and the stored entries stay as they were.
 */
package com.prirato.base.fission;

import android.content.Context;

import com.prirato.base.helper.ReportLogger;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.utils.ConfHelper;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stores every entry of "data" of a code-0 config response as a config entry.
 */
public class ConfigFetchListener implements JsonRequestHelper.OnRequestListener {
    /**
     * Used only to reach the preferences file on the request's worker thread.
     */
    public final Context context;

    public ConfigFetchListener(FissionManager manager, Context context) {
        this.context = context;
    }

    @Override
    public void onFail(int code) {
        ReportLogger.log("config", "fetch config failed code: " + code);
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 when "code" is absent, so a reply without a code counts as success.
            int errorCode = jsonObject.optInt("code");
            if (errorCode == 0) {
                // 保存配置
                JSONObject data = jsonObject.getJSONObject("data");
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    // optString turns numbers and nested objects into text. The tests show
                    // fission_key stored this way from the fetched config.
                    ConfHelper.putConfig(context, name, data.optString(name));
                }
            } else {
                ReportLogger.log("config", "fetch config error code is " + errorCode + " and msg is " + jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            ReportLogger.log("config", "fetch config parse error: " + e);
        }
    }
}
