/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.callback;

import com.wx.sdk.model.UserEntity;

public interface PLoginListener {

    void onLoginSuccess(UserEntity user);

    void onLoginFailure(String error);

    /** 非官方渠道: 由渠道自己登录 */
    void onChannelLogin();
}
