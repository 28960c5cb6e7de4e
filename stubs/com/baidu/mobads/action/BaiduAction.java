// Stand-in for the Baidu ad-conversion SDK (BaiduAction, an outside ad service not rebuilt here): each
// call only writes a line under the log tag "BaiduAction".
package com.baidu.mobads.action;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {

    private static final String TAG = "BaiduAction";

    public static void enableClip(boolean enable) {
        Log.i(TAG, "enableClip " + enable);
    }

    public static void init(Application application, int appId, String appKey) {
        Log.i(TAG, "init " + appId);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "setPrivacyStatus " + status);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject data) {
        Log.i(TAG, "logAction " + action + " " + data);
    }
}
