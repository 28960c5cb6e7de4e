package com.wx.common.tools;

import android.content.Context;

/**
 * Holds the application context, set once by WXApplication at start.
 */
public class ContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        // Prefers the application context so the static field holds no Activity. Falls back to the
        // given context when getApplicationContext returns null.
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * The application context, or null before init.
     */
    public static Context getContext() {
        return sContext;
    }
}
