/*
 * Puts a window's navigation bar into sticky immersive hiding.
 */
package com.wx.sdk.utils;

import android.view.View;
import android.view.Window;

public class NavigationBarUtil {

    /**
     * 隐藏导航栏（沉浸式，滑动边缘时临时显示）
     */
    public static void hideNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        // The two LAYOUT flags lay the content out as if the bar were already hidden, so the
        // content does not move when the bar briefly reappears.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
