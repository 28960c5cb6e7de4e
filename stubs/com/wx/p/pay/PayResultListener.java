/*
 * Stand-in for the platform cashier (billing), which is not rebuilt here.
 */
package com.wx.p.pay;

public interface PayResultListener {

    void onPaySuccess();

    /** 选择了渠道支付(paytype 6) */
    void onChannelPay();

    void onFailure(String failure);
}
