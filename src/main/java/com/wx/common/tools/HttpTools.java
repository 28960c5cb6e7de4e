/*
 * Static helpers that build HttpRequest objects and execute them, passing the caller's callback
 * through. GET and form POST copy map entries as parameters; one JSON POST sends a raw body, and
 * the two suffixed POST variants serialise the map to JSON, AES-encrypt it with the MD5 of the
 * suffix as key and post it to url plus suffix.
 */
package com.wx.common.tools;

import android.text.TextUtils;

import com.wx.common.http.HttpCallBack;
import com.wx.plugin.http.HttpMethod;
import com.wx.plugin.http.HttpRequest;
import com.wx.platform.callback.WXEncryptHttpCallBack;
import com.wx.sdk.utils.AESUtils;
import com.wx.sdk.utils.WXMD5Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * http 请求
 */
public class HttpTools {

    public static void doGetRequest(String url, Map<String, String> params, HttpCallBack callBack) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
                .method(HttpMethod.GET)
                .url(url);
        // A null map sends no parameters, and entries with a null or empty key are skipped.
        if (params != null) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    builder.addParam(key, params.get(key));
                }
            }
        }
        HttpRequest.create(builder, callBack).execute();
    }

    /**
     * The JSON string is sent unchanged, with no encryption and no Content-type header set here.
     */
    public static void doPostJsonRequest(String url, String json, HttpCallBack callBack) {
        HttpRequest.create(new HttpRequest.RequestBuilder()
                .method(HttpMethod.POST)
                .url(url)
                .body(json), callBack).execute();
    }

    public static void doPostJsonRequest(String url, String suffix, Map<String, String> params, HttpCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        if (params != null) {
            try {
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Null values become empty strings so every key still appears in the JSON;
                        // any exception while filling the object is swallowed and the request is
                        // sent with whatever was built.
                        jsonObject.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
            } catch (Exception ex) {
            }
        }


        // The same suffix decides both the endpoint, as the path appended to url, and the AES key,
        // through its MD5 digest.
        String key = WXMD5Utils.MD5(suffix);
        String postData = AESUtils.encryptData(jsonObject.toString(), key);

        HttpRequest.create(new HttpRequest.RequestBuilder()
                .method(HttpMethod.POST)
                .url(url + suffix)
                .body(postData)
                .addHeader("Content-type", "text/plain; charset=utf-8")
                , callBack).execute();
    }

    public static void doPostJsonRequest(String url, String suffix, Map<String, String> params, WXEncryptHttpCallBack callBack) {
        // The suffix is stored on the callback before the request runs; apart from that this
        // behaves like the HttpCallBack overload.
        callBack.setSuffix(suffix);
        JSONObject jsonObject = new JSONObject();
        if (params != null) {
            try {
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
            } catch (Exception ex) {
            }
        }


        String key = WXMD5Utils.MD5(suffix);
        String postData = AESUtils.encryptData(jsonObject.toString(), key);

        HttpRequest.create(new HttpRequest.RequestBuilder()
                .method(HttpMethod.POST)
                .url(url + suffix)
                .body(postData)
                .addHeader("Content-type", "text/plain; charset=utf-8")
                , callBack).execute();
    }

    /**
     * Same parameter handling as doGetRequest, sent with the POST method.
     */
    public static void doPostRequest(String url, Map<String, String> params, HttpCallBack callBack) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
                .method(HttpMethod.POST)
                .url(url);
        if (params != null) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    builder.addParam(key, params.get(key));
                }
            }
        }
        HttpRequest.create(builder, callBack).execute();
    }


    /**
     * params must not be null. Each entry is prefixed with &, then substring(1) drops the first
     * one: {a=1,b=2} logs http:URL?a=1&b=2 in map iteration order, and an empty map logs the URL
     * followed by ?.
     */
    public static void printLog(String url, Map<String, String> params) {
        String pStr = "";
        for (String key : params.keySet()) {
            pStr += "&" + key + "=" + params.get(key);
        }
        LogTools.e("HttpTool", "http:" + url + "?" + (pStr.isEmpty() ? "" : pStr.substring(1)));
    }

}
