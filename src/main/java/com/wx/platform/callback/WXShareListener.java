/*
 * Share callback that reports only failures, as an error message.
 */
package com.wx.platform.callback;

public interface WXShareListener {
    void onShareFailure(String error);
}
