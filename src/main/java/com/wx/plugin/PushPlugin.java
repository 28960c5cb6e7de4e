/*
 * Passes push setup, activity attachment and user tagging to com.wx.push.WXPushSdk. Each call
 * looks up the class by name and calls the target method through ReflectInvoker on a newly built
 * object. initApplication takes the Application and the push secret, and setUserTag passes a key
 * and value pair on to the target. The plugin keeps no state of its own, so no call depends on an
 * earlier one having succeeded.
 */
package com.wx.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.wx.common.tools.LogTools;
import com.wx.promo.util.ReflectInvoker;

/**
 * Reflective bridge to com.wx.push.WXPushSdk, with a fresh instance per call. Failures are logged
 * and swallowed.
 */
public class PushPlugin {
    public static PushPlugin instance;

    /**
     * Returns the one shared instance, which is created lazily under the class lock.
     */
    public static PushPlugin getInstance() {
        if (instance == null) {
            synchronized (PushPlugin.class) {
                if (instance == null) {
                    instance = new PushPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Only init toasts on failure.
     */
    public void initApplication(Application app, String pushSecret) {
        try {

            LogTools.e("push_plugin", "initApplication...");
            Class c = Class.forName("com.wx.push.WXPushSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Application.class, String.class};
            // The Application and the secret are passed as varargs, in the same order as
            // paramTypes.
            ReflectInvoker.invoke("com.wx.push.WXPushSdk", obj, "initApplication", paramTypes, app, pushSecret);

        } catch (Exception e) {

            LogTools.e("push_plugin", "push plugin not found ignore error");
            LogTools.e("push_plugin", "error: " + e.getMessage());

            // A Toast needs a context and a Looper thread, so this message appears only when app
            // is not null and initApplication runs on such a thread.
            if (app != null) {
                Toast.makeText(app, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called on every activity create, configured or not, so it does not toast.
     */
    public void attachActivity(Activity activity) {
        try {

            LogTools.e("push_plugin", "attachActivity...");
            Class c = Class.forName("com.wx.push.WXPushSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};
            ReflectInvoker.invoke("com.wx.push.WXPushSdk", obj, "attachActivity", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("push_plugin", "push plugin not found ignore error");
            LogTools.e("push_plugin", "error: " + e.getMessage());
        }
    }

    public void setUserTag(Context ctx, String key, String value) {
        try {

            // The key and value are written to the log as well as sent to the target, so anything
            // passed here also appears in logcat.
            LogTools.e("push_plugin", "setUserTag... " + key + " ===> " + value);
            Class c = Class.forName("com.wx.push.WXPushSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Context.class, String.class, String.class};
            // The context is passed exactly as the caller gave it, whether it is an activity or an
            // application context.
            Object[] paramValues = new Object[]{ctx, key, value};
            ReflectInvoker.invoke("com.wx.push.WXPushSdk", obj, "setUserTag", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("push_plugin", "push plugin not found ignore error");
            LogTools.e("push_plugin", "error: " + e.getMessage());
        }
    }
}
