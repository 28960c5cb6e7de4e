/*
 * Turns manifest meta-data values, fetched as a Bundle through PTools, into strings, and derives
 * booleans by parsing those strings.
 */
package com.jallara.cmnative.utils;

import android.content.Context;
import android.os.Bundle;

import com.wx.sdk.utils.PTools;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class SDKUtils {

    /** 游戏页面地址 */
    public static final String KEY_LINK_LAUNCHURL = "LINK_LAUNCHURL";
    /** 是否先要同意用户协议; 同意状态也以此名保存 */
    public static final String KEY_OPEN_USER_AGREEMENT = "OPEN_USER_AGREEMENT";
    /** 是否先要同意隐私政策; 同意状态也以此名保存 */
    public static final String KEY_OPEN_PRIVACY_POLICY = "OPEN_PRIVACY_POLICY";

    /** 没有配置时返回 "" */
    public static String getMetaString(Context context, String key) {
        Bundle bundle = PTools.getMetaDataBundle(context);
        if (bundle == null || bundle.get(key) == null) {
            return "";
        }
        // String.valueOf also covers entries the manifest typed as numbers or booleans, so a
        // boolean true entry becomes "true".
        return String.valueOf(bundle.get(key));
    }

    /** 没有配置时返回 false */
    public static Boolean getMetaBool(Context context, String key) {
        // parseBoolean ignores case and is true only for "true", so "1" or "yes" read as false.
        return Boolean.parseBoolean(getMetaString(context, key));
    }
}
