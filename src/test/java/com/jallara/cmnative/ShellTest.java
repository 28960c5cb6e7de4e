/*
 * Checks the activity shell around the web page. It covers the init failure on empty settings, the
 * consent gates that keep the web view from being built, the WebViewClient's caching of script
 * requests, and the display settings for the splash, navigation bar, loading dialog and keyboard.
 * Each test first changes settings, manifest meta-data or stored preferences, then calls launch()
 * and reads the web view and page callbacks that launch leaves behind.
 */
package com.jallara.cmnative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import com.sun.net.httpserver.HttpServer;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShellTest extends AppTest {

    // Start, failure branch: empty settings -> configuration failure told to the page.
    @Test
    public void emptySettingsTellThePageTheConfigurationFailure() {
        WXControlCenter.setting = new WXSetting();
        launch();
        assertEquals("onInitResult('{\"code\":1,\"msg\":\"参数配置失败\"}')", told());
    }

    // Each open gate blocks the web view until its consent "1" is stored.
    @Test
    public void agreementAndPrivacyGatesNeedStoredConsent() {
        // Both gates are switched on through the package's manifest meta-data.
        android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.jallara.cmnative").applicationInfo.metaData;
        meta.putString("OPEN_USER_AGREEMENT", "true");
        meta.putString("OPEN_PRIVACY_POLICY", "true");
        // Preferences persist across gated calls, so each step adds to the ones before: privacy
        // alone, then both consents, then privacy withdrawn.
        assertNull(gated("OPEN_PRIVACY_POLICY", "1"));
        // With no page the back key asks nothing and does not finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(activity.isFinishing());
        // Only with both stored values at 1 is a web view built.
        assertNotNull(gated("OPEN_USER_AGREEMENT", "1"));
        assertNull(gated("OPEN_PRIVACY_POLICY", "0"));
    }

    private Object gated(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("cmnative_data", 0).edit()
                .putString(key, value).commit();
        // Clears web first, so a null result shows the relaunch built no web view.
        web = null;
        launch();
        return web;
    }

    // The app's WebViewClient caches .js once from the network and skips html.
    @Test
    public void cachedExtensionsAreFetchedOnceAndHtmlIsNotIntercepted() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write("abc".getBytes());
            ex.close();
        });
        http.start();
        try {
            launch();
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            WebViewClient client = web.getWebViewClient();
            // Html is not intercepted through either the request overload or the string overload.
            assertNull(client.shouldInterceptRequest(null, request(base + "/index.html")));
            assertNull(client.shouldInterceptRequest(null, base + "/index.html"));
            for (int i = 0; i < 2; i++) {
                WebResourceResponse r = client.shouldInterceptRequest(null, request(base + "/a.js"));
                assertEquals("application/javascript", r.getMimeType());
                assertEquals("abc", new String(r.getData().readAllBytes()));
            }
            // The second script request is served from the cache, so the server saw only one hit.
            assertEquals(1, hits.get());
        } finally {
            http.stop(0);
        }
    }

    private static WebResourceRequest request(final String url) {
        // getUrl returns the parsed URL and every other method returns the string GET. Only
        // methods that return a String can therefore be called on the proxy without a cast
        // failure.
        return (WebResourceRequest) Proxy.newProxyInstance(ShellTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : "GET");
    }

    // Splash removed after time, hide_navbar flags, init_dialog dismissed at init, keyboard resize.
    @Test
    public void displaySettingsSplashNavbarLoadingViewAndKeyboard() {
        WXControlCenter.setting.putString("time", "500").putString("hide_navbar", "1")
                .putString("init_dialog", "1");
        launch();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The extra decor child is the splash, which goes away after the 500 ms set in time.
        assertEquals(2, decor.getChildCount());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The loading dialog from init_dialog exists but was dismissed once init finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("onInitResult('{\"code\":0}')", told());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, decor.getChildCount());
        View child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Dispatching a global layout makes the shell size the content child to the bottom of the
        // visible frame, as it does when the keyboard changes that frame.
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        android.graphics.Rect r = new android.graphics.Rect();
        child.getWindowVisibleDisplayFrame(r);
        assertTrue(r.bottom > 0);
        assertEquals(r.bottom, child.getLayoutParams().height);
    }
}
