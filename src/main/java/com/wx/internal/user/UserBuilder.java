/*
 * Fills a new WXUser's public fields straight from the arguments. The params map is stored by
 * reference, so later changes the caller makes to it show up on the user.
 */
package com.wx.internal.user;

import com.wx.platform.model.WXUser;

import java.util.Map;

/**
 * 由渠道登录结果构建 WXUser
 */
public class UserBuilder {

    public static WXUser build(String userId, String uid, String token, String roleId, String userName, Map<String, String> params) {
        WXUser user = new WXUser();
        user.userId = userId;
        user.uid = uid;
        user.token = token;
        user.roleId = roleId;
        user.userName = userName;
        user.params = params;
        return user;
    }
}
