package com.jallara.cmnative;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wx.common.tools.SpTools;
import com.wx.manager.SdkManager;
import com.wx.manager.SubmitDataManager;
import com.wx.p.base.StatsReporter;
import com.wx.p.pay.PayManager;
import com.wx.platform.WXApplication;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.abs.IChannel;
import com.wx.platform.control.WXControlCenter;
import com.wx.sdk.WXSDK;
import com.wx.server.PlatformServer;
import com.wx.url.PayOrderUploader;
import com.wx.url.UrlConfig;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Base of the app tests: the platform server stand-in on a free port, the app launched as a device
 * launches it, and the platform's singletons cleared after each test (Robolectric keeps static
 * state between tests, and the next test's MainApplication must start clean).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static PlatformServer server;

    protected MainActivity activity;
    protected WebView webView;
    protected ShadowWebView web;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; serverUrl reads the port actually bound.
        server = new PlatformServer(0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected String serverUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** MainApplication is up; MainActivity goes through create/start/resume, the page loads. */
    protected MainActivity launch() {
        start();
        // web stays null when the container had no WebView child, and pageFinished would then
        // fail.
        if (web != null) {
            pageFinished();
        }
        return activity;
    }

    /** MainActivity goes through create/start/resume; the page has not finished loading. */
    protected void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The container is found by resource name; its first child, if there is one, is the
        // WebView.
        ViewGroup container = activity.findViewById(activity.getResources()
                .getIdentifier("agentweb_webview_id", "id", activity.getPackageName()));
        if (container.getChildCount() > 0) {
            webView = (WebView) container.getChildAt(0);
            web = shadowOf(webView);
        }
    }

    /** The web engine's part: the app's own client hears that the page has loaded. */
    protected void pageFinished() {
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
    }

    /** The app's own host lookup, pointed at the server stand-in. */
    protected void useServer() {
        ((WXApplication) RuntimeEnvironment.getApplication()).resolveHosts(serverUrl() + "/domain");
        // The lookup answers from a worker thread, so the test waits until primaryHost takes the
        // server's URL.
        waitForServerHosts();
    }

    /** Waits until the host lookup has set the platform host from the server stand-in. */
    protected void waitForServerHosts() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return serverUrl().equals(UrlConfig.primaryHost);
            }
        });
    }

    /** What the page was told last: fn('json'). */
    protected String told() {
        return web.getLastEvaluatedJavascript();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers come from worker threads). */
    protected void waitFor(Callable<Boolean> condition) {
        // Five seconds of real time at most; each round runs the queued main-thread tasks, then
        // sleeps 20 ms so worker threads can answer.
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // The timeout's AssertionError is an Error and passes this catch unwrapped; only
            // exceptions from the condition are wrapped.
            throw new AssertionError(e);
        }
    }

    protected void waitForTold(final String prefix) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return told() != null && told().startsWith(prefix);
            }
        });
    }

    @After
    public void resetPlatform() {
        // Any new static state the platform keeps needs a reset line here too, or it leaks into
        // the next test.
        CMNativeApi.ins = new CMNativeApi();
        WXCommPlatform.instance = null;
        WXControlCenter.instance = null;
        WXControlCenter.channel = null;
        WXControlCenter.setting = null;
        WXControlCenter.currentActivity = null;
        IChannel.instance = null;
        IChannel.channelId = null;
        IChannel.channel_id = null;
        IChannel.channel_name = null;
        SdkManager.instance = null;
        SubmitDataManager.instance = null;
        StatsReporter.instance = null;
        SpTools.instance = null;
        PayOrderUploader.payStatus = 0;
        PayOrderUploader.enterServerStatus = 0;
        PayOrderUploader.createRoleStatus = 0;
        PayOrderUploader.levelUpStatus = 0;
        UrlConfig.primaryHost = null;
        UrlConfig.backupHost = null;
        UrlConfig.statHost = null;
        UrlConfig.adHost = null;
        WXSDK.instance = null;
        // The paid flags are reset through their setters.
        WXSDK.setPaid(false);
        PayManager.instance = null;
        PayManager.setPaid(false);
    }
}
