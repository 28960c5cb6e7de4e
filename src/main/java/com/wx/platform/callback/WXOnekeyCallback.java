/*
 * One-key login callbacks: the status of the auth screen, a token and carrier on success, and
 * three button taps.
 */
package com.wx.platform.callback;

public interface WXOnekeyCallback {
    /**
     * code: 0 出错, 1000 成功, 1011 取消
     */
    void onAuthViewShow(int code, String msg);

    void onSuccess(String token, String carrier);

    void onClickVisitor();

    void onClickAccount();

    void onClickKefu();
}
