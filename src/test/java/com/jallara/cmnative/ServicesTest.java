/*
 * Exercises WXControlCenter's advert, share, binding and real-name calls, along with DomainUrlTask
 * and the PTools helpers. The test class is itself every listener: each callback appends a tagged
 * line to got. One list therefore shows which callbacks fired and in what order, and the
 * assertions compare it whole. Calls that must stay silent are checked by their absence from got.
 */
package com.jallara.cmnative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.wx.common.tools.HttpTools;
import com.wx.platform.abs.IChannel;
import com.wx.platform.callback.*;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.AdvData;
import com.wx.sdk.model.PolicyData;
import com.wx.sdk.utils.PTools;
import com.wx.url.DomainCallback;
import com.wx.url.DomainUrlTask;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServicesTest extends AppTest implements WXShareListener, WXBindCallListener,
        WXQueryBindingStatusListener, WXAuthenticateCallListener, DomainCallback {

    /**
     * waitFor polls this list for callbacks that arrive later.
     */
    final List<String> got = new ArrayList<String>();
    final Context app = RuntimeEnvironment.getApplication();

    public void onShareFailure(String e) { got.add("share " + e); }
    public void onBindSucceed(String i) { got.add("bind " + i); }
    public void onBindFailure(String i) { got.add("bindFail " + i); }
    public void onSucceed(boolean b) { got.add("bound " + b); }
    public void onFailure(String e) { got.add("queryFail " + e); }
    public void onAuthenticationSucceed(String d) { got.add("auth " + d); }
    public void onAuthenticationCancel() { got.add("authCancel"); }
    /**
     * DomainCallback answers: the fetched text on success, fail otherwise.
     */
    public void onSuccess(String r) { got.add(r); }
    public void onFailure() { got.add("fail"); }

    // postAdv reaches the server's advChannel log; policy data carries the deal settings.
    @Test
    public void advertDataReachesServerAndPolicyCarriesDeals() throws Exception {
        // Set before launch; the policy data read at the end carries these values.
        WXControlCenter.setting.putString("deal_private", "p.html").putString("deal_user", "u.html");
        launch();
        useServer();
        CMNativeApi.ins.login("");
        waitForTold("onLoginResult('{\"code\":0");
        AdvData adv = new AdvData();
        adv.setRoleId("r1");
        adv.setLinkCode("L9");
        WXControlCenter.getInstance().postAdv(activity, adv);
        waitFor(() -> server.last("log/advChannel") != null);
        JSONObject sent = new JSONObject(server.last("log/advChannel"));
        // game_role_id carries IChannel.channel_id, not the AdvData role id, which goes in
        // role_id.
        assertEquals(IChannel.channel_id, sent.getString("game_role_id"));
        assertEquals("r1", sent.getString("role_id"));
        assertEquals("L9", sent.getString("link_code"));
        PolicyData policy = WXControlCenter.getInstance().getPolicyData();
        assertEquals("p.html", policy.getDealPrivate());
        assertEquals("u.html", policy.getDealUser());
    }

    // Share with no share SDK in the build tells the listener; without an activity nothing happens.
    @Test
    public void shareWithoutPluginTellsTheFailure() {
        launch();
        // With a null activity the call adds nothing to got; only the second call reports.
        WXControlCenter.getInstance().share(null, "wx", "t", "s", "", "", this);
        WXControlCenter.getInstance().share(activity, "wx", "t", "s", "", "", this);
        assertEquals(List.of("share share plugin not found"), got);
    }

    // Query binding before/after bind, bind debounced for 2 s, real-name only once an activity is known.
    @Test
    public void bindQueryAndRealNameAnswerListeners() {
        WXControlCenter c = WXControlCenter.getInstance();
        // Called before launch, when no activity is known, so it adds nothing.
        c.authenticate(this);
        launch();
        c.queryBindingStatus(this);
        c.bind(activity, this);
        // An immediate second bind is dropped; only the bind after the two-second advance answers
        // again.
        c.bind(activity, this);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        c.bind(activity, this);
        // After a successful bind the query answers true.
        c.queryBindingStatus(this);
        c.authenticate(this);
        assertEquals(List.of("bound false", "bind 绑定成功", "bind 绑定成功", "bound true",
                "auth 实名认证成功"), got);
    }

    // DomainUrlTask answers the server's host JSON and caches it in domain_url.txt.
    @Test
    public void domainTaskAnswersAndCachesHostJson() throws Exception {
        new DomainUrlTask().start(app, serverUrl() + "/domain", this);
        waitFor(() -> !got.isEmpty());
        // The test server's /domain answer names its own URL as platform_url.
        assertEquals(serverUrl(), new JSONObject(got.get(0)).getString("platform_url"));
        assertEquals(got.get(0), DomainUrlTask.readStream(app.openFileInput("domain_url.txt")));
    }

    // An empty URL and a non-200 answer are failures; readStream joins lines with no separator.
    @Test
    public void domainTaskFailuresAndReadStream() {
        new DomainUrlTask().start(app, "", this);
        new DomainUrlTask().start(app, serverUrl() + "/missing", this);
        // The two tasks answer separately, so the test waits for both before comparing.
        waitFor(() -> got.size() == 2);
        assertEquals(List.of("fail", "fail"), got);
        // Each line is appended without its line break: a, newline, b, newline gives ab.
        assertEquals("ab", DomainUrlTask.readStream(new ByteArrayInputStream("a\nb\n".getBytes())));
    }

    // PTools: mail and phone rules, link encoding (and its log with no parameters), manifest meta-data, 0 for a missing resource.
    @Test
    public void pToolsHelpers() {
        assertTrue(PTools.checkMailBox("a.b_c@x-y.com"));
        // A domain with no dot fails, and so does this one-letter final label.
        assertFalse(PTools.checkMailBox("a@b"));
        assertFalse(PTools.checkMailBox("a@b.c"));
        assertTrue(PTools.checkPhoneNumber("13800000000"));
        // Only the 11-digit number starting with 1 passes; a leading 2, 10 or 12 digits, or a +86
        // prefix each fail.
        for (String p : new String[] {"23800000000", "1380000000", "138000000000", "+8613800000000"}) {
            assertFalse(p, PTools.checkPhoneNumber(p));
        }
        // LinkedHashMap keeps a before b, so the order of the query string is fixed.
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("a", "x y&中");
        m.put("b", null);
        // Values are URL-encoded as UTF-8, with space as +, & as %26, and the null value becomes
        // empty.
        assertEquals("u?a=x+y%26%E4%B8%AD&b=", PTools.getLink("u", m));
        // Only checks that logging a link with no parameters does not throw.
        HttpTools.printLog("u", new LinkedHashMap<String, String>());
        assertEquals("https://h5.example.com/index.html",
                PTools.getMetaDataBundle(app).getString("LINK_LAUNCHURL"));
        // A missing resource name resolves to 0, while an existing layout resolves to a nonzero
        // id.
        assertEquals(0, PTools.getResId(app, "layout", "nope"));
        assertNotEquals(0, PTools.getResId(app, "layout", "p_onekey_other_login"));
    }
}
