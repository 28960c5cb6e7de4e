/*
 * Binding outcome; both success and failure report a text info string.
 */
package com.wx.platform.callback;

public interface WXBindCallListener {
    void onBindSucceed(String info);

    void onBindFailure(String info);
}
