package com.wx.platform.callback;

import android.text.TextUtils;

import com.wx.common.http.HttpCallBack;
import com.wx.sdk.utils.AESUtils;
import com.wx.sdk.utils.WXMD5Utils;

/**
 * 加密接口回调: the answer is decrypted with MD5(request path) and handed to onDecryptSuccess.
 * An answer that does not decrypt goes to onFailure.
 */
public abstract class WXEncryptHttpCallBack implements HttpCallBack {

    /**
     * The decryption key is derived from this at answer time, so it must be set before the answer
     * arrives.
     */
    private String suffix;

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Final, so subclasses cannot skip decryption; they receive the decrypted text through
     * onDecryptSuccess instead.
     */
    @Override
    public final void onSuccess(String result) {
        String text = AESUtils.decryptData(result, WXMD5Utils.MD5(suffix));
        if (TextUtils.isEmpty(text)) {
            onFailure("decrypt failed");
            return;
        }
        onDecryptSuccess(text);
    }

    public abstract void onDecryptSuccess(String result);
}
