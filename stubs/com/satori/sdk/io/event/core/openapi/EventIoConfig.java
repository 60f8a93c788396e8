/*
 * Holds only the Application it is given.
 */
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

/**
 * Stand-in for the third-party satori event SDK's config, which is not available here: it only
 * holds the Application.
 */
public class EventIoConfig {
    public final Application application;

    public EventIoConfig(Application application) {
        this.application = application;
    }
}
