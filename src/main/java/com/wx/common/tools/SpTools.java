/*
 * Wraps one private SharedPreferences file named wxsdk behind a lazily created singleton, with key
 * names for stored URLs and a cid. init must be called with a non-null Context first; until then
 * every write is ignored, getString returns an empty string and getBoolean returns false.
 */
package com.wx.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SpTools {

    public static final String URL_ADDRESS = "url_address";
    public static final String GENERAL_URL = "general_url";

    public static final String PLATFORM_URL = "platform_url";
    public static final String PAY_URL = "rg_url";
    public static final String INFANT_URL = "fcm_url";
    public static final String DATA_URL = "data_url";
    public static final String CID_URL = "cid";

    /**
     * Both fields are set together by init, and the one editor is reused by every write.
     */
    public SharedPreferences sp = null;
    public SharedPreferences.Editor editor = null;

    public static SpTools instance;

    public static SpTools getInstance() {
        if (instance == null) {
            synchronized (SpTools.class) {
                if (instance == null) {
                    instance = new SpTools();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if(context!=null){
            this.sp=context.getSharedPreferences("wxsdk",Context.MODE_PRIVATE);
            this.editor=sp.edit();
        }
    }

    public void putString(String key, String value) {
        if(editor!=null){
            // commit writes synchronously, so the value is persisted when this returns.
            editor.putString(key, value).commit();
        }
    }

    public void putAll(Map<String, String> params) {
        if(editor!=null){
            // params must not be null; all entries are written in a single commit.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.commit();
        }
    }

    public String getString(String key) {
        if(sp!=null){
            return sp.getString(key, "");
        }else
            return "";
    }

    public void putBoolean(String key,Boolean isTrue){
        if(editor!=null){
            editor.putBoolean(key, isTrue);
            editor.commit();
        }

    }

    public Boolean getBoolean(String key){
        if(sp!=null)
            return sp.getBoolean(key,false);
        else
            return false;
    }
}
