/*
 * Sends Kuaishou events by reflection to com.wx.kuaishou.WXKuaishouSdk. Each call loads the class
 * by name, creates a fresh instance and invokes one named method through ReflectInvoker. All
 * exceptions are caught and logged, so a missing module does not reach SdkManager. Two methods
 * normalize their input first: level strings become ints, and empty role names become "".
 */
package com.wx.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.wx.common.tools.LogTools;
import com.wx.promo.util.ReflectInvoker;

public class KuaishouPlugin {
    public static KuaishouPlugin instance;

    public static KuaishouPlugin getInstance() {
        if (instance == null) {
            synchronized (KuaishouPlugin.class) {
                if (instance == null) {
                    instance = new KuaishouPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Arguments go in the order context, appId, appName, channelId. SdkManager passes appId before
     * appName to match. A failure shows a Toast only when ctx is non-null.
     */
    public void initSdk(Context ctx, String appId, String appName, String channelId) {
        try {

            LogTools.e("kuaishou_action_plugin", "init...");

            Class c = Class.forName("com.wx.kuaishou.WXKuaishouSdk");
            Object obj = c.newInstance();

            Class[] paramTypes = new Class[]{
                    Context.class,
                    String.class,
                    String.class,
                    String.class
            };

            ReflectInvoker.invoke("com.wx.kuaishou.WXKuaishouSdk", obj, "init", paramTypes,
                    ctx, appId, appName, channelId);

        } catch (Exception e) {

            LogTools.e("kuaishou_action_plugin", "kuaishou sdk not found ignore error");
            LogTools.e("kuaishou_action_plugin", "error: " + e.getMessage());

            if (ctx != null) {
                Toast.makeText(ctx, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Forwards the order id to onPay unchanged, including null.
     */
    public void reportPay(String orderId) {
        try {

            LogTools.e("kuaishou_action_plugin", "onPay...");

            Class c = Class.forName("com.wx.kuaishou.WXKuaishouSdk");
            Object obj = c.newInstance();

            Class[] paramTypes = new Class[]{String.class};
            Object[] paramValues = new Object[]{orderId};

            ReflectInvoker.invoke("com.wx.kuaishou.WXKuaishouSdk", obj, "onPay", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("kuaishou_action_plugin", "kuaishou sdk not found ignore error");
            LogTools.e("kuaishou_action_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * The level is parsed before the reflective call, and any parse failure is swallowed so it
     * cannot block the report. For example, "12" gives 12, while null, "abc" and "1.5" all give
     * the default 0.
     */
    public void reportUpgradeRole(String level) {
        int levelInt = 0;
        try {
            if (level != null) {
                levelInt = Integer.parseInt(level);
            }
        } catch (Exception e) {
        }
        try {

            LogTools.e("kuaishou_action_plugin", "onGameUpgradeRole... levelInt ===> " + levelInt);

            Class c = Class.forName("com.wx.kuaishou.WXKuaishouSdk");
            Object obj = c.newInstance();

            Class[] paramTypes = new Class[]{int.class};
            // levelInt is boxed here, and the int.class type above lets the lookup find a
            // primitive int parameter.
            Object[] paramValues = new Object[]{levelInt};

            ReflectInvoker.invoke("com.wx.kuaishou.WXKuaishouSdk", obj, "onGameUpgradeRole", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("kuaishou_action_plugin", "kuaishou sdk not found ignore error");
            LogTools.e("kuaishou_action_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * Called just before reportCreateRole when a role is created, so the target sees register
     * first, then role creation.
     */
    public void reportRegister() {
        try {

            LogTools.e("kuaishou_action_plugin", "onRegister...");

            Class c = Class.forName("com.wx.kuaishou.WXKuaishouSdk");
            Object obj = c.newInstance();

            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};

            ReflectInvoker.invoke("com.wx.kuaishou.WXKuaishouSdk", obj, "onRegister", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("kuaishou_action_plugin", "kuaishou sdk not found ignore error");
            LogTools.e("kuaishou_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportCreateRole(String roleName) {
        try {

            LogTools.e("kuaishou_action_plugin", "onGameCreateRole...");

            Class c = Class.forName("com.wx.kuaishou.WXKuaishouSdk");
            Object obj = c.newInstance();

            Class[] paramTypes = new Class[]{String.class};
            // Null or empty role names are sent as "", so the target never receives null here.
            Object[] paramValues = new Object[]{TextUtils.isEmpty(roleName)?"":roleName};

            ReflectInvoker.invoke("com.wx.kuaishou.WXKuaishouSdk", obj, "onGameCreateRole", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("kuaishou_action_plugin", "kuaishou sdk not found ignore error");
            LogTools.e("kuaishou_action_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * Paired with reportPause. SdkManager calls both from the matching activity callbacks while
     * Kuaishou is enabled.
     */
    public void reportResume(Activity activity) {
        try {

            LogTools.e("kuaishou_action_plugin", "onResume...");

            Class c = Class.forName("com.wx.kuaishou.WXKuaishouSdk");
            Object obj = c.newInstance();

            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};

            ReflectInvoker.invoke("com.wx.kuaishou.WXKuaishouSdk", obj, "onResume", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("kuaishou_action_plugin", "kuaishou sdk not found ignore error");
            LogTools.e("kuaishou_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportPause(Activity activity) {
        try {

            LogTools.e("kuaishou_action_plugin", "onPause...");

            Class c = Class.forName("com.wx.kuaishou.WXKuaishouSdk");
            Object obj = c.newInstance();

            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};

            ReflectInvoker.invoke("com.wx.kuaishou.WXKuaishouSdk", obj, "onPause", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("kuaishou_action_plugin", "kuaishou sdk not found ignore error");
            LogTools.e("kuaishou_action_plugin", "error: " + e.getMessage());
        }
    }
}
