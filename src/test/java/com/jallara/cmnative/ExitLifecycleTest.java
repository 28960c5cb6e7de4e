/*
 * Checks how the app is left and paused. The back key opens an exit dialog whose buttons keep or
 * finish the activity, and the SDK exit dialog sends its result codes to the page. Lifecycle calls
 * reach the channel listener and ad plugins in pairs, and online time counts only while resumed.
 * SDK exit success depends on the time_over and force_close settings.
 */
package com.jallara.cmnative;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.KeyEvent;
import com.wx.manager.SdkManager;
import com.wx.p.base.StatsReporter;
import com.wx.platform.control.WXControlCenter;
import com.wx.sdk.WXSDK;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

public class ExitLifecycleTest extends AppTest {

    /**
     * Presses back and runs queued main-thread work so the dialog appears. It then clicks the
     * given button of the newest alert and runs the follow-up work. Each call opens a fresh
     * dialog.
     */
    private void back(int button) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    // Back key -> platform exit -> the game's dialog; cancel keeps, exit finishes.
    @Test
    public void backKeyShowsTheGameExitDialogWhosePositiveButtonFinishes() {
        launch();
        back(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        back(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    // Exit with showUI: the SDK dialog, right cancels (code 1), left exits (code 0), no kill.
    @Test
    public void sdkExitDialogLeftExitsRightCancels() {
        launch();
        WXControlCenter.getInstance().setShowUI(true);
        back(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("onExitResult('{\"code\":1,\"msg\":\"取消\"}')", told());
        assertFalse(activity.isFinishing());
        back(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onExitResult('{\"code\":0}')", told());
        assertTrue(activity.isFinishing());
        // Leaving through the SDK dialog finishes the activity without killing the process, unlike
        // the force_close path tested below.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Collects the messages logged under the wx_-prefixed form of the given tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wx_" + tag)) {
            out.add(item.msg);
        }
        return out;
    }

    // Channel listener, ad plugins paired resume/pause, online time counted only while resumed.
    @Test
    public void lifecycleReachesChannelListenerAdPluginsAndOnlineTime() {
        // The activity is built without launch(), so no page-loaded step happens. Only the
        // lifecycle matters here.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(WXControlCenter.getInstance().activityListener);
        SdkManager.getInstance().kuaishouEnabled = true;
        SdkManager.getInstance().gdtEnabled = true;
        // Three seconds of main-looper time pass while the activity is resumed. That is the 3
        // online seconds checked after pause.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The log is cleared so only the calls made by pause and stop are checked.
        ShadowLog.clear();
        c.pause().stop();
        assertTrue(logs("kuaishou_action_plugin").contains("onPause..."));
        assertFalse(logs("kuaishou_action_plugin").contains("onResume..."));
        // The gdt plugin, although enabled, logs nothing on pause; it logs only on resume.
        assertTrue(logs("gdt_action_plugin").isEmpty());
        assertTrue(logs("WXControlCenter").containsAll(List.of("onPause", "onStop")));
        assertEquals(3, StatsReporter.getInstance().getOnlineSeconds());
        // Five more seconds while stopped leave the count at 3.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3, StatsReporter.getInstance().getOnlineSeconds());
        ShadowLog.clear();
        c.restart().resume();
        assertTrue(logs("kuaishou_action_plugin").contains("onResume..."));
        assertFalse(logs("kuaishou_action_plugin").contains("onPause..."));
        assertTrue(logs("gdt_action_plugin").contains("gdt resume"));
        assertTrue(logs("WXControlCenter").containsAll(List.of("onRestart", "onStart", "onResume")));
    }

    // Rule: SDK exit (time over) keeps the game with time_over 1, else finishes; force_close kills.
    @Test
    public void timeOverKeepsTheGameOnlyWhenTimeOverIsOne() {
        launch();
        // With time_over 1, the SDK's exit success keeps the activity running.
        WXControlCenter.setting.putString("time_over", "1");
        WXSDK.getInstance().exitListener.onExitSuccess("");
        assertFalse(activity.isFinishing());
        // With time_over 0 and force_close 1, the same exit finishes the activity and kills the
        // process.
        WXControlCenter.setting.putString("time_over", "0").putString("force_close", "1");
        WXSDK.getInstance().exitListener.onExitSuccess("");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
