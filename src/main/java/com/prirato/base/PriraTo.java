/*
 * Gives static access to the context that the FissionManager singleton holds, for code that has
 * none of its own.
 */
package com.prirato.base;

import android.content.Context;

import com.prirato.base.fission.FissionManager;

public class PriraTo {

    /**
     * The application context that init2 keeps, or null before init2.
     */
    public static Context getContext() {
        return FissionManager.getInstance().context;
    }
}
