/*
 * Reports the outcome of a save_user_data request. Code 0 gives onSuccess(true), another code
 * gives that code with the msg field, a failed request gives its code with "Network err", and an
 * unparsable body gives -1.
 */
package com.prirato.base.fission;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class SaveUserDataListener implements JsonRequestHelper.OnRequestListener {

    public final CommonCallback callback;

    public SaveUserDataListener(UserDataManager userDataManager, CommonCallback callback) {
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
            // A missing code field reads as 0 through optInt, so such a reply counts as saved.
            int errorCode = jsonObject.optInt("code");
            if (errorCode == 0) {
                // 存储数据成功
                callback.onSuccess(true);
            } else {
                callback.onFailed(errorCode, jsonObject.optString("msg"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, "Parse info error");
        }
    }
}
