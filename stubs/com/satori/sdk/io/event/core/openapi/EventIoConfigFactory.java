/*
 * Builder that only passes the Application to EventIoConfig.
 */
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

/**
 * Stand-in for the third-party satori event SDK's config builder.
 */
public class EventIoConfigFactory {
    private final Application application;

    private EventIoConfigFactory(Application application) {
        this.application = application;
    }

    public static EventIoConfigFactory toBuilder(Application application) {
        return new EventIoConfigFactory(application);
    }

    public EventIoConfig build() {
        return new EventIoConfig(application);
    }
}
