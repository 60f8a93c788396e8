/*
 * Reads and writes a per-user key/value entry on the server through signed GET requests. Both
 * methods use a sandbox URL when FissionManager's testEnvironment is set and otherwise build the
 * URL from the path. They refuse to send when the URL or app key is empty, and put user_id from
 * FissionManager and the key, plus the value for saves, into the query. The reply goes to a
 * listener that calls the caller's callback.
 */
package com.prirato.base.fission;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.http.FissionUtil;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.url.UrlBuilder;

import java.util.HashMap;

public class UserDataManager {

    public static UserDataManager instance;

    public static UserDataManager getInstance() {
        if (instance == null) {
            synchronized (UserDataManager.class) {
                if (instance == null) {
                    instance = new UserDataManager();
                }
            }
        }
        return instance;
    }

    public void getUserData(Context context, String key, CommonCallback<String> callback) {

        String url;
        if (FissionManager.getInstance().testEnvironment) {
            url = "http://api_test.sandbox.example/app_login/api/v1/get_user_data";
        } else {
            url = UrlBuilder.build(new StringBuilder(), "/app_login/api/v1/get_user_data");
        }
        // The app key is only checked here; an empty one fails fast with -1 before any request is
        // made.
        String fissionKey = FissionManager.getInstance().getAppKey();

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fissionKey)) {
            callback.onFailed(-1, "err fission config");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", FissionManager.getInstance().getUserId());
        params.put("key", key);

        // FissionUtil signs the parameters, which are appended as the query with no header map.
        url = HttpUtils.generateGetUrl(url, null, FissionUtil.buildParametersWithSigned(context, params));
        GetUserDataListener listener = new GetUserDataListener(this, callback);
        JsonRequestHelper.get(url, null,  listener);

    }

    public void saveUserData(Context context, String key, String value, CommonCallback<Boolean> callback) {

        String url;
        if (FissionManager.getInstance().testEnvironment) {
            url = "http://api_test.sandbox.example/app_login/api/v1/save_user_data";
        } else {
            url = UrlBuilder.build(new StringBuilder(), "/app_login/api/v1/save_user_data");
        }
        String fissionKey = FissionManager.getInstance().getAppKey();

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fissionKey)) {
            callback.onFailed(-1, "err fission config");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", FissionManager.getInstance().getUserId());
        params.put("key", key);
        // The value is sent in the URL query of a GET, like user_id and key, not in a request
        // body.
        params.put("value", value);

        url = HttpUtils.generateGetUrl(url, null, FissionUtil.buildParametersWithSigned(context, params));
        SaveUserDataListener listener = new SaveUserDataListener(this, callback);
        JsonRequestHelper.get(url, null, listener);
    }
}
