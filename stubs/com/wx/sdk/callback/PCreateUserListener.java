/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.callback;

public interface PCreateUserListener {

    void onCreateSuccess(String baseData, String uid, String token, String roleId, String username, String idcard);

    void onCreateFailure(String baseData);
}
