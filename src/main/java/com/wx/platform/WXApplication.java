/*
 * Runs at process start. It stores the application context, loads config, initializes
 * WXControlCenter and SdkManager, and then asks the domain service for host addresses. A
 * successful answer is cached as string pairs. Every outcome then sets UrlConfig's hosts from that
 * cache, so a failed request falls back to values saved by an earlier launch.
 */
package com.wx.platform;

import android.app.Application;

import com.wx.common.tools.ContextHolder;
import com.wx.common.tools.LogTools;
import com.wx.common.tools.SpTools;
import com.wx.manager.SdkManager;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;
import com.wx.url.DomainCallback;
import com.wx.url.DomainUrlTask;
import com.wx.url.UrlConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 平台的 Application: 读取配置, 创建渠道, 初始化广告插件, 然后获取服务器域名
 */
public class WXApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// ContextHolder is filled before every other step, so code reached from the calls below
		// can read it.
		ContextHolder.init(this);
		WXControlCenter.getInstance().initConfig(this);
		WXControlCenter.getInstance().init();
		SdkManager.getInstance().initApplication(this);
		// The domain service address comes from the config loaded by initConfig, so that call must
		// stay ahead of this one.
		resolveHosts(WXControlCenter.getInstance().getWxSetting().getString(WXSetting.ADDRESS));
	}

	/**
	 * 从域名接口获取服务器地址并缓存; 失败时使用上次缓存的地址
	 */
	public void resolveHosts(String address) {
		new DomainUrlTask().start(this, address, new DomainCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					Map<String, String> hosts = new HashMap<String, String>();
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// Every top-level key is stored through optString, so a nested object or
						// array is cached as its JSON text.
						hosts.put(key, json.optString(key));
					}
					SpTools.getInstance().putAll(hosts);
				} catch (Exception e) {
					LogTools.e("WXApplication", "domain result error: " + e.getMessage());
				}
				// This runs even when parsing threw, so the hosts cached on an earlier run still
				// take effect.
				applyCachedHosts();
			}

			@Override
			public void onFailure() {
				LogTools.e("WXApplication", "domain request failed, using cached hosts");
				applyCachedHosts();
			}
		});
	}

	/**
	 * Static and free of network access, so the hosts can be set again from the cache at any time.
	 */
	public static void applyCachedHosts() {
		SpTools sp = SpTools.getInstance();
		UrlConfig.primaryHost = sp.getString(SpTools.PLATFORM_URL);
		UrlConfig.backupHost = sp.getString(SpTools.GENERAL_URL);
		UrlConfig.statHost = sp.getString(SpTools.DATA_URL);
		UrlConfig.adHost = sp.getString(SpTools.DATA_URL);
	}
}
