/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.callback;

public interface PInitListener {

    void onInitSuccess(String info);

    void onInitFailure(String error);
}
