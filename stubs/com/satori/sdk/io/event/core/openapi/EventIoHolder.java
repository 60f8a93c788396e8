/*
 * Here fire() only logs the package name.
 */
package com.satori.sdk.io.event.core.openapi;

import android.util.Log;

/**
 * Stand-in for the third-party satori event SDK's entry point: fire() only logs that it started.
 */
public class EventIoHolder {
    private final EventIoConfig config;

    private EventIoHolder(EventIoConfig config) {
        this.config = config;
    }

    public static EventIoHolder createHolder(EventIoConfig config) {
        return new EventIoHolder(config);
    }

    public void fire() {
        Log.d("EventIo", "event SDK started for " + config.application.getPackageName());
    }
}
