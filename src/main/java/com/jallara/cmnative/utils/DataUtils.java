/*
 * Reads one value from the app's private preferences file, letting the runtime type of the default
 * choose which typed getter is used.
 */
package com.jallara.cmnative.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储 (SharedPreferences)
 */
public class DataUtils {

    public static final String FILE_NAME = "cmnative_data";

    /**
     * 按默认值的类型读取; 没有保存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // For example, get(ctx, "k", 0) uses getInt and returns an Integer. A value stored under
        // the key with a different type than the default makes the typed getter throw
        // ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default or one of another type, such as Double, is returned as given without
        // reading the file.
        return defaultValue;
    }
}
