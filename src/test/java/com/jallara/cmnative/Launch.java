/*
 * Starts a local platform server on the port named in the address of the app's settings file. It
 * then launches the app once and prints what the page was told and which platform host was set.
 */
package com.jallara.cmnative;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wx.server.PlatformServer;
import com.wx.url.UrlConfig;

import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command (mvn -q test -Dtest=Launch): the platform server stand-in on the settings'
 * port, then the app launched as a device would (MainApplication, MainActivity create/start/resume,
 * the page loaded).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Properties settings = new Properties();
        // The path is relative to the working directory, so the command has to run from the module
        // root.
        FileInputStream in = new FileInputStream("src/main/assets/wxsetting.properties");
        settings.load(in);
        in.close();
        // The address needs an explicit port, because URL.getPort gives -1 when none is written.
        server = new PlatformServer(new URL(settings.getProperty("address")).getPort());
        server.start();
        System.out.println("platform server on 127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = activity.findViewById(activity.getResources()
                .getIdentifier("agentweb_webview_id", "id", activity.getPackageName()));
        // This assumes the container already holds the web view, and fails if it is empty.
        WebView webView = (WebView) container.getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        // The web engine's part: the app's own client hears that the page has loaded.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        // Polls for up to 10 seconds until the page has been told something and host lookup has
        // set the primary host. When time runs out, the loop just ends without failing.
        long end = System.currentTimeMillis() + 10000;
        while ((web.getLastEvaluatedJavascript() == null || UrlConfig.primaryHost == null)
                && System.currentTimeMillis() < end) {
            // Network answers are posted from worker threads, so the main looper is drained again
            // and again, with short sleeps in between.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This test has no assertions; it only reports what happened.
        System.out.println("loaded: " + web.getLastLoadedUrl());
        System.out.println("page told: " + web.getLastEvaluatedJavascript());
        System.out.println("platform host: " + UrlConfig.primaryHost);
    }
}
