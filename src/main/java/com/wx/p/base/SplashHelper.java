/*
 * Covers the activity's decor view with a full-size colored view and removes it after the delay on
 * the main looper, then calls the callback.
 */
package com.wx.p.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * 闪屏: 以配置的颜色盖住整个窗口 ms 毫秒, 然后回调 onFinish; ms <= 0 时立即回调
 */
public class SplashHelper {

    public interface SplashCallback {
        void onFinish();
    }

    public static void show(Activity activity, int ms, String color, final SplashCallback callback) {
        // callback must be non-null, because both this early return and the delayed task call it
        // directly.
        if (activity == null || ms <= 0) {
            callback.onFinish();
            return;
        }
        final View splash = new View(activity);
        int splashColor = Color.BLACK;
        try {
            // An unparsable or null color is caught and leaves black. "#FF0000" gives red, but a
            // malformed string falls back to black.
            splashColor = Color.parseColor(color);
        } catch (Exception e) {
        }
        splash.setBackgroundColor(splashColor);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The view is added to the decor view, so it sits above the content set by setContentView
        // until it is removed.
        decor.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(splash);
                callback.onFinish();
            }
        }, ms);
    }
}
