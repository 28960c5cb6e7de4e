/*
 * Passes application setup, a create hook, registration, role creation, role level-up and payment
 * reports to com.wx.uc.WXUcSdk through reflection. Each call finds the class by name and builds a
 * new target object. Only the two setup methods show a failure toast. onCreate takes no arguments,
 * so it gets its context from ContextHolder. The report calls pass no arguments except reportPay,
 * which passes the order id. No state is kept here between calls.
 */
package com.wx.plugin;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.wx.common.tools.ContextHolder;
import com.wx.common.tools.LogTools;
import com.wx.promo.util.ReflectInvoker;

/**
 * Reflective bridge to com.wx.uc.WXUcSdk, with a fresh instance per call. Failures are logged and
 * swallowed.
 */
public class UcPlugin {
    public static UcPlugin instance;

    /**
     * Shared instance, created once on demand; the second null check is made while holding the
     * class lock.
     */
    public static UcPlugin getInstance() {
        if (instance == null) {
            synchronized (UcPlugin.class) {
                if (instance == null) {
                    instance = new UcPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * appName comes before appId, as SdkManager passes them. Init toasts on failure.
     */
    public void initApplication(Application app, String appName, String appId) {
        try {

            LogTools.e("uc_action_plugin", "initApplication...");
            Class c = Class.forName("com.wx.uc.WXUcSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Application.class, String.class, String.class};
            // app, appName and appId are sent as varargs in the order of paramTypes. Because both
            // strings share one type, giving them in the wrong order would still find the method.
            ReflectInvoker.invoke("com.wx.uc.WXUcSdk", obj, "initApplication", paramTypes, app, appName, appId);

        } catch (Exception e) {

            LogTools.e("uc_action_plugin", "uc sdk not found ignore error");
            LogTools.e("uc_action_plugin", "error: " + e.getMessage());

            // A Toast needs a context and a Looper thread, so a null app skips the message.
            if (app != null) {
                Toast.makeText(app, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes no context, so the failure toast uses the application context.
     */
    public void onCreate() {
        try {

            LogTools.e("uc_action_plugin", "onCreate...");
            Class c = Class.forName("com.wx.uc.WXUcSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            // The empty arrays select the target's no-argument onCreate.
            ReflectInvoker.invoke("com.wx.uc.WXUcSdk", obj, "onCreate", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("uc_action_plugin", "uc sdk not found ignore error");
            LogTools.e("uc_action_plugin", "error: " + e.getMessage());

            // The held context is checked for null before it is used, so a missing context only
            // skips the toast and does not throw out of the catch block.
            Context ctx = ContextHolder.getContext();
            if (ctx != null) {
                Toast.makeText(ctx, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void reportRegister() {
        try {

            LogTools.e("uc_action_plugin", "onRegister...");
            Class c = Class.forName("com.wx.uc.WXUcSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            // No-argument onRegister; nothing about the user is passed.
            ReflectInvoker.invoke("com.wx.uc.WXUcSdk", obj, "onRegister", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("uc_action_plugin", "uc sdk not found ignore error");
            LogTools.e("uc_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportCreateRole() {
        try {

            LogTools.e("uc_action_plugin", "onCreateRole...");
            Class c = Class.forName("com.wx.uc.WXUcSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            // This call carries no role name; it calls the target's no-argument onCreateRole.
            ReflectInvoker.invoke("com.wx.uc.WXUcSdk", obj, "onCreateRole", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("uc_action_plugin", "uc sdk not found ignore error");
            LogTools.e("uc_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportUpgradeRole() {
        try {

            LogTools.e("uc_action_plugin", "onUpgradeRole...");
            Class c = Class.forName("com.wx.uc.WXUcSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            // No level is passed, because the target's onUpgradeRole is looked up with no
            // parameter types.
            ReflectInvoker.invoke("com.wx.uc.WXUcSdk", obj, "onUpgradeRole", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("uc_action_plugin", "uc sdk not found ignore error");
            LogTools.e("uc_action_plugin", "error: " + e.getMessage());
        }
    }

    public void reportPay(String orderId) {
        try {

            LogTools.e("uc_action_plugin", "onPay...");
            Class c = Class.forName("com.wx.uc.WXUcSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{String.class};
            Object[] paramValues = new Object[]{orderId};
            // The order id is the only value the target receives, through onPay(String).
            ReflectInvoker.invoke("com.wx.uc.WXUcSdk", obj, "onPay", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("uc_action_plugin", "uc sdk not found ignore error");
            LogTools.e("uc_action_plugin", "error: " + e.getMessage());
        }
    }
}
