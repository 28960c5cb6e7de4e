/*
 * Holds the user data that the game receives after login. Each field is public and has only a
 * getter, so values are set by assigning the fields directly.
 */
package com.wx.platform.model;

import java.util.Map;

/**
 * 登录成功后交给游戏的用户信息
 */
public class WXUser {

    public String userId; //渠道用户id

    public String uid; //平台用户id

    public String token; //登录令牌

    public String roleId;

    public String userName; //用户名

    public Map<String, String> params; //渠道登录参数

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUserName() {
        return userName;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
