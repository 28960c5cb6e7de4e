/*
 * Writes error-level logs tagged wx_ plus the given name, such as wx_HttpTool.
 */
package com.wx.common.tools;

import android.util.Log;

public class LogTools {

    public static final String TAG = "wx";

    public static void e(String clazz, String value) {
        Log.e(TAG + "_" + clazz, value);
    }
}
