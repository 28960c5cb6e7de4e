/*
 * Acts as the single entry point through which a game drives account, payment, sharing, role
 * reporting and activity lifecycle. It passes each request to the static channel, the WXSDK
 * singleton and SdkManager, and receives their results as the listener interfaces it implements,
 * relaying them to the listeners the game last passed in. Static fields hold the current activity,
 * the channel and the setting, so all instances share them. initConfig and the no-argument init
 * must run first, since most calls return early when no channel is set. The canClick and
 * isCanClickP flags turn away repeated login, bind and pay calls.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.wx.common.tools.LogTools;
import com.wx.common.tools.SpTools;
import com.wx.p.base.SettingProvider;
import com.wx.p.base.SplashHelper;
import com.wx.p.base.StatsReporter;
import com.wx.url.PayOrderUploader;
import com.wx.manager.SdkManager;
import com.wx.plugin.SharePlugin;
import com.wx.platform.abs.IChannel;
import com.wx.platform.abs.IPlugin;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXBindCallListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXQueryBindingStatusListener;
import com.wx.platform.callback.WXShareListener;
import com.wx.platform.callback.WXSwitchListener;
import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.channel.WXAntiadditionHelper;
import com.wx.platform.model.AdvData;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;
import com.wx.sdk.WXSDK;
import com.wx.sdk.callback.PAuthenticationCallListener;
import com.wx.sdk.callback.PBindCallListener;
import com.wx.sdk.callback.PInitListener;
import com.wx.sdk.callback.PLoginListener;
import com.wx.sdk.callback.PQueryBindingPhoneStatusListener;
import com.wx.sdk.model.InitInfo;
import com.wx.sdk.model.PolicyData;
import com.wx.sdk.model.RoleData;
import com.wx.sdk.model.UserEntity;
import com.wx.sdk.utils.NavigationBarUtil;
import com.wx.sdk.utils.PAlertManager;

import java.util.HashMap;
import java.util.Map;

 public class  WXControlCenter implements WXInitListener, WXLoginListener, WXPayListener, WXSwitchListener,
		 WXExitListener, WXLogoutListener, WXAccountListener {

	/**
	 * Each listener field holds only the listener from the most recent call. A later call replaces
	 * it, so results go to whoever called last.
	 */
	public WXInitListener initListener;																	// 初始监听
	public WXLoginListener loginListener;																// 登入监听
	public WXLogoutListener logoutListener;																// 登出监听
	public WXPayListener payListener;																		// 支付监听
	public WXSwitchListener switchListener;																// 切换账号监听
	public WXExitListener exitListener;
	public WXActivityListener activityListener;															// Activity生命周期监听
	public WXAccountListener accountListener;															// 账号监听
	/**
	 * Set by pay and read back through getPayInfo by the order and result callbacks, so a new pay
	 * call replaces the order they report on.
	 */
	public WXPayInfo payInfo;	// 支付信息
	public static Activity currentActivity; // 当前正在显示的Activity
	public static IChannel channel;																		// 渠道
	public static WXSetting setting;																	// 配置文件类
	/**
	 * Only onChannelLogin sets this. switchAccount reads it to choose between a channel switch and
	 * an SDK re-login.
	 */
	public boolean channelLoggedIn = false;																// 渠道是否已经登入
	/**
	 * Set by switchAccount. The next login success or failure goes only to switchListener and
	 * clears this flag.
	 */
	public boolean switchingAccount = false;																// 正在切换账号
	public static WXControlCenter instance;
	public PAlertManager alertManager;
	/**
	 * Decided in init. pay shows a loading view only when this is true.
	 */
	public boolean mPDialogStatus = false;	 //P端默认不显示加载弹窗
	/**
	 * Cleared when order creation starts and restored by PayOrderCallback on either order result.
	 * While it is false, pay fails at once.
	 */
	public boolean isCanClickP = true;		 //P端默认可点击
	/**
	 * When true, onGameExit asks the user to confirm instead of passing the event to the game.
	 */
	public boolean showUI = false;


	/**
	 * Loads the setting into the static field. onCreate reads that field directly, so this must
	 * run before it.
	 */
	public void initConfig(Context context) {
		setting = SettingProvider.getInstance().load(context);
		LogTools.e("WXControlCenter", "initConfig ");
		SpTools.getInstance().init(context);
	}

	/**
	 * 初始化sdk
	 * 
	 * @param listener
	 */
	public void init(final Activity activity, WXInitListener listener) {

		if (activity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		currentActivity = activity;
		this.initListener = listener;

		final WXSetting setting = getWxSetting();
		String p_dialog = setting.getString("p_dialog");
		// Examples: p_dialog "1" always turns the flag on. With channel id "116", any other
		// p_dialog leaves it off. With any other channel id, only p_dialog "0" leaves it off.
		// Nothing here turns the flag back off.
		if("1".equals(p_dialog) || (!"116".equals(setting.getChannelId()) && !"0".equals(setting.getString("p_dialog")))) {
			mPDialogStatus = true; //p_dialog为1，或渠道号不为116且p_dialog不为0时显示弹窗
		}

		// With no channel, init only records the activity and listener. The no-argument init is
		// what fills the channel.
		if (null != channel) {
			LogTools.e("WXControlCenter", "init");
			channel.init(activity, setting);
			SdkManager.getInstance().scheduleSubmitFlush();
		}
	}

	public void queryBindingStatus(final WXQueryBindingStatusListener queryListener) {
		LogTools.e("WXControlCenter", "queryBindingStatus...");
		// Passes both results through and drops them when queryListener is null.
		WXSDK.getInstance().queryBindingStatus(new PQueryBindingPhoneStatusListener() {
			@Override
			public void onSucceed(boolean isBinding) {
				if (queryListener != null){
					queryListener.onSucceed(isBinding);
				}
			}

			@Override
			public void onFailure(String error) {
				if (queryListener != null){
					queryListener.onFailure(error);
				}
			}
		});
	}

	/**
	 * 登陆渠道sdk
	 */
	public void login(final Activity activity, WXLoginListener loginListener) {
		LogTools.e("WXControlCenter", "login");
		LogTools.e("WXControlCenter","isCanClick:"+canClick);
		// A second login within two seconds returns with no callback at all.
		if (!canClick){
			return;
		}
		// The debounce starts before the activity check, so even a call with a null activity
		// blocks login for two seconds.
		debounceClick();

		if (activity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		currentActivity = activity;
		this.loginListener = loginListener;

		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}

		// The SDK login listener is replaced on every call. A success builds a map with uid,
		// userName and sessionid and hands it to the channel through onWxLogin. A null user is
		// reported as a failure.
		WXSDK.getInstance().setLoginListener(new PLoginListener() {
			@Override
			public void onLoginSuccess(final UserEntity userEntity) {
				if (userEntity != null) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("uid", userEntity.getUid());
					params.put("userName", userEntity.getAccount());
					params.put("sessionid", userEntity.getSessionid());
					onWxLogin(userEntity.getUid(),userEntity.getAccount(),userEntity.getSessionid(), params);
				} else {
					onLoginFailure("登录失败");
				}
			}

			@Override
			public void onLoginFailure(String error) {
				WXControlCenter.this.onLoginFailure(error);
			}

			// The SDK has handed login to the channel. The flag is recorded, then anti-addiction
			// login runs before the channel's login, on the UI thread.
			@Override
			public void onChannelLogin() {
				channelLoggedIn = true;
				if (getChannel() != null) {
					runOnUiThread(activity, new Runnable() {
						@Override
						public void run() {
							WXAntiadditionHelper.getInstance().login(activity);
							getChannel().login(activity);
						}
					});
				}
			}
		});
		// Started only after the SDK listener is in place, so the result has somewhere to go.
		WXSDK.getInstance().login();

	}

	/**
	 * 退出游戏
	 */
	public void exit(final Activity activity, WXExitListener exitListener) {
		if (activity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		LogTools.e("WXControlCenter", "exit");

		currentActivity = activity;
		this.exitListener = exitListener;

		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		// The channel's exit runs at once if the caller is on the UI thread; otherwise it is
		// queued and may run after the SDK exit below.
		runOnUiThread(activity, new Runnable() {
			public void run() {
				getChannel().exit(activity);
			}
		});

		WXSDK.getInstance().exit();
	}

	/**
	 * 登出渠道sdk
	 */
	public void logout(final Activity activity, WXLogoutListener logoutListener) {
		if (activity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}

		LogTools.e("WXControlCenter", "logout");

		currentActivity = activity;
		this.logoutListener = logoutListener;
		// The SDK logs out first. The channel's logout then runs on the UI thread.
		WXSDK.getInstance().logout();
		runOnUiThread(activity, new Runnable() {
			public void run() {
				getChannel().logout(activity);
			}
		});

	}



	public void dismissInitLoadingView() {
		if(alertManager != null) {
			alertManager.dissmissLoadingView();
		}
	}

	/**
	 * Activity.runOnUiThread runs the runnable at once on the UI thread and posts it from any
	 * other thread.
	 */
	public void runOnUiThread(Activity activity, Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	/**
	 * 切换账号
	 */
	@Deprecated
	public void switchAccount(final Activity activity, WXSwitchListener switchListener) {
		if (activity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		LogTools.e("WXControlCenter","switchAccount");
		currentActivity = activity;
		this.switchListener = switchListener;
		// The flag is set before the channel check, so even without a channel the next login
		// result goes to switchListener.
		switchingAccount = true;
		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		runOnUiThread(activity, new Runnable() {
			public void run() {
				// If the channel handled login, the channel switches accounts. Otherwise the SDK
				// logs out and logs in again automatically.
				if (channelLoggedIn) {
					getChannel().switchAccount(activity);
				} else {
					WXSDK.getInstance().logout();
					WXSDK.getInstance().autoLogin();
				}


			}
		});
	}

	/**
	 * 支付
	 */
	public void pay(final Activity activity, WXPayInfo payInfo, WXPayListener payListener) {
		LogTools.e("WXControlCenter", "pay");
		LogTools.e("WXControlCenter","isCanClick:"+canClick+","+isCanClickP);
		// While either flag is false, the caller gets a too-frequent failure, provided both
		// payInfo and payListener are non-null, and the debounce is not restarted.
		if (!canClick || !isCanClickP){
			if (payInfo != null && payListener != null){
				payListener.onPayFailure("操作太频繁",payInfo.getOrderId());
			}
			return;
		}
		debounceClick();

		if (activity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		currentActivity = activity;
		this.payListener = payListener;
		this.payInfo = payInfo;

		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		// An empty channel_id is treated as not logged in, and the failure is reported at once.
		// payListener and payInfo must be non-null here.
		if (TextUtils.isEmpty(IChannel.channel_id)) {
			payListener.onPayFailure("登录失败,请重新登录", payInfo.getOrderId());
			return;
		}
		if (mPDialogStatus) {
			if (alertManager == null) {
				alertManager = new PAlertManager();
			}
			alertManager.showLoadingView(activity, "加载中...");
		}
		// Blocks further pay calls until PayOrderCallback receives an order result.
		isCanClickP = false;
		// The order is created with the channel id and name. PayOrderCallback continues the flow
		// with this activity and listener.
		PayOrderUploader.createOrder(IChannel.channel_id, IChannel.channel_name, payInfo, new PayOrderCallback(this, activity, payListener));
	}

	/**
	 * 提交用户信息
	 * 
	 * @param data
	 */
	public void submitRoleData(Activity activity, SubmitData data) {
		if(activity == null){
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		IPlugin iPlugin = getChannel();
		if(iPlugin == null){
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		// The channel gets the data before the SDK uid and name are filled in below.
		iPlugin.submitRoleData(activity,data);

		data.setSdkUid(IChannel.channel_id);
		// The SDK name falls back to the channel id when the channel name is empty.
		data.setSdkName(TextUtils.isEmpty(IChannel.channel_name) ? IChannel.channel_id : IChannel.channel_name);

		SdkManager.getInstance().submitRoleData(activity,data);

		// Only the role id, name and level and the zone id and name go to WXSDK.
		RoleData roleData = new RoleData();
		roleData.setRoleId(data.getRoleId());
		roleData.setRoleName(data.getRoleName());
		roleData.setRoleLevel(data.getRoleLevel());
		roleData.setZoneId(data.getZoneId());
		roleData.setZoneName(data.getZoneName());
		WXSDK.getInstance().submitRoleData(roleData);
	}

	public void postAdv(Activity activity, AdvData advData) {

		if(advData == null){
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		Log.i("wx_WXControlCenter", "postAdv AdvData: " + advData.toString());

		if (activity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		// The channel is checked only for presence; the report goes to SdkManager under the
		// channel id.
		IPlugin iPlugin = getChannel();
		if(iPlugin == null){
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		SdkManager.getInstance().reportAdvData(activity , IChannel.channel_id , advData );
	}

	/**
	 * 分享
	 * @param activity
	 * @param shareMode
	 * @param title
	 * @param summary
	 * @param sharePic
	 * @param shareUrl
	 * @param shareListener
	 */
	public void share(final Activity activity, String shareMode, String title, String summary, final String sharePic, String shareUrl, final WXShareListener shareListener) {
		if (activity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}
		LogTools.e("WXControlCenter", "share");
		// Sharing goes straight to SharePlugin and does not need a channel.
		SharePlugin.getInstance().share(activity, shareMode, title, summary, sharePic, shareUrl, shareListener);

	}

	public void addAccountListener(WXAccountListener accountListener) {
		this.accountListener = accountListener;
	}

	/**
	 * 登入成功
	 * 
	 * @param entity
	 *            玩家相关信息
	 */
	@Override
	public void onLoginSuccess(WXUser entity) {
		// A pending switch takes the result. In that case the float tool is not shown and the
		// stats reset below is skipped.
		if (switchListener != null && switchingAccount) {
			switchingAccount = false;
			switchListener.onSwitchSuccess(entity);
			return;
		}
		if (loginListener != null) {
			loginListener.onLoginSuccess(entity);
			// The float tool is shown only after a normal login that has a listener.
			WXSDK.getInstance().showFloatTool();
		}

		StatsReporter.getInstance().reset();
	}

	/**
	 * 实名认证
	 * @param listener
	 */
	public void authenticate(final WXAuthenticateCallListener listener) {
		// Relies on an activity already recorded by an earlier call. A null listener makes this do
		// nothing.
		if (currentActivity == null || listener == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		LogTools.e("WXControlCenter", "authenticate");
		WXSDK.getInstance().authenticate(new PAuthenticationCallListener() {
			@Override
			public void onAuthenticationSucceed(String code) {
				listener.onAuthenticationSucceed(code);
			}

			@Override
			public void onAuthenticationCancel() {
				listener.onAuthenticationCancel();
			}
		});
	}

	/**
	 * 绑定手机号
	 * @param activity
	 * @param listener
	 */
	public void bind(final Activity activity, final WXBindCallListener listener) {
		LogTools.e("WXControlCenter", "bind");
		LogTools.e("WXControlCenter","isCanClick:"+canClick);
		// Shares the two-second debounce with login and pay.
		if (!canClick){
			return;
		}
		debounceClick();
		// Checks the activity recorded earlier, not the argument, and then replaces it with the
		// argument.
		if (currentActivity == null) {
			LogTools.e("WXControlCenter", "current activity may be null");
			return;
		}

		currentActivity = activity;
		WXSDK.getInstance().bindingMobile(new PBindCallListener() {
			@Override
			public void onBindSucceed(String info) {
				listener.onBindSucceed(info);
			}

			@Override
			public void onBindFailure(String info) {
				listener.onBindFailure(info);
			}
		});

	}

	/**
	 * 登入失败
	 * 
	 * @param error
	 *            失败原因
	 */
	@Override
	public void onLoginFailure(String error) {
		// Same routing as onLoginSuccess: a pending switch gets the error and clears the flag.
		if (switchListener != null && switchingAccount) {
			switchingAccount = false;
			switchListener.onSwitchFailure(error);
			return;
		}
		if (loginListener != null) {
			loginListener.onLoginFailure(error);
		}

	}

	/**
	 * 注销成功
	 */
	@Override
	public void onLogoutSuccess() {
		if (logoutListener != null) {
			logoutListener.onLogoutSuccess();
		}

		StatsReporter.getInstance().reset();
	}

	/**
	 * 注销失败
	 * 
	 * @param error
	 *            失败原因
	 */
	@Override
	public void onLogoutFailure(String error) {
		if (logoutListener != null) {
			logoutListener.onLogoutFailure(error);
		}
	}

	/**
	 * 支付成功
	 * 
	 * @param orderID
	 *            支付成功订单号
	 */
	@Override
	public void onPaySuccess(String orderID) {


		if (payListener != null) {
			payListener.onPaySuccess(orderID);
		}
		// The channel is told of the payment, with the price divided by 100, only when pay info
		// was stored by pay.
		if (null != channel && null != payInfo) {
			channel.payHandler(orderID, "" + payInfo.getPrice() / 100);
		}
	}

	/**
	 * 支付失败
	 * 
	 * @param error
	 *            失败原因
	 * @param orderID
	 *            支付失败订单号
	 */
	@Override
	public void onPayFailure(String error, String orderID) {
		if (payListener != null) {
			payListener.onPayFailure(error, orderID);
		}
	}

	@Override
	public void onExitFailure(String error) {
		if (exitListener != null) {
			exitListener.onExitFailure(error);
		} else {
			LogTools.e("WXControlCenter", "=== WXExitListener is null ===");
		}

	}

	@Override
	public void onExitSuccess() {
		if (exitListener != null) {
			exitListener.onExitSuccess();
		} else {
			LogTools.e("WXControlCenter", "=== WXExitListener is null ===");
		}

		// With force_close "1", the process is killed after the listener has been told.
		if(setting != null && setting.getString("force_close").equals("1")) {
			Log.i("wx_point","关闭." );
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	@Override
	public void onGameExit() {
		if (exitListener != null) {
			// In the dialog, the left button goes through onExitSuccess, which may kill the
			// process, and the right button reports a cancel failure. Without an exit listener,
			// this only logs.
			if (showUI) {
				PAlertManager.showAlertDialog(currentActivity, new PAlertManager.OnWxAlertDialogClickListener() {
					@Override
					public void onClickLeftBtn() {
						onExitSuccess();
					}

					@Override
					public void onClickRightBtn() {
						onExitFailure("取消");
					}
				});
			} else {
				exitListener.onGameExit();
			}
		} else {
			LogTools.e("WXControlCenter", "=== WXExitListener is null ===");
		}
	}

	@Override
	public void onSwitchFailure(String error) {
		if (switchListener != null) {
			switchListener.onSwitchFailure(error);
		}
	}

	@Override
	public void onSwitchSuccess(WXUser entity) {
		if (switchListener != null) {
			switchListener.onSwitchSuccess(entity);
		}
	}

	@Override
	public void onAccountLogout() {
		if (accountListener != null) {
			accountListener.onAccountLogout();
		} else {
			LogTools.e("WXControlCenter", "=== WXAccountListener is null ===");
		}
		StatsReporter.getInstance().reset();
	}

	@Override
	public void onTimeOver() {
		if (accountListener != null) {
			accountListener.onTimeOver();
		} else {
			LogTools.e("WXControlCenter", "=== WXAccountListener is null ===");
		}
		StatsReporter.getInstance().reset();

		// With time_over "1", the listeners are told and stats reset, and the app keeps running.
		if(setting != null && setting.getString("time_over").equals("1")) {
			return;
		}

		// Otherwise the current activity is finished, or the process is killed when there is none.
		if (null != currentActivity) {
			currentActivity.finish();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		// Any force_close value other than "0" then kills the process. For example, time_over "0"
		// with force_close "0" finishes the activity and keeps the process.
		if(setting != null && !setting.getString("force_close").equals("0")) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 设置初始化的设置信息
	 * 
	 * @param setting
	 */
	
	public void setWxSetting(WXSetting setting) {
		LogTools.e("WXControlCenter", "set WXSetting");
		// Writes the static field, so every instance sees the new setting.
		this.setting = setting;
	}
	/**
	 * 初始化成功
	 * 
	 */
	@Override
	public void onInitSuccess() {
		LogTools.e("WXControlCenter","onInitSuccess...");

		// Builds the SDK's init info from the setting, installs an init listener that forwards to
		// the game's listener, pushes the config switches, and calls initSDK last so all switches
		// are in place before the SDK starts.
		final WXSetting setting = getWxSetting();

		InitInfo initInfo = new InitInfo();
		String channelId = setting.getString("channel");
		// Prefers the "site" and "key" entries and falls back to the play800_ names when they are
		// absent.
		String site = setting.getString(setting.containsKey("site") ? "site" : "play800_site");
		String key = setting.getString(setting.containsKey("key") ? "key" : "play800_key");
		String appId = setting.getString("play800_aid");

		initInfo.setAid(appId);
		initInfo.setChannelId(channelId);
		initInfo.setSite(site);
		initInfo.setKey(key);

		WXSDK.getInstance().setInitListener(new PInitListener() {
			@Override
			public void onInitSuccess(String info) {
				if (getInitListener() != null) {
					getInitListener().onInitSuccess();
				}
			}

			@Override
			public void onInitFailure(String error) {
				if (getInitListener() != null) {
					getInitListener().onInitFailure(error);
				}
			}
		});
		boolean mIsAgreementSwitch = false;
		// When toutiao_appId is "0" or empty, only agreement_switch "1" turns the agreement dialog
		// on. Otherwise any value but "0" turns it on.
		if ("0".equals(setting.getString("toutiao_appId")) || TextUtils.isEmpty(setting.getString("toutiao_appId"))){
			mIsAgreementSwitch = setting.getString("agreement_switch").equals("1");
		}else {
			mIsAgreementSwitch = !setting.getString("agreement_switch").equals("0");
		}

		Map<String, String> configs = new HashMap<>();
		configs.put("wxAppID",setting.getString("wxAppID"));
		// The setting's tips value is passed through unless tips is empty and baidu_appId holds a
		// value other than "0"; in that case "1" is sent.
		if (!TextUtils.isEmpty(setting.getString("tips")) || "0".equals(setting.getString("baidu_appId")) || TextUtils.isEmpty(setting.getString("baidu_appId"))){
			configs.put("tips",setting.getString("tips"));
		}else {
			configs.put("tips","1");
		}
		WXSDK.getInstance().setConfigs(configs);


		WXSDK.getInstance().setAgreementSwitch(mIsAgreementSwitch); // 是否开启协议弹窗
		WXSDK.getInstance().setDeal(setting.getString("deal_private") ,setting.getString("deal_user"));// 设置隐私协议和用户协议
		WXSDK.getInstance().setCaptchaStatus(setting.getString("captcha_status").equals("1"));
		WXSDK.getInstance().setCloudGaming(setting.getString("cloud_gaming").equals("1"));
		WXSDK.getInstance().setContinueInfant(!setting.getString("continue_infant").equals("0"));
		WXSDK.getInstance().setFirstPtitle(setting.getString("first_ptitle"));
		WXSDK.getInstance().setDebugMode(setting.getString("debug_mode").equals("1"));
		// Uses the activity recorded by init.
		WXSDK.getInstance().initSDK(currentActivity, initInfo);

		// Closes the loading view that onCreate opens when init_dialog is "1".
		dismissInitLoadingView();
	}

	public PolicyData getPolicyData() {
		return WXSDK.getInstance().getPolicyData();
	}

	public void getInfant(String toast , String age) {
		WXSDK.getInstance().getInfant(toast , age);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onActivityResult");
			activityListener.onActivityResult(activity,requestCode,resultCode,data);
		}

		// The SDK receives every result, whether or not a listener is set.
		WXSDK.getInstance().onActivityResult(activity,requestCode,resultCode,data);
	}

	/**
	 * 初始化失败
	 * 
	 * @param error
	 *            失败原因
	 */
	@Override
	public void onInitFailure(String error) {
		dismissInitLoadingView();
		if (initListener != null) {
			initListener.onInitFailure(error);
		}
	}

	public WXPayInfo getPayInfo() {
		return payInfo;
	}

	protected WXInitListener getInitListener() {
		return initListener;
	}

	public String getChannelId() {
		return IChannel.channelId;
	}

	/**
	 * While no setting is loaded, each call returns a new empty WXSetting that is not stored.
	 */
	public WXSetting getWxSetting() {
		if (setting != null) {
			return setting;
		}
		LogTools.e("WXControlCenter", "初始化失败,检查WXApplication配置");
		return new WXSetting();
	}

	protected static IChannel getChannel() {
		return channel;
	}

	/**
	 * True when any ad platform app id is configured (not empty and not "0").
	 */
	public boolean isAdChannel(WXSetting setting) {
		// && binds tighter than ||, so each pair checks one key. For example, toutiao_appId "0"
		// with gdt_userId set to a non-empty value other than "0" gives true.
		boolean hasAdAppId = !"0".equals(setting.getString("toutiao_appId")) && !TextUtils.isEmpty(setting.getString("toutiao_appId")) ||
				!"0".equals(setting.getString("gdt_userId")) && !TextUtils.isEmpty(setting.getString("gdt_userId")) ||
				!"0".equals(setting.getString("uc_appId")) && !TextUtils.isEmpty(setting.getString("uc_appId")) ||
				!"0".equals(setting.getString("baidu_appId")) && !TextUtils.isEmpty(setting.getString("baidu_appId")) ||
				!"0".equals(setting.getString("kuaishou_appId")) && !TextUtils.isEmpty(setting.getString("kuaishou_appId")) ||
				!"0".equals(setting.getString("iqiyi_appId")) && !TextUtils.isEmpty(setting.getString("iqiyi_appId"));
		return hasAdAppId;
	}

	/**
	 * Double-checked locking: the lock is taken only while no instance exists, and the second
	 * check stops two threads from each creating one.
	 */
	public static WXControlCenter getInstance() {
		if (instance == null) {
			synchronized (WXControlCenter.class) {
				if (instance == null) {
					instance = new WXControlCenter();
				}
			}
		}
		return instance;
	}

	public void setShowUI(boolean isShowUI) {
		this.showUI = isShowUI;
	}

	public WXControlCenter() {}


	public void setActivityListener(WXActivityListener activityListener) {
		this.activityListener = activityListener;
	}

	/**
	 * Repeats login with the last recorded activity and listener, and does nothing if either is
	 * missing.
	 */
	public void login(){
		if (currentActivity != null && loginListener != null){
			login(currentActivity,loginListener);
		}
	}
	@Deprecated
	public void onLoginLow(String userID, String userAlias, Map<String, String> params,
			WXUserCallBackListener userCallBackListener) {
		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		channel.onLoginLow(userID, userAlias, params, userCallBackListener);
	}


	public void onLoginNew(String userID, String userAlias, Map<String, String> params,
			WXUserCallBackListener userCallBackListener) {
		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		channel.onLoginNew(userID, userAlias, params, userCallBackListener);
	}

	public void onLoginNew2(String userID, String userAlias, String gameSession, Map<String, String> params,
			WXUserCallBackListener userCallBackListener) {
		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		channel.onLoginNew2(userID, userAlias, gameSession, params, userCallBackListener);
	}

	public void onWxLogin(String userID, String userAlias, String gameSession,
						  Map<String, String> params) {
		if (channel == null) {
			LogTools.e("WXControlCenter", "iChannel==null");
			return;
		}
		channel.onWxLogin(userID, userAlias, gameSession, params);
	}

	/**
	 * Only records the activity; nothing else runs.
	 */
	public void onLauncher(Activity activity) {
		currentActivity = activity;

	}


	public void onCreate(Activity activity) {
		LogTools.e("WXControlCenter", "version: 6.3.25");
		// With init_dialog "1", a loading view stays up until init succeeds or fails.
		if("1".equals(setting.getString("init_dialog"))) {
			if(alertManager == null) {
				alertManager = new PAlertManager();
			}
			alertManager.showLoadingView(activity , "");
		}

		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onCreate");
			activityListener.onCreate(activity);
		}

		Window window = null;
		if (null != activity){
			window = activity.getWindow();
		}
		if(null != window) {
			// On API 28 and above, the window extends into the short-edge display cutout. Below
			// that, the attributes are written back unchanged.
			if("1".equals(getWxSetting().getString("full_screen"))) {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				}
				window.setAttributes(layoutParams);
			}

			if("1".equals(getWxSetting().getString("hide_navbar"))) {
				NavigationBarUtil.hideNavigationBar(window);
			}
		}

		// The splash takes its duration and color from the setting, and its finish callback does
		// nothing.
		SplashHelper.show(activity, setting.getInt("time"), setting.getString("color"), new SplashHelper.SplashCallback() {
			@Override
			public void onFinish() {
			}
		});
		SdkManager.getInstance().attachActivity(activity);
	}

	public void onLaunchCreate(Activity activity) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onLaunchCreate");
			activityListener.onCreate(activity);
			// A launch activity also passes its starting intent on as a new intent.
			activityListener.onNewIntent(activity, activity.getIntent());
		}
	}

	public void onLaunchApp(Activity activity) {
		SdkManager.getInstance().onActivityCreate(activity);
	}

	public void onRestart(Activity activity) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onRestart");
			activityListener.onRestart(activity);
		}
	}

	public void onStart(Activity activity) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onStart");
			activityListener.onStart(activity);
		}
		SdkManager.getInstance().onActivityStart(activity);
	}

	public void onResume(Activity activity) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onResume");
			activityListener.onResume(activity);
		}
		SdkManager.getInstance().onActivityResume(activity);
		WXSDK.getInstance().onResume();

		StatsReporter.getInstance().resume();
	}

	public void onPause(Activity activity) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onPause");
			activityListener.onPause(activity);
		}
		SdkManager.getInstance().onActivityPause(activity);
		WXSDK.getInstance().onPause();

		StatsReporter.getInstance().pause();
	}

	public void onStop(Activity activity) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onStop");
			activityListener.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onDestroy");
			activityListener.onDestroy(activity);
		}

		SdkManager.getInstance().onActivityDestroy(activity);
		WXSDK.getInstance().onDestroy();
	}

	public void onNewIntent(Activity activity, Intent intent) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onNewIntent");
			activityListener.onNewIntent(activity, intent);
		}
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onSaveInstanceState");
			activityListener.onSaveInstanceState(activity, outState);
		}
	}

	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onRestoreInstanceState");
			activityListener.onRestoreInstanceState(activity, savedInstanceState);
		}
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onConfigurationChanged");
			activityListener.onConfigurationChanged(activity, newConfig);
		}
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if(activityListener != null) {
			LogTools.e("WXControlCenter", "onRequestPermissionsResult");
			activityListener.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		}
		WXSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		SdkManager.getInstance().forwardPermissionResult(activity , requestCode, permissions, grantResults );
	}

	/**
	 * One flag shared by login, bind and pay, so a call to any of them blocks all three for two
	 * seconds.
	 */
	public boolean canClick = true;
	// 2秒内屏蔽重复点击
	public final void debounceClick() {
		canClick = false;
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread. canClick comes back true after 2000 ms.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				canClick = true;
			}
		}, 2 * 1000);
	}

	public void init(){
		// Fetches the channel only once. Later calls keep the channel already set.
		if (channel == null){
			channel = IChannel.getInstance();
		}
	}

}
