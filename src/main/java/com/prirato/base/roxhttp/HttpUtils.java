/*
 * Builds the headers for fission requests and appends query parameters to GET urls.
 */
package com.prirato.base.roxhttp;

import com.prirato.base.fission.FissionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

    /**
     * Returns a new map on every call, so callers may add entries without touching other requests.
     */
    public static HashMap<String, String> generatePriraToHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("app_id", FissionManager.getInstance().appId);
        return header;
    }

    public static HashMap<String, String> generatePriraToPostHeader() {
        HashMap<String, String> header = generatePriraToHeader();
        header.put("Content-Type", "application/json");
        return header;
    }

    /**
     * Appends the params as a URL-encoded query, a null value as empty. GET urls carry no headers,
     * so header is not read.
     */
    public static String generateGetUrl(String url, Map<String, String> header, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(url);
        // For example, "h/p" with {a=1, b="x y"} gives "h/p?a=1&b=x+y". URLEncoder encodes a space
        // as "+". The pair order follows the map's iteration order.
        char separator = '?';
        for (Map.Entry<String, ?> param : params.entrySet()) {
            sb.append(separator);
            separator = '&';
            Object value = param.getValue();
            sb.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
