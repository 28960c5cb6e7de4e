/*
 * Adapts the WXSDK login, payment and exit flows to WXControlCenter, which receives each result.
 * init installs an empty activity-lifecycle listener, reports success or failure from the
 * WXSetting and registers the exit listener. login and pay each register their WXSDK listener
 * first and only then start the action, so a handler is in place before any result arrives; the
 * listener is registered again on every call. logout and switchAccount answer through the control
 * center without calling WXSDK.
 */
package com.wx.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.abs.IChannel;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.sdk.WXSDK;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.model.PayInfo;
import com.wx.sdk.model.UserEntity;

import java.util.HashMap;
import java.util.Map;

public class Channel extends IChannel {

    /**
     * Shared instance; because the constructor is public, callers can still create separate
     * instances that getInstance does not return.
     */
    private static Channel instance;

    public Channel(){}

    public static Channel getInstance() {
        if (instance == null) {
            synchronized (Channel.class) {
                if (instance == null) {
                    instance = new Channel();
                }
            }
        }
        return instance;
    }

    /**
     * Every callback is empty, so the control center receives a listener that reacts to no
     * lifecycle event.
     */
    public void setActivityListener() {
        final WXActivityListener listener = new WXActivityListener() {
            @Override
            public void onCreate(Activity activity) {
            }

            @Override
            public void onStart(Activity activity) {
            }

            @Override
            public void onResume(Activity activity) {
            }

            @Override
            public void onPause(Activity activity) {
            }

            @Override
            public void onStop(Activity activity) {
            }

            @Override
            public void onRestart(Activity activity) {
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            }

            @Override
            public void onDestroy(Activity activity) {
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            }

            @Override
            public void onSaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
            }
        };

        WXControlCenter.getInstance().setActivityListener(listener);
    }

    /**
     * setting must not be null. The init result is reported before the exit listener is
     * registered; an exit success is forwarded as onTimeOver, while an exit failure is ignored.
     */
    public void init(Activity activity, WXSetting setting) {
        setActivityListener();
        if (setting.isSuccessful()) {
            // 初始化成功
            WXControlCenter.getInstance().onInitSuccess();
        } else {
            // 初始化失败
            WXControlCenter.getInstance().onInitFailure("参数配置失败");
        }

        // 退出成功时通知时间结束
        WXSDK.getInstance().setExitListener(new PExitListener() {
            @Override
            public void onExitSuccess(String message) {
                WXControlCenter.getInstance().onTimeOver();
            }

            @Override
            public void onExitFailure(String message) {

            }
        });
    }

    public void login(Activity activity) {
        WXSDK.getInstance().setLoginListener(new PLoginListener() {

            @Override
            public void onLoginSuccess(UserEntity user) {
                // A success callback carrying a null user is treated as a login failure with a
                // fixed message.
                if (user != null) {
                    // 登陆成功
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uid", user.getUid());
                    map.put("userName", user.getAccount());
                    map.put("sessionid", user.getSessionid());
                    WXControlCenter.getInstance().onWxLogin(user.getUid(), user.getAccount(), user.getSessionid(), map);
                } else {
                    // 登陆失败
                    WXControlCenter.getInstance().onLoginFailure("登录失败");
                }
            }

            @Override
            public void onLoginFailure(String message) {
                WXControlCenter.getInstance().onLoginFailure(message);
            }

            @Override
            public void onChannelLogin() {

            }
        });

        // Login starts only after the listener above is set, so its result reaches the control
        // center.
        WXSDK.getInstance().autoLogin();
    }

    /**
     * Makes no WXSDK call; switching accounts is handed entirely to the control center.
     */
    public void switchAccount(Activity activity) {
        WXControlCenter.getInstance().getInfant("10", "");
    }

    /**
     * Reports logout success at once, without notifying WXSDK.
     */
    public void logout(Activity activity) {
        WXControlCenter.getInstance().onLogoutSuccess();
    }

    public void pay(Activity activity, WXPayInfo wxPayInfo) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOrder(wxPayInfo.getOrderId());
        // The price is divided by 100 before becoming the money string, so the SDK receives one
        // hundredth of the WXPayInfo price, for example 600 becomes 6.
        payInfo.setMoney(wxPayInfo.getPrice()/100 + "");
        payInfo.setProductName(wxPayInfo.getProductName());
        payInfo.setRoleid(wxPayInfo.getRoleId());
        payInfo.setRolename(wxPayInfo.getRoleName());
        payInfo.setServerid(wxPayInfo.getServerId());
        payInfo.setWaresid(wxPayInfo.getProductId());


        // Success forwards only the order id, while failure forwards both the transaction id and
        // the order id.
        WXSDK.getInstance().setPayListener(new PPayListener() {
            @Override
            public void onPaySuccess(String transactionId, String orderId) {
                WXControlCenter.getInstance().onPaySuccess(orderId);
            }

            @Override
            public void onPayFailure(String transactionId, String orderId) {
                WXControlCenter.getInstance().onPayFailure(transactionId, orderId);
            }
        });

        WXSDK.getInstance().pay(payInfo);

    }
}
