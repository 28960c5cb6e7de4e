/*
 * Tracks foreground time with the elapsed-realtime clock. resume stamps a start time, and pause
 * adds the running span to the total. reset zeroes the total but keeps a running span going from
 * now. getOnlineSeconds returns the total plus any running span. The four state methods
 * synchronize on the shared instance, and reportOnlineTime posts the current seconds together with
 * the channel user id.
 */
package com.wx.p.base;

import android.os.SystemClock;

import com.wx.common.http.HttpCallBack;
import com.wx.common.tools.HttpTools;
import com.wx.common.tools.LogTools;
import com.wx.platform.abs.IChannel;
import com.wx.url.UrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计前台在线时长: resume/pause 累计, 登录、登出和时间到时 reset, 进服时上报
 */
public class StatsReporter {

    public static StatsReporter instance;

    public long resumedAt = 0; // 进入前台的时刻, 0 表示在后台
    public long onlineMillis = 0; // 累计的前台时长

    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                }
            }
        }
        return instance;
    }

    public synchronized void resume() {
        // A second resume without a pause keeps the first stamp, so no time is lost or counted
        // twice.
        if (resumedAt == 0) {
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pause() {
        if (resumedAt != 0) {
            // For example, resumed at 10000 ms and paused at 25500 ms adds 15500 ms to
            // onlineMillis.
            onlineMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = 0;
        }
    }

    public synchronized void reset() {
        onlineMillis = 0;
        if (resumedAt != 0) {
            // A running span restarts at the present moment, so time from before the reset is not
            // counted later.
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized long getOnlineSeconds() {
        long millis = onlineMillis;
        if (resumedAt != 0) {
            millis += SystemClock.elapsedRealtime() - resumedAt;
        }
        // Integer division drops the remainder, so 15500 ms reports 15 seconds.
        return millis / 1000;
    }

    /**
     * 上报在线时长(秒)和渠道用户id
     */
    public void reportOnlineTime() {
        Map<String, String> params = new HashMap<String, String>();
        // A null channel id is sent as an empty string rather than leaving the uid parameter out.
        params.put("uid", IChannel.channel_id == null ? "" : IChannel.channel_id);
        params.put("online_time", "" + getOnlineSeconds());
        HttpTools.doPostRequest(UrlConfig.statHost + UrlConfig.onlineTimeLogPath, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LogTools.e("StatsReporter", "online time reported: " + result);
            }

            @Override
            public void onFailure(String error) {
                LogTools.e("StatsReporter", "online time report failed: " + error);
            }
        });
    }
}
