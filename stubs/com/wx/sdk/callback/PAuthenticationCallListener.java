/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.callback;

public interface PAuthenticationCallListener {

    void onAuthenticationSucceed(String code);

    void onAuthenticationCancel();
}
