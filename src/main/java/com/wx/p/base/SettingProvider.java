/*
 * Loads the asset properties file into a WXSetting, trimming every value. Any failure to open or
 * parse the file is logged and returns the no-argument WXSetting instead of throwing. Callers
 * reach it through a lazily created shared instance.
 */
package com.wx.p.base;

import android.content.Context;

import com.wx.common.tools.LogTools;
import com.wx.platform.model.WXSetting;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets/wxsetting.properties; 文件缺失时返回空的 WXSetting (初始化会报配置失败)
 */
public class SettingProvider {

    public static final String SETTING_FILE = "wxsetting.properties";

    public static SettingProvider instance;

    public static SettingProvider getInstance() {
        if (instance == null) {
            synchronized (SettingProvider.class) {
                if (instance == null) {
                    instance = new SettingProvider();
                }
            }
        }
        return instance;
    }

    public WXSetting load(Context context) {
        Properties properties = new Properties();
        try {
            InputStream is = context.getAssets().open(SETTING_FILE);
            // The file is read as UTF-8, so non-ASCII values load intact; Properties.load on a raw
            // stream would decode it as ISO-8859-1.
            properties.load(new InputStreamReader(is, "UTF-8"));
            is.close();
        } catch (Exception e) {
            LogTools.e("SettingProvider", "load " + SETTING_FILE + " failed: " + e.getMessage());
            return new WXSetting();
        }
        Map<String, String> configs = new HashMap<String, String>();
        for (String key : properties.stringPropertyNames()) {
            // Properties already strips leading blanks, and trim drops trailing ones, so "key =
            // abc  " is stored as "abc".
            configs.put(key, properties.getProperty(key).trim());
        }
        return new WXSetting(configs);
    }
}
