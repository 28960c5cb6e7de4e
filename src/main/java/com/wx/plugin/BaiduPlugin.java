/*
 * Sends Baidu events by reflection to com.wx.baidu.WXBaidu, so the host builds and runs without
 * that class present. Each method loads the class by name, makes a new instance with its
 * no-argument constructor and invokes one named method through ReflectInvoker. No target instance
 * is kept between calls. Every exception is caught and logged, so a missing module or failing call
 * does not reach SdkManager. Only initApplication also shows a Toast on failure.
 */
package com.wx.plugin;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.wx.common.tools.LogTools;
import com.wx.promo.util.ReflectInvoker;

public class BaiduPlugin {

    public static BaiduPlugin instance;

    public static BaiduPlugin getInstance() {
        if (instance == null) {
            synchronized (BaiduPlugin.class) {
                if (instance == null) {
                    instance = new BaiduPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the Application plus the app id and secret. On failure a long Toast is shown, but
     * only when app is non-null, since makeText needs a context.
     */
    public void initApplication(Application app, String appId, String appSecret) {
        LogTools.e("baidu_action_plugin", "baidu initApplication");
        try {
            Class c = Class.forName("com.wx.baidu.WXBaidu");
            Object obj = c.newInstance();

            Class[] paramTypes = new Class[]{Application.class, String.class, String.class};
            ReflectInvoker.invoke("com.wx.baidu.WXBaidu", obj, "initApplication", paramTypes, app, appId, appSecret);

        } catch (Exception e) {
            LogTools.e("baidu_action_plugin", "baidu plugin not found ignore error");
            LogTools.e("baidu_action_plugin", "error: " + e.getMessage());
            if (app != null) {
                Toast.makeText(app, "plugin exception", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 角色事件
     */

    public void reportRoleEvent() {
        try {

            LogTools.e("baidu_action_plugin", "baidu onRoleEVent");
            Class c = Class.forName("com.wx.baidu.WXBaidu");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            ReflectInvoker.invoke("com.wx.baidu.WXBaidu", obj, "onRoleEVent", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("baidu_action_plugin", "baidu plugin not found ignore error");
            LogTools.e("baidu_action_plugin", "error: " + e.getMessage());

        }
    }


    /**
     * 升级事件
     */

    public void reportUpgradeEvent() {
        try {

            LogTools.e("baidu_action_plugin", "baidu onUpgradeEvent");
            Class c = Class.forName("com.wx.baidu.WXBaidu");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            ReflectInvoker.invoke("com.wx.baidu.WXBaidu", obj, "onUpgradeEvent", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("baidu_action_plugin", "baidu plugin not found ignore error");
            LogTools.e("baidu_action_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * 注册事件
     */

    public void reportRegisterEvent() {
        try {

            LogTools.e("baidu_action_plugin", "baidu onRegisterEvent");
            Class c = Class.forName("com.wx.baidu.WXBaidu");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{};
            Object[] paramValues = new Object[]{};
            ReflectInvoker.invoke("com.wx.baidu.WXBaidu", obj, "onRegisterEvent", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("baidu_action_plugin", "baidu plugin not found ignore error");
            LogTools.e("baidu_action_plugin", "error: " + e.getMessage());
        }
    }

    /**
     * 支付事件
     */

    public void reportPayEvent(String orderId) {
        try {

            LogTools.e("baidu_action_plugin", "baidu onPayEvent");
            Class c = Class.forName("com.wx.baidu.WXBaidu");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{String.class};
            Object[] paramValues = new Object[]{orderId};
            ReflectInvoker.invoke("com.wx.baidu.WXBaidu", obj, "onPayEvent", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("baidu_action_plugin", "baidu plugin not found ignore error");
            LogTools.e("baidu_action_plugin", "error: " + e.getMessage());
        }
    }


    /**
     * 作用：转发权限请求结果
     */

    public void forwardPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        try {

            LogTools.e("baidu_action_plugin", "baidu onRequestPermissionsResult");
            Class c = Class.forName("com.wx.baidu.WXBaidu");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{int.class, String[].class, int[].class};
            Object[] paramValues = new Object[]{requestCode, permissions, grantResults};
            ReflectInvoker.invoke("com.wx.baidu.WXBaidu", obj, "onRequestPermissionsResult", paramTypes, paramValues);

        } catch (Exception e) {
            LogTools.e("baidu_action_plugin", "baidu plugin not found ignore error");
            LogTools.e("baidu_action_plugin", "error: " + e.getMessage());
        }
    }


    /**
     * Invokes the target method named "initPrivate". SdkManager calls this from onActivityCreate
     * before the other plugin SDKs start.
     */
    public void initPrivacy(Activity activity) {
        try {

            LogTools.e("baidu_action_plugin", "baidu initPrivate");
            Class c = Class.forName("com.wx.baidu.WXBaidu");
            Object obj = c.newInstance();
            Class[] paramTypes = new Class[]{Activity.class};
            Object[] paramValues = new Object[]{activity};
            ReflectInvoker.invoke("com.wx.baidu.WXBaidu", obj, "initPrivate", paramTypes, paramValues);

        } catch (Exception e) {

            LogTools.e("baidu_action_plugin", "baidu plugin not found ignore error");
            LogTools.e("baidu_action_plugin", "error: " + e.getMessage());
        }
    }

}
