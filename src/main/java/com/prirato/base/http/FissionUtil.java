/*
 * Signs request parameters for the fission server. The caller's params are copied, then app_id and
 * a timestamp in seconds are added. The pairs are joined in sorted key order, the app key is
 * appended, and the MD5 of that text goes in as "sign".
 */
package com.prirato.base.http;

import android.content.Context;

import com.prirato.base.fission.FissionManager;
import com.prirato.base.fission.StringHasher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FissionUtil {

    /**
     * Returns the params plus app_id, timestamp (seconds) and sign: the MD5 of the pairs sorted by
     * key as k=v joined with &, followed by the app key.
     */
    public static HashMap<String, String> buildParametersWithSigned(Context context, Map<String, String> params) {
        // A copy, so the caller's map is never changed. app_id or timestamp already in params are
        // overwritten.
        HashMap<String, String> signed = new HashMap<>(params);
        signed.put("app_id", FissionManager.getInstance().appId);
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys by String order. For example, {b=2, a=1} with app_id=x and
        // timestamp=100 gives "a=1&app_id=x&b=2&timestamp=100" before the key is appended.
        for (Map.Entry<String, String> param : new TreeMap<>(signed).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values go in raw, not URL-encoded. A null value counts as "".
            sb.append(param.getKey()).append('=').append(param.getValue() == null ? "" : param.getValue());
        }
        // sign is added after the string is built, so it never covers itself.
        signed.put("sign", StringHasher.hash(sb.append(FissionManager.getInstance().getAppKey()).toString()));
        return signed;
    }
}
