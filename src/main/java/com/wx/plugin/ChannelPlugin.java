/*
 * Lets the SDK reach an optional channel module for privacy setup, a channel id and an OAID
 * without linking to it at compile time. Each call finds the target class by name and runs a
 * declared method on it through ReflectInvoker. Nothing is cached between calls, so the methods
 * can be called in any order, and the app keeps running whether or not the module is packaged.
 */
package com.wx.plugin;

import android.app.Activity;

import com.wx.common.tools.LogTools;
import com.wx.promo.util.ReflectInvoker;

/**
 * Reflective bridge to com.wx.channel.WXChannelSdk, with a fresh instance per call. Failures are
 * logged and swallowed; the getters then answer "".
 */
public class ChannelPlugin {
    public static ChannelPlugin instance;

    /**
     * Creates the shared object on first use. The second null check, made while holding the class
     * lock, stops two threads that both saw null from each creating one.
     */
    public static ChannelPlugin getInstance() {
        if (instance == null) {
            synchronized (ChannelPlugin.class) {
                if (instance == null) {
                    instance = new ChannelPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * SdkManager calls this on every activity create, so it does not toast.
     */
    public void initPrivacy(Activity activity) {
        try {

            LogTools.e("channel_plugin", "initPrivacy...");
            Class c = Class.forName("com.wx.channel.WXChannelSdk");
            // A new target object is built on every call, so its constructor runs each time and no
            // instance state carries over from initPrivacy to the getters.
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};
            // ReflectInvoker uses getDeclaredMethod, which matches these exact parameter types on
            // that class only, so the target must declare initPrivacy(Activity) itself.
            ReflectInvoker.invoke("com.wx.channel.WXChannelSdk", obj, "initPrivacy", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("channel_plugin", "channel plugin not found ignore error");
            LogTools.e("channel_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * Returns "" when the call fails or the target answers null.
     */
    public String getChannelId() {
        String channelId = "";
        LogTools.e("channel_plugin", "getChannelId...");
        try {
            Class c = Class.forName("com.wx.channel.WXChannelSdk");
            Object obj = c.newInstance();
            // The empty type array with no values selects the no-argument getChannelId. Whatever
            // it returns becomes text through String.valueOf, so an Integer 1001 becomes "1001".
            Object result = ReflectInvoker.invoke("com.wx.channel.WXChannelSdk", obj, "getChannelId", new Class[]{});
            if (result != null) {
                channelId = String.valueOf(result);
            }
        } catch (Exception e) {
            LogTools.e("channel_plugin", "channel plugin not found ignore error");
            LogTools.e("channel_plugin", "error: " + e.getMessage());
        }
        return channelId;
    }

    /**
     * Returns "" when the call fails or the target answers null.
     */
    public String getOaid() {
        String oaid = "";
        LogTools.e("channel_plugin", "getOaid...");
        try {
            Class c = Class.forName("com.wx.channel.WXChannelSdk");
            Object obj = c.newInstance();
            Object result = ReflectInvoker.invoke("com.wx.channel.WXChannelSdk", obj, "getOaid", new Class[]{});
            if (result != null) {
                oaid = String.valueOf(result);
            }
        } catch (Exception e) {
            LogTools.e("channel_plugin", "channel plugin not found ignore error");
            LogTools.e("channel_plugin", "error: " + e.getMessage());
        }
        return oaid;
    }
}
