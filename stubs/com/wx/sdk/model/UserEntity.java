/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.model;

/**
 * 登录账号
 */
public class UserEntity {

    public String uid;

    public String account;

    public String sessionid;

    public UserEntity(String uid, String account, String sessionid) {
        this.uid = uid;
        this.account = account;
        this.sessionid = sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getSessionid() {
        return sessionid;
    }
}
