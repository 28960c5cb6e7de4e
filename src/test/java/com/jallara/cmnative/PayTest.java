/*
 * Drives the pay flow from the page bridge to the order server and the Baidu purchase log, under
 * Robolectric. Each test logs in or points the app at a server, calls CMNativeApi.ins.pay with a
 * fixed JSON order, and reads the page callback through told(). Network answers come from one of
 * three places: the shared test server; fake, a local HttpServer whose answer text lives in reply;
 * or hang, a socket that never answers. stopServers closes fake and hang after each test. Money is
 * traced as 600 in the order and the Baidu purchase, and as 6 in the upload.
 */
package com.jallara.cmnative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.wx.manager.SdkManager;
import com.wx.p.pay.PayManager;
import com.wx.platform.abs.IChannel;
import com.wx.sdk.WXSDK;
import com.wx.sdk.utils.AESUtils;
import com.wx.sdk.utils.WXMD5Utils;
import com.wx.url.UrlConfig;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends AppTest {

    /**
     * Written by the test thread and read on the HttpServer's handler thread, so each request
     * encrypts whichever answer was set last.
     */
    private volatile String reply;
    private HttpServer fake;
    /**
     * Bound but never read from, so a request to it stays pending until the test accepts and
     * closes the connection.
     */
    private ServerSocket hang;

    private void login() {
        launch();
        useServer();
        CMNativeApi.ins.login("");
        waitForTold("onLoginResult('{\"code\":0");
    }

    /**
     * Moves the main looper's clock two seconds ahead, so delayed main-thread work runs and timed
     * windows between calls can pass.
     */
    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void pay(String id) {
        CMNativeApi.ins.pay("{\"orderId\":\"" + id + "\",\"price\":600,\"productId\":\"p1\",\"productName\":\"gem\",\"roleId\":\"r1\",\"roleName\":\"n\",\"serverId\":\"s1\"}");
        idle();
    }

    private AlertDialog newDialog() {
        // Remembers the dialog showing now and waits for a different one, so it only returns a
        // dialog raised after this point.
        AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Builds the failure callback the page should receive: code 1, the message and the order id.
     */
    private static String failed(String msg, String id) {
        return "onPayResult('{\"code\":1,\"msg\":\"" + msg + "\",\"data\":{\"orderId\":\"" + id + "\"}}')";
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    private void fake(String answer) throws Exception {
        reply = answer;
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", x -> {
            // Each answer is encrypted with AESUtils keyed by the MD5 of the request path. The
            // path is read per request, so one server can answer every endpoint.
            byte[] b = AESUtils.encryptData(reply, WXMD5Utils.MD5(x.getRequestURI().getPath())).getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        fake.start();
        // Port 0 picks a free port; pointing UrlConfig.primaryHost at it sends the app's later
        // requests here.
        UrlConfig.primaryHost = "http://127.0.0.1:" + fake.getAddress().getPort();
    }

    @After
    public void stopServers() throws Exception {
        if (fake != null) fake.stop(0);
        if (hang != null) hang.close();
    }

    // Order on the server, cashier dialog, unpaid then paid, upload and purchase to Baidu.
    @Test
    public void payFromThePageGoesThroughTheCashierToThePurchaseReport() {
        login();
        SdkManager.getInstance().baiduEnabled = true;
        server.setPayMethods("[{\"paytype\":\"1\",\"name\":\"alipay\"}]");
        server.markPaid("o1");
        later();
        pay("o1");
        // Picks the first cashier entry, alipay. PayManager still reports unpaid at this point, so
        // the page gets the unpaid failure.
        shadowOf(newDialog()).clickOnItem(0);
        assertEquals(failed("unpaid: alipay", "o1"), told());
        String order = server.last("a");
        assertTrue(order, order.contains("\"price\":\"600\"") && order.contains("\"channel_id\":\"" + IChannel.channel_id + "\""));
        // From here the cashier pay succeeds, which should bring the success callback and one
        // Baidu purchase of 600, while the upload recorded as b carries price 6.
        PayManager.setPaid(true);
        later();
        pay("o1");
        shadowOf(newDialog()).clickOnItem(0);
        assertEquals("onPayResult('{\"code\":0,\"data\":{\"orderId\":\"o1\"}}')", told());
        waitFor(() -> !logs("BaiduAction").isEmpty());
        assertEquals(List.of("logAction PURCHASE {\"purchase_money\":600}"), logs("BaiduAction"));
        assertTrue(server.last("b").contains("\"price\":\"6\""));
    }

    // A single paytype 6 or no methods: channel pay (WXSDK), unpaid then paid with the order upload.
    @Test
    public void channelMethodOrNoMethodsPayThroughTheChannel() {
        login();
        server.setPayMethods("[{\"paytype\":\"6\",\"name\":\"wx\"}]");
        later();
        pay("o2");
        waitForTold("onPayResult");
        // A single method of paytype 6 goes to the channel with no cashier dialog, so the unpaid
        // answer comes from WXSDK.
        assertEquals(failed("unpaid", "o2"), told());
        server.setPayMethods("[]");
        WXSDK.setPaid(true);
        later();
        pay("o3");
        waitForTold("onPayResult('{\"code\":0,\"data\":{\"orderId\":\"o3\"}}')");
        waitFor(() -> String.valueOf(server.last("b")).contains("\"order_id\":\"o3\""));
        // No cashier dialog appeared in either channel case.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Refusals: bad JSON, not logged in, debounce, order in flight, order failure dialog, changed order id.
    @Test
    public void payIsRefusedWhenItCannotGoOn() throws Exception {
        launch();
        useServer();
        // Unparseable JSON fails at once with code 1, before any order id is known.
        CMNativeApi.ins.pay("{");
        assertTrue(told().startsWith("onPayResult('{\"code\":1,"));
        pay("o1");
        assertEquals(failed("登录失败,请重新登录", "o1"), told());
        later();
        CMNativeApi.ins.login("");
        // Right after login a new pay is refused as too frequent, even after the two-second
        // advance.
        pay("o2");
        assertEquals(failed("操作太频繁", "o2"), told());
        // From here order requests hang, keeping the o3 order in flight so that o4 is refused.
        hang = new ServerSocket(0);
        UrlConfig.primaryHost = "http://127.0.0.1:" + hang.getLocalPort();
        later();
        pay("o3");
        later();
        pay("o4");
        assertEquals(failed("操作太频繁", "o4"), told());
        // Accepting and closing the pending connection makes the o3 request fail, which raises the
        // order failure dialog. The page hears nothing new until the dialog's positive button is
        // pressed.
        hang.accept().close();
        hang.close();
        AlertDialog alert = newDialog();
        assertEquals(failed("操作太频繁", "o4"), told());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(failed("创建订单失败, 请检查网络", "o3"), told());
        // The server now answers the o5 request with order id o9, and the failure told to the page
        // carries o9. This message uses a full-width comma, unlike the network failure message.
        fake("{\"result\":0,\"data\":{\"order_id\":\"o9\",\"pay_list\":[]}}");
        later();
        pay("o5");
        waitForTold("onPayResult('{\"code\":1,\"msg\":\"创建订单失败，请重试");
        assertEquals(failed("创建订单失败，请重试", "o9"), told());
    }

    // payHandler: unpaid and error answers report nothing, split_count one purchase per entry.
    @Test
    public void orderUploadAnswersReportPurchasesOnlyWhenPaid() throws Exception {
        // No launch or login here: payHandler is called on IChannel directly, and fake supplies
        // the answers.
        useServer();
        SdkManager.getInstance().baiduEnabled = true;
        fake("{\"result\":0,\"data\":{\"isPay\":1,\"price\":6}}");
        upload("payHandler order upload failure 1");
        reply = "{\"result\":1,\"data\":{\"errorcode\":\"e1\",\"msg\":\"bad\"}}";
        upload("bad");
        // Only this split_count answer yields Baidu purchases, one per entry: 2 gives 200 and 4
        // gives 400. The two answers before it add none.
        reply = "{\"result\":0,\"data\":{\"isPay\":0,\"split_count\":[2,4]}}";
        upload("payHandler order upload  4");
        assertEquals(List.of("logAction PURCHASE {\"purchase_money\":200}", "logAction PURCHASE {\"purchase_money\":400}"), logs("BaiduAction"));
    }

    /**
     * Waits for the exact wx_wx_data log line for each answer, so reply is only swapped after the
     * previous request has been handled.
     */
    private void upload(String log) {
        IChannel.getInstance().payHandler("o1", "6");
        waitFor(() -> logs("wx_wx_data").contains(log));
    }
}
