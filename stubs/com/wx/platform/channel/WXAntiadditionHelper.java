/*
 * Stand-in for the platform anti-addiction service, which is not rebuilt here: it only remembers
 * that it was asked.
 */
package com.wx.platform.channel;

import android.app.Activity;

import com.wx.common.tools.LogTools;

public class WXAntiadditionHelper {

    public static WXAntiadditionHelper instance;

    public boolean loginAsked = false; // 是否已请求防沉迷登录

    public static WXAntiadditionHelper getInstance() {
        if (instance == null) {
            synchronized (WXAntiadditionHelper.class) {
                if (instance == null) {
                    instance = new WXAntiadditionHelper();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity) {
        LogTools.e("WXAntiadditionHelper", "login");
        loginAsked = true;
    }
}
