/*
 * Handles the server reply to one event report from FissionManager.postReport and drives its
 * resends. A failed request, a non-zero code or a body that cannot be parsed all call postReport
 * again with the same body, where the shared count decides whether another send happens. A zero
 * code drops the count, so a later identical report starts again from zero.
 */
package com.prirato.base.fission;

import android.text.TextUtils;

import com.prirato.base.helper.ReportLogger;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

/**
 * Callback for one postReport call. postData is the posted body and cacheKey its hash, so a
 * retry resends the same data under the same retry count.
 */
public class EventReportListener implements JsonRequestHelper.OnRequestListener {
    public final String postData;
    public final String cacheKey;
    public final FissionManager manager;

    public EventReportListener(FissionManager manager, String postData, String cacheKey) {
        this.manager = manager;
        this.postData = postData;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFail(int code) {
        // A network failure resends the same body; postReport raises the stored count and stops
        // after the third send of that body.
        ReportLogger.log("report", "report event failed code: " + code);
        // 重试
        manager.postReport(postData);
    }

    @Override
    public void onSuccess(String result) {
        try {
            // An empty reply returns with no resend and leaves the count for this body in the map.
            if (TextUtils.isEmpty(result)) return;
            ReportLogger.log("report", "the result is " + result);
            JSONObject resultJson = new JSONObject(result);
            // optInt gives 0 when the code field is missing, so a reply with no code counts as
            // success.
            int errorCode = resultJson.optInt("code");
            if (errorCode == 0) {
                // report success
                ReportLogger.log("report", "report event success : " + postData);
                // 移除该事件的重试计数
                if (manager.synchronizedRetryCounts.containsKey(cacheKey)) {
                    manager.synchronizedRetryCounts.remove(cacheKey);
                }
            } else {
                // report failed
                String msg = resultJson.optString("message");
                ReportLogger.log("report", "report event failed message: " + msg);
                // 重试
                manager.postReport(postData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 重试
            manager.postReport(postData);
        }
    }
}
