/*
 * Starts each request through JsonRequest on a new thread. Callers get their answer only through
 * OnRequestListener.
 */
package com.prirato.base.roxhttp;

import java.util.Map;

/**
 * Starts each request on a new thread; the listener is called on that thread.
 */
public class JsonRequestHelper {

    public interface OnRequestListener {
        void onSuccess(String result);

        void onFail(int code);
    }

    /**
     * A GET with no body. Query parameters must already be in url, for example from
     * HttpUtils.generateGetUrl.
     */
    public static void get(String url, Map<String, String> headers, OnRequestListener listener) {
        request(url, JsonRequest.RequestHelper.Method.GET, headers, null, listener);
    }

    public static void request(String url, JsonRequest.RequestHelper.Method method, Map<String, String> headers,
                               String body, OnRequestListener listener) {
        // Each call gets its own thread, so replies to several requests can arrive in any order.
        // Listeners must post any UI work to the main thread.
        new Thread(new JsonRequest(url, method, headers, body, listener)).start();
    }
}
