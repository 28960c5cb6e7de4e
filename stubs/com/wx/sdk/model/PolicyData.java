/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.model;

/**
 * 隐私协议和用户协议
 */
public class PolicyData {

    public String dealPrivate; //隐私协议

    public String dealUser; //用户协议

    public PolicyData(String dealPrivate, String dealUser) {
        this.dealPrivate = dealPrivate;
        this.dealUser = dealUser;
    }

    public String getDealPrivate() {
        return dealPrivate;
    }

    public String getDealUser() {
        return dealUser;
    }
}
