/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.callback;

public interface PExitListener {

    void onExitSuccess(String message);

    void onExitFailure(String message);
}
