/*
 * Passes share setup and share requests to com.wx.share.WXShareSdk by reflection, building a new
 * target object for each call. A share request carries the mode, title, summary, picture, link and
 * the game's listener. Once the target is reached, only the target decides when the listener is
 * answered. If the call fails here, the listener is answered straight away on the calling thread.
 */
package com.wx.plugin;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXShareListener;
import com.wx.promo.util.ReflectInvoker;

/**
 * Reflective bridge to com.wx.share.WXShareSdk, with a fresh instance per call. Failures are
 * logged and swallowed; a failed share is also reported to its listener.
 */
public class SharePlugin {
    public static SharePlugin instance;

    /**
     * Shared instance, created on the first call. The check inside the lock stops a second
     * creation.
     */
    public static SharePlugin getInstance() {
        if (instance == null) {
            synchronized (SharePlugin.class) {
                if (instance == null) {
                    instance = new SharePlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Only init toasts on failure.
     */
    public void initApplication(Application app, String appKey, String appSecret) {
        try {

            LogTools.e("share_plugin", "initApplication...");
            Class c = Class.forName("com.wx.share.WXShareSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Application.class, String.class, String.class};
            // These three values go to the target as varargs, matching the three entries in
            // paramTypes.
            ReflectInvoker.invoke("com.wx.share.WXShareSdk", obj, "initApplication", paramTypes, app, appKey, appSecret);

        } catch (Exception e) {

            LogTools.e("share_plugin", "share plugin not found ignore error");
            LogTools.e("share_plugin", "error: " + e.getMessage());

            // Toast.makeText needs a context and a Looper thread, so a null app skips the message.
            if (app != null) {
                Toast.makeText(app, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The listener goes to the target, which answers it. When the call fails, the listener gets
     * onShareFailure here.
     */
    public void share(Activity activity, String shareMode, String title, String summary, String sharePic,
                      String shareUrl, WXShareListener shareListener) {
        try {

            LogTools.e("share_plugin", "share... mode ===> " + shareMode);
            Class c = Class.forName("com.wx.share.WXShareSdk");
            Object obj = c.newInstance();
            // WXShareListener.class must be the exact declared parameter type, because
            // getDeclaredMethod does not match a subtype or supertype in its place.
            Class[] paramTypes = new Class[]{Activity.class, String.class, String.class, String.class,
                    String.class, String.class, WXShareListener.class};
            Object[] paramValues = new Object[]{activity, shareMode, title, summary, sharePic, shareUrl, shareListener};
            ReflectInvoker.invoke("com.wx.share.WXShareSdk", obj, "share", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("share_plugin", "share plugin not found ignore error");
            LogTools.e("share_plugin", "error: " + e.getMessage());

            // With a null listener, a failure is only logged. Otherwise onShareFailure runs before
            // share returns, with the fixed text "share plugin not found" whatever the real cause
            // was.
            if (shareListener != null) {
                shareListener.onShareFailure("share plugin not found");
            }
        }
    }
}
