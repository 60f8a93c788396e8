/*
 * Turns the get_user_data reply into a CommonCallback result. Code 0 passes data.value as a
 * string, or an empty string when that field is absent. Another code passes that code and msg. A
 * parse failure or a missing data object ends in onFailed(-1, "Parse info error").
 */
package com.prirato.base.fission;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class GetUserDataListener implements JsonRequestHelper.OnRequestListener {

    public final CommonCallback callback;

    public GetUserDataListener(UserDataManager userDataManager, CommonCallback callback) {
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
                // 成功，获取 data
                JSONObject data = jsonObject.optJSONObject("data");
                String value = data.optString("value", "");
                callback.onSuccess(value);
            } else {
                callback.onFailed(errorCode, jsonObject.optString("msg"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
