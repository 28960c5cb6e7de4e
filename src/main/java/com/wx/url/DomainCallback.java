package com.wx.url;

/**
 * DomainUrlTask 的结果, 在主线程回调
 */
public interface DomainCallback {
    void onSuccess(String result);

    /**
     * No detail is passed; callers only learn that the lookup failed.
     */
    void onFailure();
}
