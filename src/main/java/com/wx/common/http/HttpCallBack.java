package com.wx.common.http;

/**
 * http 请求结果, 在主线程回调
 */
public interface HttpCallBack {

    /**
     * This runs on the main thread, so UI may be updated directly here, but long work must not be
     * done.
     */
    void onSuccess(String result);

    void onFailure(String error);
}
