/*
 * Checks login as the page sees it. The page's guest login, its logout and a two-second repeat
 * guard come first. Then the channel login callbacks of WXControlCenter either build the user sent
 * to the page or produce the failure message. Last, for channel 20, login goes through the channel
 * SDK and switch-account results go only to the switch listener.
 */
package com.jallara.cmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wx.platform.abs.IChannel;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXUser;
import com.wx.sdk.WXSDK;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends AppTest {

    /**
     * The exact text the page is told when a channel login fails.
     */
    private static final String FAIL = "onLoginResult('{\"code\":1,\"msg\":\"登录失败,请重新登录\"}')";

    /**
     * Requires that the last script sent to the page reports success. substring(15, length - 2)
     * cuts off the 15-character prefix onLoginResult(' and the closing '), leaving the JSON whose
     * data is the user.
     */
    private JSONObject user() throws Exception {
        String t = told();
        assertTrue(t, t.startsWith("onLoginResult('{\"code\":0,"));
        return new JSONObject(t.substring(15, t.length() - 2)).getJSONObject("data");
    }

    /**
     * A null id means the last login must have failed. Otherwise both the user told to the page
     * and the stored channel id must match.
     */
    private void check(String id, String name) throws Exception {
        if (id == null) {
            assertEquals(FAIL, told());
            return;
        }
        JSONObject u = user();
        assertEquals(id + " " + name, u.getString("userId") + " " + u.getString("userName"));
        assertEquals(id, IChannel.channel_id);
    }

    private static HashMap<String, String> map() {
        return new HashMap<String, String>();
    }

    // Page login gives the guest user, logout answers, a second login within 2 s is dropped.
    @Test
    public void pageLoginLogoutAndDebounce() throws Exception {
        launch();
        CMNativeApi.ins.login("");
        JSONObject u = user();
        // The guest uid is "guest" followed by the userId, and the user name is WX.
        assertEquals("guest" + u.getString("userId") + " WX", u.getString("uid") + " " + u.getString("userName"));
        assertEquals(u.getString("userId"), IChannel.channel_id);
        CMNativeApi.ins.logout("");
        idle();
        String out = "onLogoutResult('{\"code\":0}')";
        assertEquals(out, told());
        // 1.9 s after the first login, a new login is dropped and the page still holds the logout
        // answer. After 100 ms more, 2 s have passed, and the next login goes through with a new
        // user id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        CMNativeApi.ins.login("");
        assertEquals(out, told());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CMNativeApi.ins.login("");
        assertTrue(!u.getString("userId").equals(user().getString("userId")));
    }

    // Channel-login variants build the user for the page; empty id or null params fail.
    @Test
    public void channelLoginVariantsBuildTheUserOrFail() throws Exception {
        launch();
        CMNativeApi.ins.login("");
        WXControlCenter c = WXControlCenter.getInstance();
        c.onLoginNew("n1", "name1", map(), null);
        check("n1", "name1");
        // An empty id fails onLoginNew, and null params fail onLoginLow.
        c.onLoginNew("", "x", map(), null);
        check(null, null);
        c.onLoginLow("l2", "name2", map(), null);
        check("l2", "name2");
        c.onLoginLow("x", "x", null, null);
        check(null, null);
        // With an empty first argument, onLoginNew2 takes k3 as the user id. With a null first
        // argument and an empty third, it fails.
        c.onLoginNew2("", "name3", "k3", map(), null);
        check("k3", "name3");
        c.onLoginNew2(null, "x", "", map(), null);
        check(null, null);
        // onWxLogin reports the user name as WX, whatever account name is given.
        c.onWxLogin("w4", "acc4", "s4", map());
        check("w4", "WX");
        c.onWxLogin("", "x", "x", map());
        check(null, null);
    }

    // Channel not 116: login goes through the channel; while switching, results go to the switch listener only.
    @Test
    public void otherChannelLoginAndSwitchRouting() throws Exception {
        // Set before launch, so the app starts on channel 20 instead of 116.
        WXControlCenter.setting.putString("channel", "20");
        launch();
        CMNativeApi.ins.login("");
        idle();
        String id = user().getString("userId");
        String first = told();
        final StringBuilder sw = new StringBuilder();
        WXSwitchListener l = new WXSwitchListener() {
            public void onSwitchSuccess(WXUser user) {
                sw.append("ok " + user.getUserId());
            }

            public void onSwitchFailure(String error) {
                sw.append("fail " + error + ",");
            }
        };
        WXControlCenter.getInstance().switchAccount(activity, l);
        idle();
        // While the first switch is open and unanswered, nothing reaches the switch listener.
        assertEquals("", sw.toString());
        // A login failure during the switch goes to the switch listener as "fail cancel", not to
        // the page.
        WXSDK.getInstance().loginListener.onLoginFailure("cancel");
        WXControlCenter.getInstance().switchAccount(activity, l);
        idle();
        // autoLogin completes the second switch with the same user, and the page is still not told
        // again.
        WXSDK.getInstance().autoLogin();
        assertEquals("fail cancel,ok " + id, sw.toString());
        assertEquals(first, told());
        // With no switch under way, a failure goes back to the page as a login result.
        WXSDK.getInstance().loginListener.onLoginFailure("cancel");
        assertEquals("onLoginResult('{\"code\":1,\"msg\":\"cancel\"}')", told());
    }
}
