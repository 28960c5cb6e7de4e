/*
 * Sends GDT events by reflection to com.wx.gdt.WXGdtSdk. Each call loads the class by name, builds
 * a fresh instance and invokes one named method through ReflectInvoker. Exceptions are caught and
 * logged so a missing module does not reach the caller. initApplication additionally shows a
 * Toast, and getChannelAid also returns a value.
 */
package com.wx.plugin;

import android.content.Context;
import android.widget.Toast;

import com.wx.common.tools.LogTools;
import com.wx.promo.util.ReflectInvoker;

public class GdtPlugin {
    public static GdtPlugin instance;

    public static GdtPlugin getInstance() {
        if (instance == null) {
            synchronized (GdtPlugin.class) {
                if (instance == null) {
                    instance = new GdtPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Context, user id and secret key are passed in that order and must match the target's
     * Context, String, String signature. A null ctx skips the failure Toast.
     */
    public void initApplication(Context ctx, String userId, String appSecretKey) {
        try {

            LogTools.e("gdt_action_plugin", "gdt onCreate");

            Class c = Class.forName("com.wx.gdt.WXGdtSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Context.class, String.class, String.class};
            ReflectInvoker.invoke("com.wx.gdt.WXGdtSdk", obj, "initApplication", paramTypes, ctx, userId, appSecretKey);

        } catch (Exception e) {

            LogTools.e("gdt_action_plugin", "gdt plugin not found ignore error");
            LogTools.e("gdt_action_plugin", "error: " + e.getMessage());

            if (ctx != null) {
                Toast.makeText(ctx, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void reportResume() {
        try {

            LogTools.e("gdt_action_plugin", "gdt resume");
            Class c = Class.forName("com.wx.gdt.WXGdtSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            ReflectInvoker.invoke("com.wx.gdt.WXGdtSdk", obj, "onResume", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("gdt_action_plugin", "gdt plugin not found ignore error");
            LogTools.e("gdt_action_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * Returns "" when the class or call fails. A successful call that returns null becomes the
     * text "null", because String.valueOf(null object) gives "null". Callers checking for empty
     * will not catch that case.
     */
    public String getChannelAid(Context context) {
        String channelAid = "";
        LogTools.e("gdt_action_plugin", "gdt getChannelAid...");
        try {
            Class c = Class.forName("com.wx.gdt.WXGdtSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Context.class};
            Object gdtChannelUserId = ReflectInvoker.invoke("com.wx.gdt.WXGdtSdk", obj, "getChannelAid",
                    paramTypes, context);
            channelAid = String.valueOf(gdtChannelUserId);
        } catch (Exception e) {

            LogTools.e("gdt_action_plugin", "gdt plugin not found ignore error");
            LogTools.e("gdt_action_plugin", "error: " + e.getMessage());

        }
        return channelAid;
    }

    /**
     * Takes no arguments. SdkManager calls it only when a role is created and GDT is enabled.
     */
    public void reportRegister() {
        try {

            LogTools.e("gdt_action_plugin", "gdt register");
            Class c = Class.forName("com.wx.gdt.WXGdtSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            ReflectInvoker.invoke("com.wx.gdt.WXGdtSdk", obj, "onRegister", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("gdt_action_plugin", "gdt plugin not found ignore error");
            LogTools.e("gdt_action_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * Forwards the order id to the target's onPurchase. SdkManager calls this from onPay.
     */
    public void reportPurchase(String orderId) {
        try {

            LogTools.e("gdt_action_plugin", "gdt puchase");
            Class c = Class.forName("com.wx.gdt.WXGdtSdk");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{String.class};
            Object[] paramValues = new Object[]{orderId};
            ReflectInvoker.invoke("com.wx.gdt.WXGdtSdk", obj, "onPurchase", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("gdt_action_plugin", "gdt plugin not found ignore error");
            LogTools.e("gdt_action_plugin", "error: " + e.getMessage());
        }
    }
}
