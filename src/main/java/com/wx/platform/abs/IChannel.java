/*
 * Base class for channel login and payment: getInstance reflectively creates and caches the
 * concrete com.wx.channel.Channel subclass, whose login entry points register a
 * PCreateUserListener and then ask WXSDK to create the user. That listener builds a WXUser with
 * UserBuilder and passes it either to the caller's WXUserCallBackListener or straight to
 * WXControlCenter, which also receives each failure. Login paths record the channel user id and
 * display name in static fields through setChannelProperty. payHandler later uploads orders under
 * the stored channel_id, so a login must have set it first, and it reports each confirmed payment
 * amount to SdkManager.onPay.
 */
package com.wx.platform.abs;

import android.app.Activity;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.manager.SdkManager;
import com.wx.url.PayOrderUploader;
import com.wx.internal.user.UserBuilder;
import com.wx.platform.callback.WXAuthenticateCallListener;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;
import com.wx.sdk.WXSDK;
import com.wx.sdk.callback.PCreateUserListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK渠道接口
 *
 */
public abstract class IChannel extends IPlugin {
	/**
	 * 渠道接口实例对象
	 */
	public static IChannel instance;

	/**
	 * Static, so it is shared by every instance; each login path overwrites it, and onLoginNew2
	 * replaces it again with WXSDK's channel user id once creation succeeds.
	 */
	public static String channelId = null;

	/**
	 * Written by setChannelProperty; channel_id is the id payHandler uploads orders under, and
	 * channel_name falls back to a generated label when no name is given.
	 */
	public static String channel_id = null;
	public static String channel_name = null;

	/**
	 * 获取渠道接口实例对象
	 */
	public static IChannel getInstance() {
		// Lazily creates the concrete channel by reflection, so com.wx.channel.Channel must exist,
		// extend IChannel and have a public no-argument constructor; if loading or construction
		// fails, the stack trace is printed, null is returned and the next call tries again.
		try {
			if (instance != null) {
				return instance;
			} else {
				instance = (IChannel) Class.forName("com.wx.channel.Channel")
						.getConstructor().newInstance();
				return instance;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * SDK退出
	 */
	@Override
	public void exit(Activity activity) {
		// The activity is not used; exit is handed entirely to the control center.
		WXControlCenter.getInstance().onGameExit();
	}

	/**
	 * <p>
	 * 这里实现低版本登陆的实例方法
	 * 
	 * @param channel_id
	 *            渠道标识
	 * @param channel_name
	 *            渠道名称
	 * @param params
	 *            构建WXUser的参数
	 */
	@Deprecated
	@Override
	public void onLoginLow(final String channel_id, String channel_name,
			final Map<String, String> params,
			final WXUserCallBackListener listener) {
		// An empty channel id or missing params fails the login at once, before any user is
		// created.
		if (TextUtils.isEmpty(channel_id) || params == null) {
			WXControlCenter.getInstance().onLoginFailure("登录失败,请重新登录");
			return;
		}
		this.channelId = channel_id;
		setChannelProperty(this.channelId, channel_name);
		WXSDK.getInstance().setCreateUserListener(
				new PCreateUserListener() {
					@Override
					public void onCreateSuccess(String baseData, String uid,
							String token, String roleId, String username,
							String idcard) {

						// Stores the channel id under uid, unlike onLoginNew and onLoginNew2,
						// which store the server's baseData there.
						params.put("uid", channel_id);

						WXUser user = UserBuilder.build(channel_id, uid, token,
								roleId, username, params);

						// Only a non-empty idcard triggers authentication: with no listener the
						// built-in authenticateUser flow runs, otherwise the caller's listener
						// decides; an empty idcard logs the user in directly.
						if (!TextUtils.isEmpty(idcard))
							if (null == listener) {
								authenticateUser(user);
							} else {
								listener.authenticate(user);
							}
						else
							WXControlCenter.getInstance().onLoginSuccess(user);

					}

					@Override
					public void onCreateFailure(String baseData) {
						WXControlCenter.getInstance().onLoginFailure(baseData);
					}
				});
		// WXSDK reports the outcome through the listener set just above, which is why that
		// listener is registered before this call.
		WXSDK.getInstance().createUser(channel_id, channel_name); // 创建用户
	}

	/**
	 * <p>
	 * 这里实现渠道的登陆实例方法
	 * 
	 * @param channel_id
	 *            渠道标识
	 * @param channel_name
	 *            渠道名称
	 * @param params
	 *            构建WXUser的参数
	 */
	@Override
	public void onLoginNew(final String channel_id, final String channel_name,
			final Map<String, String> params,
			final WXUserCallBackListener listener) {

		// 如果参数为空,则登陆失败
		if (TextUtils.isEmpty(channel_id) || params == null) {
			WXControlCenter.getInstance().onLoginFailure("登录失败,请重新登录");
			return;
		}
		this.channelId = channel_id;
		WXSDK.getInstance().setCreateUserListener(
				new PCreateUserListener() {
					@Override
					public void onCreateSuccess(String baseData, String uid,
							String token, String roleId, String username,
							String idcard) {

						LogTools.e("Point", "onCreateSuccess... idcard ===> "
								+ idcard);
						String userId;
						// In low-version mode the user id stays the channel's own id and the given
						// channel name is kept; otherwise the server's baseData becomes both the
						// user id and the stored channel id, with uid as the stored name.
						if (WXControlCenter.getInstance().getWxSetting()
								.getBoolean(WXSetting.IS_LOW_VERSION)) {
							userId = channel_id;
							setChannelProperty(userId, channel_name);
						} else {
							setChannelProperty(baseData, uid);
							userId = baseData;
						}
						params.put("uid", baseData);

						WXUser user = UserBuilder.build(userId, uid,
								token, roleId, username, params);

						// Unlike onLoginLow, idcard is only logged here; whether to authenticate
						// is left to the listener, and with no listener the login succeeds
						// immediately.
						if (null == listener) {
							WXControlCenter.getInstance().onLoginSuccess(user);
						} else {
							listener.authenticate(user);
						}
					}

					@Override
					public void onCreateFailure(String baseData) {
						WXControlCenter.getInstance().onLoginFailure(baseData);
					}
				});
		WXSDK.getInstance().createUser(channel_id, channel_name); // 创建用户
	}

	/**
	 * <p>
	 * 渠道两个id的登陆
	 * 
	 * @param id1
	 *            第一个id
	 * @param id2
	 *            第二个id
	 * @param params
	 *            构建WXUser的参数
	 */
	public void onLoginNew2(String id1, final String id2, String key,
			final Map<String, String> params,
			final WXUserCallBackListener listener) {

		// Login proceeds if either id1 or key is present, so id1 may be empty here; only both
		// being empty, or params being null, fails it.
		if ((TextUtils.isEmpty(id1) && TextUtils.isEmpty(key))
				|| params == null) {
			WXControlCenter.getInstance().onLoginFailure("登录失败,请重新登录");
			return;
		}
		this.channelId = id1;
		WXSDK.getInstance().setCreateUserListener(
				new PCreateUserListener() {
					@Override
					public void onCreateSuccess(String baseData, String uid,
							String token, String roleId, String username,
							String idcard) {

						LogTools.e("Point", "onCreateSuccess... idcard ===> "
								+ idcard);

						// Replaces the id recorded before the request with WXSDK's channel user
						// id, which in low-version mode also becomes the user id and the stored
						// channel id, paired with id2 as the name.
						channelId = WXSDK.getInstance().getChannelUserId();
						String channelUserId;
						if (WXControlCenter.getInstance().getWxSetting()
								.getBoolean(WXSetting.IS_LOW_VERSION)) {
							channelUserId = WXSDK.getInstance().getChannelUserId();
							setChannelProperty(WXSDK.getInstance()
									.getChannelUserId(), id2);
						} else {
							setChannelProperty(baseData, uid);
							channelUserId = baseData;
						}
						params.put("uid", baseData);

						WXUser user = UserBuilder.build(channelUserId, uid,
								token, roleId, username, params);

						if (null == listener) {
							WXControlCenter.getInstance().onLoginSuccess(user);
						} else {
							listener.authenticate(user);
						}
					}

					@Override
					public void onCreateFailure(String baseData) {
						WXControlCenter.getInstance().onLoginFailure(baseData);
					}
				});
		// createUser2 takes both ids and the key; the result arrives through the listener
		// registered above.
		WXSDK.getInstance().createUser2(id1, id2, key); // 创建用户
	}

	/**
	 * 微信登陆调用实例方法
	 */
	@Override
	public void onWxLogin(String wxAccessToken, String wxRefreshToken,
			String wxOpenId, Map<String, String> params) {
		// Completes without a create-user request: the WeChat access token serves as channel id
		// and uid, the refresh token as channel name and user uid, and the open id fills the token
		// slot, with 116, the same value WXSetting.getChannelId falls back to, as role id.
		if (TextUtils.isEmpty(wxAccessToken) || params == null) {
			WXControlCenter.getInstance().onLoginFailure("登录失败,请重新登录");
			return;
		}

		setChannelProperty(wxAccessToken, wxRefreshToken);

		IChannel.channelId = wxAccessToken;

		params.put("uid", IChannel.channelId);

		WXUser user = UserBuilder.build(IChannel.channelId, wxRefreshToken,
				wxOpenId, "116", "WX", params);

		WXControlCenter.getInstance().onLoginSuccess(user);
	}

	/**
	 * 设置渠道属性的实例方法
	 * 
	 * @param channel_id
	 *            标识
	 * @param channel_name
	 *            名称
	 */
	@Override
	public void setChannelProperty(final String channel_id,
			final String channel_name) {
		// A null or empty name becomes 用户 plus the id, e.g. id 8801 with no name yields 用户8801,
		// and a null id gives 用户null.
		IChannel.channel_id = channel_id;
		IChannel.channel_name = TextUtils.isEmpty(channel_name) ? "用户"
				+ channel_id : channel_name;
	}

	/**
	 * Final, so channels cannot change it; both cancel and success end in onLoginSuccess with the
	 * same user, and the data returned on success is ignored.
	 */
	public final void authenticateUser(final WXUser user) {
		LogTools.e("", "loading wx authenticate");
		WXControlCenter.getInstance().authenticate(new WXAuthenticateCallListener() {
			@Override
			public void onAuthenticationCancel() {
				WXControlCenter.getInstance().onLoginSuccess(user);
			}

			@Override
			public void onAuthenticationSucceed(String data) {
				WXControlCenter.getInstance().onLoginSuccess(user);
			}
		});
	}

	/**
	 * <p>
	 * 实现渠道订单确认的业务逻辑
	 */
	@Override
	public void payHandler(String orderId, String price) {
		// 订单确认
		PayOrderUploader.setOrderId(orderId);
		// The order id and this status are set on the shared uploader before uploadOrder runs.
		PayOrderUploader.payStatus = 3;
		// Uploads under the static channel_id, so it relies on a login having called
		// setChannelProperty; otherwise the id sent is null.
		PayOrderUploader.uploadOrder(IChannel.channel_id, orderId, price,
				new WXCommonListener<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject resultObjects = new JSONObject(result);
							// data is read before result is checked, so a response without a data
							// object throws JSONException even on failure and is only logged.
							JSONObject resultdata = resultObjects
									.getJSONObject("data");
							int result_code = resultObjects
									.getInt("result");
							// Only result 0 with isPay 0 counts as a confirmed payment; every
							// other combination is just logged.
							if (result_code == 0) {
								// 订单成功上报
								if (resultdata
										.getInt("isPay") == 0) {
									// 支付验证成功
									LogTools.e("wx_data", "payHandler order upload success 0 isNull: "
											+ resultdata.isNull("split_count"));
									// An absent or null split_count reports the whole price once;
									// otherwise each array entry is reported separately, e.g.
									// split_count [6, 30] calls onPay with 6 and then with 30.
									if (resultdata.isNull("split_count")) {
										LogTools.e(
												"wx_data",
												"payHandler. order upload  "
														+ resultdata
																.getInt("price"));
										SdkManager.getInstance().onPay(
												""
														+ resultdata.getInt("price"));

									} else {
										JSONArray array_list = resultdata
												.getJSONArray("split_count");

										for (int i = 0; i < array_list.length(); i++) {
											LogTools.e(
													"wx_data",
													"payHandler order upload  "
															+ array_list.getInt(i));
											SdkManager.getInstance()
													.onPay("" + array_list.getInt(i));
										}
									}

								} else {
									LogTools.e("wx_data", "payHandler order upload failure 1");
								}
							} else {
								// 订单上报失败
								LogTools.e("wx_data", "order upload failure");
								// A missing errorcode or msg throws JSONException, which is caught
								// below and logged.
								LogTools.e("wx_data",
										resultdata
												.getString("errorcode"));
								LogTools.e("wx_data",
										resultdata
												.getString("msg"));

							}
						} catch (JSONException e) {
							e.printStackTrace();
							LogTools.e("wx_data", "payHandler order upload failure: JSONException " + e.getMessage());
						}
					}

					@Override
					public void onFailure(String ex) {
					}
				});

	}
}
