/*
 * Checks the rules that turn WXSetting keys into enabled ad plugins, the p_dialog status, the
 * agreement switch and tips, and the ad-channel test. The helpers build a fresh setting from
 * key-value pairs and reset the SdkManager or WXControlCenter singleton, so the next getInstance
 * reads that setting. They return the resulting flags as strings for compact comparison.
 */
package com.jallara.cmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.wx.manager.SdkManager;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;
import com.wx.sdk.WXSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SettingsRulesTest extends AppTest {

    /**
     * Arguments are key, value pairs, and an odd count runs past the array. The new setting
     * replaces WXControlCenter.setting and is also returned for direct use.
     */
    private static WXSetting set(String... kv) {
        WXSetting s = new WXSetting();
        for (int i = 0; i < kv.length; i += 2) {
            s.putString(kv[i], kv[i + 1]);
        }
        return WXControlCenter.setting = s;
    }

    private static String plugins() {
        // Clearing the singleton makes getInstance build a new manager that reads the current
        // setting.
        SdkManager.instance = null;
        SdkManager m = SdkManager.getInstance();
        m.initApplication((Application) RuntimeEnvironment.getApplication());
        // Flag order: iqiyi, kuaishou, toutiao, gdt, uc, baidu.
        return "" + m.iqiyiEnabled + m.kuaishouEnabled + m.toutiaoEnabled + m.gdtEnabled + m.ucEnabled + m.baiduEnabled;
    }

    private static String logs(String tag) {
        String all = "";
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            all += i.msg + "\n";
        }
        return all;
    }

    private static boolean init(String... kv) {
        set(kv);
        // A fresh control center, so init runs against the setting just installed.
        WXControlCenter.instance = null;
        WXControlCenter.getInstance().init(Robolectric.buildActivity(Activity.class).get(), null);
        return WXControlCenter.getInstance().mPDialogStatus;
    }

    private static String sdk() {
        return WXSDK.getInstance().agreementSwitch + " " + WXSDK.getInstance().configs.get("tips");
    }

    // With the Baidu keys set, role, level-up, pay and permission events reach Baidu through WXBaidu.
    @Test
    public void baiduEventsReachBaiduAction() {
        WXControlCenter.setting.putString("baidu_appId", "123").putString("baidu_appSecret", "s");
        plugins();
        launch();
        useServer();
        CMNativeApi.ins.submitRoleData("{\"typeId\":1,\"roleId\":\"r\"}");
        CMNativeApi.ins.submitRoleData("{\"typeId\":2,\"roleId\":\"r\",\"roleLevel\":\"2\"}");
        // A pay amount of 6 is logged to Baidu as purchase_money 600.
        SdkManager.getInstance().onPay("6");
        activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
        String b = logs("BaiduAction");
        for (String s : new String[] {"init 123", "setPrivacyStatus 1", "logAction REGISTER", "logAction CREATE_ROLE",
                "logAction UPGRADE", "logAction PURCHASE {\"purchase_money\":600}"}) {
            assertTrue(s + " in " + b, b.contains(s));
        }
        assertTrue(logs("baidu_action").contains("onRequestPermissionsResult"));
    }

    // A plugin is enabled only when every key it needs is set and not "0".
    @Test
    public void pluginEnablementNeedsEveryKeyNeitherEmptyNorZero() {
        set("iqiyi_appId", "0", "kuaishou_appName", "k", "kuaishou_appId", "", "toutiao_appName", "t", "toutiao_appId", "5",
                "gdt_userId", "1", "uc_appName", "u", "uc_appId", "0", "baidu_appId", "0", "baidu_appSecret", "s");
        // iqiyi is 0, kuaishou's id is empty, gdt lacks gdt_appSecretKey, and the uc and baidu ids
        // are 0; only toutiao has both a name and an id.
        assertEquals("falsefalsetruefalsefalsefalse", plugins());
        set("iqiyi_appId", "9", "kuaishou_appName", "k", "kuaishou_appId", "3", "toutiao_appId", "5",
                "gdt_userId", "1", "gdt_appSecretKey", "g", "uc_appName", "u", "uc_appId", "4");
        // Now toutiao lacks its name and baidu is absent, so those two are off and the other four
        // are on.
        assertEquals("truetruefalsetruetruefalse", plugins());
    }

    // p_dialog by channel 116; agreement_switch opt-in/opt-out by toutiao id; tips forced to "1" by a Baidu id.
    @Test
    public void pDialogAgreementAndTipsRules() {
        assertTrue(init("channel", "116", "p_dialog", "1"));
        assertEquals("false ", sdk());
        // With no p_dialog key, channel 20 still yields true; with toutiao and Baidu ids the
        // switch is on and tips becomes 1.
        assertTrue(init("channel", "20", "toutiao_appId", "5", "baidu_appId", "7"));
        assertEquals("true 1", sdk());
        // An explicit p_dialog 0, agreement_switch 0 and tips 0 hold even with both ids set.
        assertFalse(init("channel", "20", "p_dialog", "0", "toutiao_appId", "5", "agreement_switch", "0",
                "baidu_appId", "7", "tips", "0"));
        assertEquals("false 0", sdk());
        // Channel 116 without p_dialog gives false; agreement_switch 1 turns the switch on even
        // though both ids are 0, and tips stays empty.
        assertFalse(init("channel", "116", "agreement_switch", "1", "toutiao_appId", "0", "baidu_appId", "0"));
        assertEquals("true ", sdk());
    }

    // isAdChannel: any of the six ad ids set (not "0") makes an ad channel.
    @Test
    public void isAdChannelWhenAnyAdIdIsSet() {
        WXControlCenter c = WXControlCenter.getInstance();
        // The values 0 and empty do not count, and a channel alone does not make an ad channel.
        assertFalse(c.isAdChannel(set("toutiao_appId", "0", "baidu_appId", "", "channel", "20")));
        for (String k : new String[] {"toutiao_appId", "gdt_userId", "uc_appId", "baidu_appId", "kuaishou_appId", "iqiyi_appId"}) {
            assertTrue(k, c.isAdChannel(set(k, "1")));
        }
    }
}
