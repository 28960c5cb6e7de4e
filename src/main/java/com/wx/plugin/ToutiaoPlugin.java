/*
 * Sends SDK setup, activity start and pause, role creation and payment reports to
 * com.wx.toutiao.WXToutiaoSdk. The class is found by name on every call, and a fresh target object
 * is made each time, so no instance state carries from initSdk to later calls. Each method names
 * one target method and its exact parameter types, and nothing here enforces an order between
 * them. Unlike its init, the report and lifecycle calls fail with a log entry only.
 */
package com.wx.plugin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.wx.common.tools.LogTools;
import com.wx.promo.util.ReflectInvoker;

/**
 * Reflective bridge to com.wx.toutiao.WXToutiaoSdk, with a fresh instance per call. Failures are
 * logged and swallowed.
 */
public class ToutiaoPlugin {
    public static ToutiaoPlugin instance;

    /**
     * Creates the shared instance on first use; the repeated check under the class lock stops two
     * threads from both creating one.
     */
    public static ToutiaoPlugin getInstance() {
        if (instance == null) {
            synchronized (ToutiaoPlugin.class) {
                if (instance == null) {
                    instance = new ToutiaoPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * appName comes before appId, as SdkManager passes them. Only init toasts on failure.
     */
    public void initSdk(Context ctx, String appName, String appId) {
        try {

            LogTools.e("toutiao_action_plugin", "init...");
            Class c = Class.forName("com.wx.toutiao.WXToutiaoSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Context.class, String.class, String.class};
            // The varargs order must match paramTypes: ctx, then appName, then appId. Swapping the
            // two strings would still find the method, because both are String, but the target
            // would receive the values reversed.
            ReflectInvoker.invoke("com.wx.toutiao.WXToutiaoSdk", obj, "init", paramTypes, ctx, appName, appId);

        } catch (Exception e) {

            LogTools.e("toutiao_action_plugin", "toutiao sdk not found ignore error");
            LogTools.e("toutiao_action_plugin", "error: " + e.getMessage());

            // Toast.makeText needs a context and a Looper thread, so the message shows only when
            // ctx is present and this runs on such a thread.
            if (ctx != null) {
                Toast.makeText(ctx, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onStart(Activity activity) {
        try {

            LogTools.e("toutiao_action_plugin", "onStart...");
            Class c = Class.forName("com.wx.toutiao.WXToutiaoSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};
            // The Object[] is handed over as the whole varargs array, so the target receives
            // exactly one argument, the activity.
            ReflectInvoker.invoke("com.wx.toutiao.WXToutiaoSdk", obj, "onStart", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("toutiao_action_plugin", "toutiao sdk not found ignore error");
            LogTools.e("toutiao_action_plugin", "error: " + e.getMessage());
        }
    }

    public void onPause(Activity activity) {
        try {

            LogTools.e("toutiao_action_plugin", "onPause...");
            Class c = Class.forName("com.wx.toutiao.WXToutiaoSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};
            // Same path as onStart, except that the target's onPause(Activity) is called.
            ReflectInvoker.invoke("com.wx.toutiao.WXToutiaoSdk", obj, "onPause", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("toutiao_action_plugin", "toutiao sdk not found ignore error");
            LogTools.e("toutiao_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportCreateRole() {
        try {

            LogTools.e("toutiao_action_plugin", "onCreateRole...");
            Class c = Class.forName("com.wx.toutiao.WXToutiaoSdk");
            Object obj = c.newInstance();
            // With empty arrays, the no-argument onCreateRole is selected, so no role data reaches
            // the target.
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            ReflectInvoker.invoke("com.wx.toutiao.WXToutiaoSdk", obj, "onCreateRole", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("toutiao_action_plugin", "toutiao sdk not found ignore error");
            LogTools.e("toutiao_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportPay(String orderId) {
        try {

            LogTools.e("toutiao_action_plugin", "onPay...");
            Class c = Class.forName("com.wx.toutiao.WXToutiaoSdk");
            Object obj = c.newInstance();
            // The order id is the only value sent, and the target must declare onPay(String).
            Class[] paramTypes = new Class[]{String.class};
            Object[] paramValues = new Object[]{orderId};
            ReflectInvoker.invoke("com.wx.toutiao.WXToutiaoSdk", obj, "onPay", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("toutiao_action_plugin", "toutiao sdk not found ignore error");
            LogTools.e("toutiao_action_plugin", "error: " + e.getMessage());
        }
    }
}
