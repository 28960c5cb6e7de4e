/*
 * Authentication outcome: success passes a data string, and cancel passes nothing.
 */
package com.wx.platform.callback;

public interface WXAuthenticateCallListener {
    void onAuthenticationSucceed(String data);

    void onAuthenticationCancel();
}
