/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 * No UI, no server: sign-in answers a guest account made here, pay answers unpaid unless a test
 * called setPaid(true). Every answer is given on the calling thread.
 */
package com.wx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PBindCallListener;
import com.wx.sdk.callback.PCreateUserListener;
import com.wx.sdk.callback.PExitListener;
import com.wx.sdk.callback.PInitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.callback.PPayListener;
import com.wx.sdk.callback.PQueryBindingPhoneStatusListener;
import com.wx.sdk.model.InitInfo;
import com.wx.sdk.model.PayInfo;
import com.wx.sdk.model.PolicyData;
import com.wx.sdk.model.RoleData;
import com.wx.sdk.model.UserEntity;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class WXSDK {

    public static WXSDK instance;

    private static boolean paid = false; // 仅测试通过 setPaid 修改

    public PInitListener initListener;
    public PLoginListener loginListener;
    public PExitListener exitListener;
    public PPayListener payListener;
    public PCreateUserListener createUserListener;

    public InitInfo initInfo;
    public UserEntity user; // 当前登录账号
    public String channelUserId;
    public boolean bound = false; // 是否已绑定手机
    public boolean floatToolShown = false;
    public RoleData roleData;
    public String infantToast;
    public String infantAge;

    public Map<String, String> configs;
    public boolean agreementSwitch;
    public String dealPrivate;
    public String dealUser;
    public boolean captchaStatus;
    public boolean cloudGaming;
    public boolean continueInfant;
    public String firstPtitle;
    public boolean debugMode;

    private final Random random = new Random();

    public static WXSDK getInstance() {
        if (instance == null) {
            synchronized (WXSDK.class) {
                if (instance == null) {
                    instance = new WXSDK();
                }
            }
        }
        return instance;
    }

    /** 测试用: 之后的支付是否视为已支付 */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void setInitListener(PInitListener listener) {
        this.initListener = listener;
    }

    public void setLoginListener(PLoginListener listener) {
        this.loginListener = listener;
    }

    public void setExitListener(PExitListener listener) {
        this.exitListener = listener;
    }

    public void setPayListener(PPayListener listener) {
        this.payListener = listener;
    }

    public void setCreateUserListener(PCreateUserListener listener) {
        this.createUserListener = listener;
    }

    public void initSDK(Activity activity, InitInfo info) {
        this.initInfo = info;
        if (initListener == null) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getAid())) {
            initListener.onInitFailure("初始化失败: aid为空");
        } else {
            initListener.onInitSuccess(info.getChannelId());
        }
    }

    /** 渠道116为官方渠道, 由本SDK登录(游客账号); 其他渠道交给渠道登录 */
    public void login() {
        LogTools.e("WXSDK", "login");
        if (loginListener == null) {
            return;
        }
        if (initInfo != null && "116".equals(initInfo.getChannelId())) {
            user = newGuest();
            loginListener.onLoginSuccess(user);
        } else {
            loginListener.onChannelLogin();
        }
    }

    public void autoLogin() {
        LogTools.e("WXSDK", "autoLogin");
        if (user == null) {
            user = newGuest();
        }
        if (loginListener != null) {
            loginListener.onLoginSuccess(user);
        }
    }

    public void logout() {
        LogTools.e("WXSDK", "logout");
        user = null;
    }

    private UserEntity newGuest() {
        String uid = String.valueOf(10000000 + random.nextInt(90000000));
        return new UserEntity(uid, "guest" + uid, newSession());
    }

    private String newSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void createUser(String id, String name) {
        answerCreate(id, id, name);
    }

    public void createUser2(String id1, String id2, String key) {
        String id = TextUtils.isEmpty(id1) ? key : id1;
        channelUserId = id;
        answerCreate(id, id, id2);
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    private void answerCreate(String baseData, String uid, String username) {
        if (createUserListener == null) {
            return;
        }
        if (TextUtils.isEmpty(baseData)) {
            createUserListener.onCreateFailure("创建用户失败: id为空");
            return;
        }
        String channel = initInfo == null ? "" : initInfo.getChannelId();
        createUserListener.onCreateSuccess(baseData, uid, newSession(), channel, username, "");
    }

    public void pay(PayInfo payInfo) {
        LogTools.e("WXSDK", "pay " + payInfo.getOrder() + " paid: " + paid);
        if (payListener == null) {
            return;
        }
        if (paid) {
            payListener.onPaySuccess("T" + System.currentTimeMillis(), payInfo.getOrder());
        } else {
            payListener.onPayFailure("unpaid", payInfo.getOrder());
        }
    }

    /** 没有SDK退出界面, 不回调 */
    public void exit() {
        LogTools.e("WXSDK", "exit");
    }

    public void queryBindingStatus(PQueryBindingPhoneStatusListener listener) {
        listener.onSucceed(bound);
    }

    public void bindingMobile(PBindCallListener listener) {
        bound = true;
        listener.onBindSucceed("绑定成功");
    }

    public void authenticate(PAuthenticationCallListener listener) {
        listener.onAuthenticationSucceed("实名认证成功");
    }

    public void getInfant(String toast, String age) {
        LogTools.e("WXSDK", "getInfant " + toast + " " + age);
        this.infantToast = toast;
        this.infantAge = age;
    }

    public void showFloatTool() {
        floatToolShown = true;
    }

    public void submitRoleData(RoleData roleData) {
        this.roleData = roleData;
    }

    public PolicyData getPolicyData() {
        return new PolicyData(dealPrivate, dealUser);
    }

    public void setConfigs(Map<String, String> configs) {
        this.configs = configs;
    }

    public void setAgreementSwitch(boolean agreementSwitch) {
        this.agreementSwitch = agreementSwitch;
    }

    public void setDeal(String dealPrivate, String dealUser) {
        this.dealPrivate = dealPrivate;
        this.dealUser = dealUser;
    }

    public void setCaptchaStatus(boolean captchaStatus) {
        this.captchaStatus = captchaStatus;
    }

    public void setCloudGaming(boolean cloudGaming) {
        this.cloudGaming = cloudGaming;
    }

    public void setContinueInfant(boolean continueInfant) {
        this.continueInfant = continueInfant;
    }

    public void setFirstPtitle(String firstPtitle) {
        this.firstPtitle = firstPtitle;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    // 生命周期: 无事可做
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
