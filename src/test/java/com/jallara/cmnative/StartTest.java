package com.jallara.cmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest extends AppTest {

    /** On the settings' port, where MainApplication looks its hosts up at start. */
    @BeforeClass
    public static void startServer() throws Exception {
        Launch.startServer();
        server = Launch.server;
    }

    @Test
    public void startLoadsThePageAndTellsItTheInitResultOnceLoaded() {
        start();
        assertTrue(web.getLastLoadedUrl().startsWith("https://h5.example.com/index.html?v="));
        assertNotNull(web.getJavascriptInterface("CMNativeApi"));
        idle();
        assertNull(told());
        pageFinished();
        assertEquals("onInitResult('{\"code\":0}')", told());
        webView.evaluateJavascript("reload()", null);
        pageFinished();
        assertEquals("onInitResult('{\"code\":0}')", told());
        waitForServerHosts();
    }
}
