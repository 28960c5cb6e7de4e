/*
 * Sets out what each channel plugin must provide. init receives the loaded WXSetting, the account
 * and payment actions take the current activity, and the login and payHandler hooks take the
 * channel's login or order data. Only submitRoleData has a default body, an empty one, so a
 * channel that needs no role data can leave it out.
 */
package com.wx.platform.abs;

import android.app.Activity;

import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;

import java.util.Map;

/**
 * 渠道插件基类: WXControlCenter 通过它调用渠道
 */
public abstract class IPlugin {

	public abstract void init(Activity activity, WXSetting setting);

	public abstract void login(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void switchAccount(Activity activity);

	public abstract void pay(Activity activity, WXPayInfo payInfo);

	public abstract void exit(Activity activity);

	/**
	 * 渠道需要角色数据时覆盖
	 */
	public void submitRoleData(Activity activity, SubmitData data) {
	}

	/**
	 * onLoginLow and onLoginNew take the same arguments and hand the resulting user to
	 * listener.authenticate.
	 */
	public abstract void onLoginLow(String channel_id, String channel_name, Map<String, String> params,
			WXUserCallBackListener listener);

	public abstract void onLoginNew(String channel_id, String channel_name, Map<String, String> params,
			WXUserCallBackListener listener);

	public abstract void onWxLogin(String wxAccessToken, String wxRefreshToken, String wxOpenId,
			Map<String, String> params);

	public abstract void setChannelProperty(String channel_id, String channel_name);

	/**
	 * Here price is a String, unlike the int price carried by WXPayInfo.
	 */
	public abstract void payHandler(String orderId, String price);
}
