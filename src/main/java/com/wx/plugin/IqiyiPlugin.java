/*
 * Forwards SDK setup, activity resume and pause, and game events (register, role creation, role
 * level-up and payment) to com.wx.iqiyi.WXIqiyiSdk. That class is looked up by name on every call.
 * Each public method maps to one target method with a fixed name and exact parameter types; for
 * example, reportPay(orderId) calls onPay(String). Because each call builds a fresh target object,
 * anything the target keeps between calls must live outside that object. Nothing here checks that
 * initSdk ran before the report methods, so they call the target whatever the order.
 */
package com.wx.plugin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.wx.common.tools.LogTools;
import com.wx.promo.util.ReflectInvoker;

/**
 * Reflective bridge to com.wx.iqiyi.WXIqiyiSdk, with a fresh instance per call. Failures are
 * logged and swallowed.
 */
public class IqiyiPlugin {
    public static IqiyiPlugin instance;

    /**
     * Lazy shared object, created once. The check is repeated inside the class lock so that two
     * threads arriving together create only one.
     */
    public static IqiyiPlugin getInstance() {
        if (instance == null) {
            synchronized (IqiyiPlugin.class) {
                if (instance == null) {
                    instance = new IqiyiPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Only init toasts on failure.
     */
    public void initSdk(Context ctx, String appId, String channelId) {
        try {

            LogTools.e("iqiyi_action_plugin", "init...");
            Class c = Class.forName("com.wx.iqiyi.WXIqiyiSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Context.class, String.class, String.class};
            // ctx, appId and channelId are passed as varargs. ReflectInvoker receives them as its
            // values array, in the same order as paramTypes.
            ReflectInvoker.invoke("com.wx.iqiyi.WXIqiyiSdk", obj, "init", paramTypes, ctx, appId, channelId);

        } catch (Exception e) {

            LogTools.e("iqiyi_action_plugin", "iqiyi sdk not found ignore error");
            LogTools.e("iqiyi_action_plugin", "error: " + e.getMessage());

            // Toast.makeText needs a non-null context, and it also needs a thread with a Looper. A
            // failure here therefore shows a message only when initSdk runs on such a thread,
            // usually the main one.
            if (ctx != null) {
                Toast.makeText(ctx, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void reportResume(Activity activity) {
        try {

            LogTools.e("iqiyi_action_plugin", "onResume...");
            Class c = Class.forName("com.wx.iqiyi.WXIqiyiSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};
            // Passing an Object[] into the varargs parameter uses it as the values array itself,
            // without wrapping it, so the target receives the activity as its one argument.
            ReflectInvoker.invoke("com.wx.iqiyi.WXIqiyiSdk", obj, "onResume", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("iqiyi_action_plugin", "iqiyi sdk not found ignore error");
            LogTools.e("iqiyi_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportPause(Activity activity) {
        try {

            LogTools.e("iqiyi_action_plugin", "onPause...");
            Class c = Class.forName("com.wx.iqiyi.WXIqiyiSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};
            // Same path as reportResume, except that the target's onPause(Activity) is called.
            ReflectInvoker.invoke("com.wx.iqiyi.WXIqiyiSdk", obj, "onPause", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("iqiyi_action_plugin", "iqiyi sdk not found ignore error");
            LogTools.e("iqiyi_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportRegister() {
        try {

            LogTools.e("iqiyi_action_plugin", "onRegister...");
            Class c = Class.forName("com.wx.iqiyi.WXIqiyiSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            // The empty type and value arrays select the target's no-argument onRegister.
            ReflectInvoker.invoke("com.wx.iqiyi.WXIqiyiSdk", obj, "onRegister", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("iqiyi_action_plugin", "iqiyi sdk not found ignore error");
            LogTools.e("iqiyi_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportCreateRole(String roleName) {
        try {

            LogTools.e("iqiyi_action_plugin", "onCreateRole...");
            Class c = Class.forName("com.wx.iqiyi.WXIqiyiSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{String.class};
            Object[] paramValues = new Object[]{roleName};
            // The role name is passed unchanged. A null role name goes to the target as a null
            // argument and does not cause an exception here.
            ReflectInvoker.invoke("com.wx.iqiyi.WXIqiyiSdk", obj, "onCreateRole", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("iqiyi_action_plugin", "iqiyi sdk not found ignore error");
            LogTools.e("iqiyi_action_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * The level goes on as the text the game gave.
     */
    public void reportUpgradeRole(String level) {
        try {

            LogTools.e("iqiyi_action_plugin", "onUpgradeRole... level ===> " + level);
            Class c = Class.forName("com.wx.iqiyi.WXIqiyiSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{String.class};
            Object[] paramValues = new Object[]{level};
            // The level is not parsed or checked here, so a value like "12" reaches
            // onUpgradeRole(String) exactly as the game wrote it.
            ReflectInvoker.invoke("com.wx.iqiyi.WXIqiyiSdk", obj, "onUpgradeRole", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("iqiyi_action_plugin", "iqiyi sdk not found ignore error");
            LogTools.e("iqiyi_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportPay(String orderId) {
        try {

            LogTools.e("iqiyi_action_plugin", "onPay...");
            Class c = Class.forName("com.wx.iqiyi.WXIqiyiSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{String.class};
            Object[] paramValues = new Object[]{orderId};
            // Only the order id is passed, with no amount or product, and the target must declare
            // onPay(String).
            ReflectInvoker.invoke("com.wx.iqiyi.WXIqiyiSdk", obj, "onPay", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("iqiyi_action_plugin", "iqiyi sdk not found ignore error");
            LogTools.e("iqiyi_action_plugin", "error: " + e.getMessage());
        }
    }
}
