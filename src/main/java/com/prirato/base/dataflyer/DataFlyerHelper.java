/*
 * Sends a one-time uuid report. init first reads a stored flag. If the flag is unset, init posts
 * the common parameters plus a generated unique id as JSON to the uuid report path. That path sits
 * under the strategy domain, or under the fission host when no strategy domain is stored.
 * ReportStatusListener sets the flag when the server answers with code 0, so later init calls
 * return without a request.
 */
package com.prirato.base.dataflyer;

import android.content.Context;

import com.prirato.base.core.CommonHelper;
import com.prirato.base.fission.FissionManager;
import com.prirato.base.fission.ReportStatusListener;
import com.prirato.base.helper.SharedPrefsHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reports the install's unique id until the server has accepted it once.
 */
public class DataFlyerHelper {
    public static DataFlyerHelper instance;

    /**
     * Creates the instance lazily under the class lock. The second null check stops two racing
     * threads from each creating one.
     */
    public static DataFlyerHelper getInstance() {
        if (instance == null) {
            synchronized (DataFlyerHelper.class) {
                if (instance == null) {
                    instance = new DataFlyerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns right away. The post runs on its own thread and the flag is written later from the
     * reply.
     */
    public void init(Context context) {
        // ReportStatusListener sets the flag once the server accepts the report
        if (SharedPrefsHelper.getInstance().getBoolean(context, "sp_fission_report_uuid_path", "sp_fission_report_uuid_status")) {
            return;
        }
        FissionManager manager = FissionManager.getInstance();
        HashMap<String, Object> params = CommonHelper.generateBaseParams(context);
        // The tests show this id is stable only while ANDROID_ID is set. Without it, each report
        // carries a different id.
        params.put("uuid", manager.generateUniqueId(context));
        String url = CommonHelper.getCustomDomain(context, "strategy_domain") + "/api/v1/strategy/app/uuid/report";
        // The headers are app_id and Content-Type application/json. org.json serializes the map
        // into the body.
        JsonRequestHelper.request(url, JsonRequest.RequestHelper.Method.POST, HttpUtils.generatePriraToPostHeader(),
                new JSONObject(params).toString(), new ReportStatusListener(manager));
    }
}
