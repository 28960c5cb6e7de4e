/*
 * Checks that role data sent from the page reaches the server endpoints f, j and i2, the
 * online-time log and the Baidu log, and that failed sends are resent. Progress is read from three
 * static PayOrderUploader status fields, which statuses() joins in the order enter server, create
 * role, level up. The traces show 0 before any send, 1 after a good send, 2 after a failed one and
 * 3 right after retryLast.
 */
package com.jallara.cmnative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.wx.manager.SdkManager;
import com.wx.manager.SubmitDataManager;
import com.wx.platform.abs.IChannel;
import com.wx.url.PayOrderUploader;
import com.wx.url.UrlConfig;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RoleDataTest extends AppTest {

    private void login() {
        launch();
        useServer();
        CMNativeApi.ins.login("");
        waitForTold("onLoginResult('{\"code\":0");
    }

    /**
     * Each submit is answered with code 0 at once, whether or not the send succeeds later.
     */
    private void submit(int type) {
        CMNativeApi.ins.submitRoleData("{\"typeId\":" + type + ",\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"3\",\"zoneId\":\"z1\",\"zoneName\":\"s\"}");
        assertEquals("onRoleDataResult('{\"code\":0}')", told());
    }

    private static String statuses() {
        return "" + PayOrderUploader.enterServerStatus + PayOrderUploader.createRoleStatus + PayOrderUploader.levelUpStatus;
    }

    private void waitStatuses(String s) {
        waitFor(() -> s.equals(statuses()));
    }

    private void assertReached(String... kinds) {
        for (String k : kinds) {
            assertTrue(k, String.valueOf(server.last(k)).contains("\"channel_user_id\":\"" + IChannel.channel_id + "\""));
        }
    }

    // Enter server, create role, level up reach the server, online time and Baidu events.
    @Test
    public void roleDataFromThePageReachesTheServerAndAdPlugins() {
        login();
        SdkManager.getInstance().baiduEnabled = true;
        // Types 0, 1 and 2 give REGISTER, CREATE_ROLE and UPGRADE, in that order.
        for (int t = 0; t < 3; t++) submit(t);
        waitStatuses("111");
        assertReached("f", "j", "i2");
        assertTrue(server.last("i2").contains("\"role_level\":\"3\""));
        waitFor(() -> String.valueOf(server.last("log/onlineTime")).contains("uid=" + IChannel.channel_id));
        List<String> baidu = ShadowLog.getLogsForTag("BaiduAction").stream().map(l -> l.msg).toList();
        assertEquals(List.of("logAction REGISTER", "logAction CREATE_ROLE", "logAction UPGRADE"), baidu);
    }

    // Failed sends are marked 2 and resent by the init's flush; retryLast resends the last type only.
    @Test
    public void failedRoleDataIsResentByFlushAndRetryLast() throws Exception {
        login();
        SubmitDataManager.getInstance().retryLast();
        // Type 5 is none of the three kinds, and retryLast before any send changes nothing, so the
        // statuses stay 000.
        submit(5);
        assertEquals("000", statuses());
        // Binding a socket and then closing it leaves a port that refuses connections, so every
        // send fails and is marked 2.
        ServerSocket closed = new ServerSocket(0);
        UrlConfig.primaryHost = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        for (int t = 0; t < 3; t++) submit(t);
        waitStatuses("222");
        UrlConfig.primaryHost = serverUrl();
        // Three seconds of main-looper time let the delayed resend run against the restored host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitStatuses("111");
        assertReached("f", "j", "i2");
        SubmitDataManager.getInstance().flush();
        assertEquals("111", statuses());
        // Only the last kind, level up, is resent, and it shows 3 until that send succeeds.
        SubmitDataManager.getInstance().retryLast();
        assertEquals("113", statuses());
        waitStatuses("111");
    }
}
