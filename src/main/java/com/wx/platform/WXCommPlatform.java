/*
 * Single entry point for the game. Every method passes its arguments unchanged to
 * WXControlCenter's shared instance. The calls cover the account actions and the activity
 * lifecycle events, which the host activity must forward one by one.
 */
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;

/**
 * 游戏调用平台的入口, 每个调用交给 WXControlCenter
 */
public class WXCommPlatform {

	public static WXCommPlatform instance;

	/**
	 * Creates the shared object on first use and returns the same one afterwards.
	 */
	public static WXCommPlatform getInstance() {
		if (instance == null) {
			synchronized (WXCommPlatform.class) {
				if (instance == null) {
					instance = new WXCommPlatform();
				}
			}
		}
		return instance;
	}

	/**
	 * 游戏主界面创建时调用: 界面设置、广告插件启动, 然后初始化渠道
	 */
	public void onCreate(Activity activity, WXInitListener listener) {
		// Order matters: WXControlCenter's activity setup and launch step run before channel init,
		// whose outcome reaches listener.
		WXControlCenter.getInstance().onCreate(activity);
		WXControlCenter.getInstance().onLaunchApp(activity);
		WXControlCenter.getInstance().init(activity, listener);
	}

	/**
	 * The outcome arrives later through listener, not as a return value.
	 */
	public void login(Activity activity, WXLoginListener listener) {
		WXControlCenter.getInstance().login(activity, listener);
	}

	public void logout(Activity activity, WXLogoutListener listener) {
		WXControlCenter.getInstance().logout(activity, listener);
	}

	public void pay(Activity activity, WXPayInfo payInfo, WXPayListener listener) {
		WXControlCenter.getInstance().pay(activity, payInfo, listener);
	}

	/**
	 * There is no listener, so the caller gets no result back from role data.
	 */
	public void submitRoleData(Activity activity, SubmitData data) {
		WXControlCenter.getInstance().submitRoleData(activity, data);
	}

	/**
	 * Besides success and failure, listener may get onGameExit when the game has to confirm the
	 * exit itself.
	 */
	public void exit(Activity activity, WXExitListener listener) {
		WXControlCenter.getInstance().exit(activity, listener);
	}

	/**
	 * These lifecycle methods should each be called from the matching Activity callback, so
	 * WXControlCenter sees every state change.
	 */
	public void onStart(Activity activity) {
		WXControlCenter.getInstance().onStart(activity);
	}

	public void onRestart(Activity activity) {
		WXControlCenter.getInstance().onRestart(activity);
	}

	public void onResume(Activity activity) {
		WXControlCenter.getInstance().onResume(activity);
	}

	public void onPause(Activity activity) {
		WXControlCenter.getInstance().onPause(activity);
	}

	public void onStop(Activity activity) {
		WXControlCenter.getInstance().onStop(activity);
	}

	public void onDestroy(Activity activity) {
		WXControlCenter.getInstance().onDestroy(activity);
	}

	/**
	 * requestCode, resultCode and data are passed on untouched.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		WXControlCenter.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		WXControlCenter.getInstance().onConfigurationChanged(activity, newConfig);
	}

	/**
	 * outState is handed over as is, so anything WXControlCenter writes into it is saved with the
	 * activity.
	 */
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		WXControlCenter.getInstance().onSaveInstanceState(activity, outState);
	}

	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		WXControlCenter.getInstance().onRestoreInstanceState(activity, savedInstanceState);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		WXControlCenter.getInstance().onNewIntent(activity, intent);
	}

	/**
	 * Permission results are passed on unchanged in the same argument order as the Activity
	 * callback.
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		WXControlCenter.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
}
