/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.callback;

public interface PQueryBindingPhoneStatusListener {

    void onSucceed(boolean isBinding);

    void onFailure(String error);
}
