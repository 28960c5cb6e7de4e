/*
 * Fans host-game events out to optional ad and attribution plugins (iQiyi, Kuaishou, Toutiao, UC,
 * GDT, Baidu) plus the share, push and channel helpers. initApplication has to run before the
 * other calls. It stores wxSetting and turns each enabled flag on when that plugin's config keys
 * are present. Every later lifecycle, role and pay method checks those flags and calls the
 * matching plugin singleton. Role data also goes through SubmitDataManager to PayOrderUploader,
 * which scheduleSubmitFlush later flushes. Until initApplication runs, the flags keep their
 * default false, so those plugins get no calls.
 */
package com.wx.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.AdvData;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXSetting;
import com.wx.plugin.BaiduPlugin;
import com.wx.plugin.ChannelPlugin;
import com.wx.plugin.GdtPlugin;
import com.wx.plugin.IqiyiPlugin;
import com.wx.plugin.KuaishouPlugin;
import com.wx.plugin.PushPlugin;
import com.wx.plugin.SharePlugin;
import com.wx.plugin.ToutiaoPlugin;
import com.wx.plugin.UcPlugin;
import com.wx.url.PayOrderUploader;
import com.wx.p.base.StatsReporter;

public class SdkManager {

    public static SdkManager instance;

    public SdkManager() {

    }

    /**
     * Builds the shared instance lazily on first use. The second null check inside the class lock
     * stops two threads that both passed the first check from each constructing one.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    // >>>>>>>>>>> 爱奇艺
    public boolean iqiyiEnabled = false;

    // >>>>>>>>>>> 快手...
    public boolean kuaishouEnabled = false;

    // >>>>>>>>>>> 头条...
    public boolean toutiaoEnabled = false;

    // >>>>>>>>>>> UC...
    public boolean ucEnabled = false;

    // >>>>>>>>>>> 广点通...
    public boolean gdtEnabled = false;

    // >>>>>>>>>>> 百度...
    public boolean baiduEnabled = false;


    /**
     * Filled in by initApplication. The delayed runnables in onActivityCreate read it when they
     * run, not when they are posted.
     */
    public WXSetting wxSetting;

    /**
     * The channel privacy setup runs on every call. Baidu's privacy setup runs before any of the
     * other plugin SDKs start here. `new Handler()` binds to the calling thread's Looper, so this
     * must run on a thread that has one, such as the main thread.
     */
    public void onActivityCreate(final Activity activity) {
        ChannelPlugin.getInstance().initPrivacy(activity);

        // >>>>>>>>>>> 百度...
        if (baiduEnabled) {
            BaiduPlugin.getInstance().initPrivacy(activity);
        }

        // The iQiyi and Kuaishou SDK starts are each posted to run 2000 ms later. Toutiao, UC and
        // GDT below start at once, in the same call.
        if (iqiyiEnabled) {
            // >>>>>>>>>>> 爱奇艺
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IqiyiPlugin.getInstance().initSdk(activity, wxSetting.getString("iqiyi_appId"), ChannelPlugin.getInstance().getChannelId());
                }
            }, 2000L);
        }
        if (kuaishouEnabled) {
            // >>>>>>>>>>> 快手...
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KuaishouPlugin.getInstance().initSdk(activity, wxSetting.getString("kuaishou_appId"),
                            wxSetting.getString("kuaishou_appName"), ChannelPlugin.getInstance().getChannelId());
                }
            }, 2000L);

        }

        if (toutiaoEnabled) {
            // >>>>>>>>>>> 头条...
            ToutiaoPlugin.getInstance().initSdk(activity, wxSetting.getString("toutiao_appName"), wxSetting.getString("toutiao_appId"));
        }

        if (ucEnabled) {
            // >>>>>>>>>>> UC...
            UcPlugin.getInstance().onCreate();
        }

        if (gdtEnabled) {
            // >>>>>>>>>>> 广点通...
            GdtPlugin.getInstance().initApplication(activity, wxSetting.getString("gdt_userId"), wxSetting.getString("gdt_appSecretKey"));
        }

    }

    public void onActivityStart(Activity activity) {

        if (toutiaoEnabled) {
            // >>>>>>>>>>> 头条...
            ToutiaoPlugin.getInstance().onStart(activity);

        }
    }

    public void onActivityResume(Activity activity) {

        if (iqiyiEnabled) {
            // >>>>>>>>>>> 爱奇艺
            IqiyiPlugin.getInstance().reportResume(activity);
        }

        if (kuaishouEnabled) {
            // >>>>>>>>>>> 快手...
            KuaishouPlugin.getInstance().reportResume(activity);
        }

        if (gdtEnabled) {
            // >>>>>>>>>>> 广点通...
            GdtPlugin.getInstance().reportResume();
        }

    }

    public void onActivityPause(Activity activity) {

        if (iqiyiEnabled) {
            // >>>>>>>>>>> 爱奇艺
            IqiyiPlugin.getInstance().reportPause(activity);
        }

        if (kuaishouEnabled) {
            // >>>>>>>>>>> 快手...
            KuaishouPlugin.getInstance().reportPause(activity);
        }

        if (toutiaoEnabled) {
            // >>>>>>>>>>> 头条...
            ToutiaoPlugin.getInstance().onPause(activity);

        }

    }

    public void onActivityDestroy(Activity activity) {
        LogTools.e("SdkManager", "onActivityDestroy");
    }


    /**
     * Decides which plugins are enabled from the loaded settings. UC and Baidu are also
     * initialized here. iQiyi, Kuaishou, Toutiao and GDT only get their flag here and start in
     * onActivityCreate. This method only ever sets flags to true, so a second call cannot turn a
     * plugin off.
     */
    public void initApplication(Application app) {



        wxSetting = WXControlCenter.getInstance().getWxSetting();

        // If the settings do not report success, the config is initialized before any key below is
        // read.
        if (!wxSetting.isSuccessful()) {
            //...配置未初始化
            initWxConfig(app);
        }

        // >>>>>>>>>>> 爱奇艺
        if (isKeyConfigured("iqiyi_appId", wxSetting)) {
            iqiyiEnabled = true;
        }

        // >>>>>>>>>>> 快手...
        if (isKeyConfigured("kuaishou_appName", wxSetting) && isKeyConfigured("kuaishou_appId", wxSetting)) {
            kuaishouEnabled = true;
        }

        // >>>>>>>>>>> 头条...
        if (isKeyConfigured("toutiao_appName", wxSetting) && isKeyConfigured("toutiao_appId", wxSetting)) {
            toutiaoEnabled = true;
        }

        // A plugin needing two keys stays off unless both pass isKeyConfigured. For example,
        // gdt_userId "42" with gdt_appSecretKey "0" leaves GDT disabled.
        if (isKeyConfigured("gdt_userId", wxSetting) && isKeyConfigured("gdt_appSecretKey", wxSetting)) {
            gdtEnabled = true;
        }

        //"...分享"
        if (isKeyConfigured("share_appKey", wxSetting) && isKeyConfigured("share_appSecret", wxSetting)) {
            // Share and push have no enabled flag. They are initialized directly, and their later
            // calls elsewhere are not gated.
            SharePlugin.getInstance().initApplication(app, wxSetting.getString("share_appKey"), wxSetting.getString("share_appSecret"));
        }

        //"...推送"
        if (isKeyConfigured("push_pushSecret", wxSetting)) {
            PushPlugin.getInstance().initApplication(app, wxSetting.getString("push_pushSecret"));
        }

        // >>>>>>>>>>> UC...
        if (isKeyConfigured("uc_appName", wxSetting) && isKeyConfigured("uc_appId", wxSetting)) {

            // UC is started with the application object here, and later gets only the onCreate
            // call in onActivityCreate.
            UcPlugin.getInstance().initApplication(app, wxSetting.getString("uc_appName"), wxSetting.getString("uc_appId"));

            ucEnabled = true;
        }

        // >>>>>>>>>>> 百度...
        if (isKeyConfigured("baidu_appId", wxSetting) && isKeyConfigured("baidu_appSecret", wxSetting)) {
            BaiduPlugin.getInstance().initApplication(app, wxSetting.getString("baidu_appId"), wxSetting.getString("baidu_appSecret"));
            baiduEnabled = true;
        }
    }

    /**
     * 延迟3秒提交角色数据
     */
    public void scheduleSubmitFlush() {

        // Waits 3000 ms on the calling thread's Looper, then asks SubmitDataManager to flush
        // pending uploads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SubmitDataManager.getInstance().flush();
            }
        }, 3000L);

    }

    public void attachActivity(Activity mainActivity) {
        PushPlugin.getInstance().attachActivity(mainActivity);

    }

    /**
     * 按类型（进服、创角、升级）上传角色数据
     */

    public void submitRoleData(Activity context, SubmitData data) {
        // Only the enter-server, create-role and level-up type ids do anything. Any other type id
        // matches no case, so nothing is uploaded or reported.
        switch (data.getTypeId()) {
            case SubmitData.TYPEID_ENTER_SERVER:
                LogTools.e("Data", "submitRoleData;@type:SubmitData.TYPEID_ENTER_SERVER");
                //进入游戏时，上传数据
                SubmitDataManager.getInstance().submitEnterServer(data);

                // Entering a server also triggers the online-time report after the role data is
                // handed to the uploader.
                StatsReporter.getInstance().reportOnlineTime();
                break;
            case SubmitData.TYPEID_CREATE_ROLE:
                LogTools.e("Data", "submitRoleData;@type:SubmitData.TYPEID_CREATE_ROLE");
                SubmitDataManager.getInstance().submitCreateRole(data);


                if (iqiyiEnabled) {
                    // >>>>>>>>>>> 爱奇艺
                    IqiyiPlugin.getInstance().reportRegister();
                    IqiyiPlugin.getInstance().reportCreateRole(data.getRoleName());

                }

                if (kuaishouEnabled) {
                    // >>>>>>>>>>> 快手...
                    KuaishouPlugin.getInstance().reportRegister();
                    KuaishouPlugin.getInstance().reportCreateRole(data.getRoleName());

                }

                if (gdtEnabled) {

                    // >>>>>>>>>>> 广点通...
                    GdtPlugin.getInstance().reportRegister();
                }


                // A null or empty SDK uid is tagged as "0". For example, uid "" gives the tag
                // UserId=0, and uid "9001" gives UserId=9001.
                String userId = TextUtils.isEmpty(data.getSdkUid()) ? "0" : data.getSdkUid();
                // The push user tag is set on every role creation, whether or not any ad plugin is
                // enabled.
                PushPlugin.getInstance().setUserTag(context,"UserId",userId);

                if (toutiaoEnabled) {
                    // >>>>>>>>>>> 头条...
                    ToutiaoPlugin.getInstance().reportCreateRole();
                }

                if (ucEnabled) {
                    // >>>>>>>>>>> UC...
                    UcPlugin.getInstance().reportCreateRole();
                    UcPlugin.getInstance().reportRegister();
                }

                if (baiduEnabled) {
                    // >>>>>>>>>>> 百度...
                    BaiduPlugin.getInstance().reportRegisterEvent();
                    BaiduPlugin.getInstance().reportRoleEvent();
                }

                break;
            case SubmitData.TYPEID_LEVELUP:
                LogTools.e("Data", "submitRoleData;@type:SubmitData.TYPEID_LEVELUP");
                // The role level stays a String here. Kuaishou parses it to an int, while iQiyi
                // receives it as given.
                SubmitDataManager.getInstance().submitLevelUp(data);

                if (ucEnabled) {
                    // >>>>>>>>>>> UC...
                    UcPlugin.getInstance().reportUpgradeRole();
                }

                if (baiduEnabled) {
                    // >>>>>>>>>>> 百度...
                    BaiduPlugin.getInstance().reportUpgradeEvent();
                }

                if (kuaishouEnabled) {

                    KuaishouPlugin.getInstance().reportUpgradeRole(data.getRoleLevel());
                }

                if (iqiyiEnabled) {
                    IqiyiPlugin.getInstance().reportUpgradeRole(data.getRoleLevel());
                }

                break;
        }
    }

    /**
     * Passes the same order id to each enabled plugin's purchase report. Share and push are not
     * notified of payments.
     */
    public void onPay(String orderID) {

        if (iqiyiEnabled) {
            // >>>>>>>>>>> 爱奇艺
            IqiyiPlugin.getInstance().reportPay(orderID);
        }

        if (kuaishouEnabled) {
            // >>>>>>>>>>> 快手...
            KuaishouPlugin.getInstance().reportPay(orderID);
        }

        if (gdtEnabled) {
            // >>>>>>>>>>> 广点通...
            GdtPlugin.getInstance().reportPurchase(orderID);
        }

        if (toutiaoEnabled) {
            // >>>>>>>>>>> 头条...
            ToutiaoPlugin.getInstance().reportPay(orderID);
        }

        if (ucEnabled) {
            // >>>>>>>>>>> UC...
            UcPlugin.getInstance().reportPay(orderID);
        }

        if (baiduEnabled) {
            // >>>>>>>>>>> 百度...
            BaiduPlugin.getInstance().reportPayEvent(orderID);
        }

    }

    //------------------------------------------------------------------
    //
    //  函数名：initWxConfig
    //
    //  功能概要：初始化Sdk配置数据
    //
    ////------------------------------------------------------------------

    public final void initWxConfig(Context context) {


        // Delegates loading of the SDK config to the control center, using the given context.
        WXControlCenter.getInstance().initConfig(context);

    }

    /**
     * @param key        ...配置名
     * @param wxSettings ...配置
     */

    public final boolean isKeyConfigured(String key, WXSetting wxSettings) {

        // A key counts as configured only when its value is neither empty nor the literal "0".
        // Null counts as empty, so null gives false, "" gives false, "0" gives false and "abc"
        // gives true.
        return !"0".equals(wxSettings.getString(key)) && !TextUtils.isEmpty(wxSettings.getString(key));
    }


    /**
     * 作用：将获取权限结果转发到百度sdk
     */
    public void forwardPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission result reaches the Baidu plugin only when Baidu was enabled in
        // initApplication.
        if (baiduEnabled) {
            BaiduPlugin.getInstance().forwardPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void reportAdvData(Activity activity, String gameRoleId, AdvData data) {
        // Uploads the ad data with the role id through the uploader, regardless of which plugins
        // are enabled.
        PayOrderUploader.upload(gameRoleId, data);
    }
}
