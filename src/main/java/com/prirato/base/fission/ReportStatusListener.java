/*
 * Handles the reply to a status report. Code 0 stores true under the sp_fission_report_uuid_status
 * preference. Any other code or a failed request is only logged, so this class never writes false.
 */
package com.prirato.base.fission;

import com.prirato.base.PriraTo;
import com.prirato.base.helper.ReportLogger;
import com.prirato.base.helper.SharedPrefsHelper;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class ReportStatusListener implements JsonRequestHelper.OnRequestListener {
    public ReportStatusListener(FissionManager manager) {
    }

    @Override
    public void onFail(int code) {
        ReportLogger.log("report", "status code is  " + code);
    }

    @Override
    public void onSuccess(String result) {
        try {
            ReportLogger.log("report", "the result is " + result);
            // A body that cannot be parsed is caught and printed, and the stored flag stays as it
            // was.
            JSONObject jsonObject = new JSONObject(result);
            int errorCode = jsonObject.optInt("code");
            if (errorCode == 0) {
                // 发送成功
                SharedPrefsHelper.getInstance().putBoolean(PriraTo.getContext(), "sp_fission_report_uuid_path", "sp_fission_report_uuid_status", true);
            } else {
                String msg = jsonObject.optString("msg");
                ReportLogger.log("report", "report error code is  " + errorCode + " and msg is " + msg);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
