/*
 * Writes debug-level lines to the Android log under the tag given by the caller.
 */
package com.prirato.base.helper;

import android.util.Log;

public class ReportLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
