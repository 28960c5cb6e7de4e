/*
 * Turns the pay-method picker's outcome into calls on the game's pay listener, reading the order
 * id from the control center's stored pay info. A channel-pay choice hands off to the channel's
 * own pay flow instead.
 */
package com.wx.platform.control;

import com.wx.p.pay.PayResultListener;

public class PayResultCallback implements PayResultListener {

    public final PayOrderCallback callback;

    public PayResultCallback(PayOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPaySuccess() {
        callback.listener.onPaySuccess(callback.controlCenter.getPayInfo().getOrderId());
        // On success the channel also receives the order id and the price divided by 100, turned
        // into a string.
        WXControlCenter.getChannel().payHandler(callback.controlCenter.getPayInfo().getOrderId(),
                "" + callback.controlCenter.getPayInfo().getPrice() / 100);

    }

    @Override
    public void onChannelPay() {
        callback.payOnUiThread();
    }

    @Override
    public void onFailure(String failure) {
        callback.listener.onPayFailure(failure, callback.controlCenter.getPayInfo().getOrderId());
    }
}
