/*
 * Starts the app against the server on the settings' port and checks the page load and the
 * JavaScript bridge. It also checks that the init result waits for each page finish, and it reads
 * the web contents debugging switch through the DebugWebView shadow.
 */
package com.jallara.cmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

public class StartTest extends AppTest {

    /** On the settings' port, where MainApplication looks its hosts up at start. */
    @BeforeClass
    public static void startServer() throws Exception {
        Launch.startServer();
        server = Launch.server;
    }

    /** Records the web contents debugging switch. */
    @Implements(WebView.class)
    public static class DebugWebView extends ShadowWebView {
        /**
         * Null until the app sets the switch; static so the test can read it after start.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebugWebView.class)
    public void startLoadsThePageAndTellsItTheInitResultOnceLoaded() {
        start();
        assertTrue(web.getLastLoadedUrl().startsWith("https://h5.example.com/index.html?v="));
        assertNotNull(web.getJavascriptInterface("CMNativeApi"));
        idle();
        // Nothing is told before the page finishes loading; each finish, including the one after a
        // reload, tells the init result again.
        assertNull(told());
        pageFinished();
        assertEquals("onInitResult('{\"code\":0}')", told());
        webView.evaluateJavascript("reload()", null);
        pageFinished();
        assertEquals("onInitResult('{\"code\":0}')", told());
        waitForServerHosts();
        // Web contents debugging only in a debuggable build.
        assertEquals(false, DebugWebView.debugging);
        // Marking the app debuggable and starting again flips the recorded switch to true.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        start();
        assertEquals(true, DebugWebView.debugging);
    }
}
