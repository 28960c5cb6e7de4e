/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.callback;

public interface PPayListener {

    void onPaySuccess(String transactionId, String orderId);

    /** message: 失败原因 */
    void onPayFailure(String message, String orderId);
}
