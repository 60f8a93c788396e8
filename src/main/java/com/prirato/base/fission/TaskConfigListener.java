/*
 * Parses the task config reply into a list of TaskConfigBean for a CommonCallback. A failed
 * request gives its code with "Network err", a non-zero code gives that code with msg, and a parse
 * failure gives -1.
 */
package com.prirato.base.fission;

import com.prirato.base.CommonCallback;
import com.prirato.base.bean.task.TaskConfigBean;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskConfigListener implements JsonRequestHelper.OnRequestListener {

    public final CommonCallback callback;

    public TaskConfigListener(TaskManager taskManager, CommonCallback callback) {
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
            if (errorCode == 0) {
                // 获取 data
                JSONArray data = jsonObject.optJSONArray("data");
                List<TaskConfigBean> beans = new ArrayList<>();
                if (data != null) {
                    int size = data.length();
                    for (int i = 0; i < size; i++) {
                        // getJSONObject throws if an element is not an object, and that sends the
                        // whole reply to the catch instead of returning a partial list.
                        beans.add(TaskConfigBean.fromJson(data.getJSONObject(i).toString()));
                    }
                }
                callback.onSuccess(beans);
            } else {
                callback.onFailed(errorCode, jsonObject.optString("msg"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
