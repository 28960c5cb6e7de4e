/*
 * Wraps a string-to-string map of configuration values and reads them as strings, ints or
 * booleans, with defaults for missing keys. The string constants are the keys callers look up,
 * such as IS_LOW_VERSION, which IChannel checks to choose how login ids are assigned. Every typed
 * getter builds on getString, so a missing key reads as an empty string, 0 or false.
 */
package com.wx.platform.model;

import android.text.TextUtils;

import com.wx.common.tools.LogTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置参数
 */
public class WXSetting {

	/**
	 * Public and mutable; entries added to it directly bypass putString but are still seen by
	 * every getter.
	 */
	public Map<String, String> configs;// 配置Map
	public static final String TAG = "WXSetting";

	// ------------------------------BASE------------------------------//
	public static final String IS_LOW_VERSION = "low";
	public static final String INIT_DIALOG = "init_dialog";
	public static final String PERMISSIONS_DIALOG = "permissions_dialog";
	public static final String PERMISSION_ALERT_DIALOG = "permission_alert_dialog";
	public static final String P_DIALOG = "p_dialog";
	public static final String SITE = "site";
	public static final String KEY = "key";
	public static final String WXAPPID = "wxAppID";
	public static final String AGREEMENT_SWITCH = "agreement_switch";
	public static final String CAPTCHA_STATUS = "captcha_status";
	public static final String CHANNEL_AID_STATUS = "channel_aid_status";

	public static final String TIME = "time";
	public static final String TIME_OVER = "time_over";
	public static final String COLOR = "color";
	public static final String TIPS = "tips";
	public static final String PERMISSIONS = "permissions";
	public static final String CLOUD_GAMING = "cloud_gaming";

	// ------------------------------PAY------------------------------//
	public static final String HIDE_NAVBAR = "hide_navbar";

	// ------------------------------CHANNEL------------------------------//
	public static final String CHANNEL_ID = "channel";

	// ------------------------------其他------------------------------//
	public static final String PUBLIC = "PUBLIC";
	public static final String FULL_SCREEN = "full_screen";
	public static final String FORCE_CLOSE = "force_close";

	public static final String CHANNEL_NAME = "platform";

	public static final String DEBUG_MODE = "debug_mode";

	public static final String DEAL_PRIVATE = "deal_private";
	public static final String DEAL_USER = "deal_user";

	public static final String FIRST_PTITLE = "first_ptitle";
	public static final String CONTINUE_INFANT = "continue_infant";

	public static final String PLAY800_KEY = "play800_key";
	public static final String PLAY800_SITE = "play800_site";
	public static final String PLAY800_AID = "play800_aid";
	public static final String ADDRESS = "address";

	/**
	 * The map is empty at this point, so toPrintln always logs the empty-value message.
	 */
	public WXSetting() {
		configs = new HashMap<String, String>();
		toPrintln();
	}
	
	/**
	 * Copies the entries into a new map, so later changes to the argument do not affect this
	 * setting; null gives an empty setting, and unlike the no-argument constructor nothing is
	 * logged.
	 */
	public WXSetting(Map<String, String> configs) {
		this.configs = new HashMap<String, String>();
		if (null != configs) {
			this.configs.putAll(configs);
		}
	}
	
	/**
	 * 获取String类型值
	 */
	public String getString(final String key) {
		// A missing key gives an empty string, but a key stored with a null value returns null.
		return containsKey(key) ? configs.get(key) : "";
	}

	/**
	 * 添加String类型值
	 */
	public WXSetting putString(final String key, final String value) {
		configs.put(key, value);
		return this;
	}

	/**
	 * 获取Int类型值
	 */
	public int getInt(final String key) {
		String str = getString(key);
		// Empty or missing reads as 0; any other non-integer text, such as 1.5, throws
		// NumberFormatException.
		return TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
	}

	/**
	 * 获取Boolean类型值
	 */
	public boolean getBoolean(final String key) {
		String str = getString(key);
		// Only text equal to true, ignoring case, yields true; values like 1 or yes read as false.
		return TextUtils.isEmpty(str) ? false : Boolean.parseBoolean(str);
	}

	/**
	 * 获取channelId
	 * 
	 * @return channelId
	 */
	public String getChannelId() {
		// Falls back only when the key is absent; a key stored with an empty value returns the
		// empty string, not 116.
		return containsKey(CHANNEL_ID) ? getString(CHANNEL_ID)
				: "116";
	}
	
	/**
	 * 获取ChannelName
	 * @return ChannelName
	 */
	public String getChannelName() {
		return containsKey(CHANNEL_NAME) ? getString(CHANNEL_NAME)
				: "wx";
	}

	/**
	 * 是否包含key
	 */
	public boolean containsKey(final String key) {
		return configs.containsKey(key);
	}

	/**
	 * 检测分包参数获取是否成功
	 */
	public boolean isSuccessful() {
		// Any single entry counts as success; the values themselves are not checked.
		return configs.size() > 0;
	}

	/**
	 * 打印详细结果
	 */
	public void toPrintln() {

		// An empty map logs one placeholder line instead of nothing.
		if (configs.size() == 0) {
			LogTools.e(TAG, "wxSetting value = null");
			return;
		}
		for (Map.Entry<String, String> entry : configs.entrySet()) {
			LogTools.e(TAG, entry.getKey() + "=" + entry.getValue());
		}
	}
}
