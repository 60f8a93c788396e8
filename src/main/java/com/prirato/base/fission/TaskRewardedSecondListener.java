/*
 * Parses the reply to a second reward request into a TaskRewardedBean for a CommonCallback. A
 * failed request gives its code with "Network err", and a non-zero code gives that code with msg.
 */
package com.prirato.base.fission;

import com.prirato.base.CommonCallback;
import com.prirato.base.bean.task.TaskRewardedBean;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class TaskRewardedSecondListener implements JsonRequestHelper.OnRequestListener {

    public final CommonCallback callback;

    public TaskRewardedSecondListener(TaskManager taskManager, CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(int code) {
        callback.onFailed(code, "Network err");
    }

    @Override
    public void onSuccess(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            int errorCode = jsonObject.optInt("code");
            // optInt gives 0 for a missing code, so a reply without one is handled as success.
            if (errorCode == 0) {
                // 获取 data
                JSONObject data = jsonObject.optJSONObject("data");
                // A null bean ends in -1 "Parse error"; an absent data object throws on toString
                // and the catch turns it into -1 "Parse info error".
                TaskRewardedBean bean = TaskRewardedBean.fromJson(data.toString());
                if (bean != null) {
                    callback.onSuccess(bean);
                } else {
                    callback.onFailed(-1, "Parse error");
                }
            } else {
                callback.onFailed(errorCode, jsonObject.optString("msg"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
