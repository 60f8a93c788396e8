/*
 * Joins the fission host and a path onto a StringBuilder that the caller supplies.
 */
package com.prirato.base.url;

import android.text.TextUtils;

import com.prirato.base.fission.FissionManager;

public class UrlBuilder {

    /**
     * The fission host followed by path, or "" when no host is known.
     */
    public static String build(StringBuilder sb, String path) {
        String host = FissionManager.getInstance().getUrl();
        if (TextUtils.isEmpty(host)) {
            // sb is left unchanged in this case.
            return "";
        }
        // Appends to whatever sb already holds, so the result starts with the caller's prefix.
        return sb.append(host).append(path).toString();
    }
}
