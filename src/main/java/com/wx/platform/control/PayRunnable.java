/*
 * Starts the channel's pay with the order's activity and the control center's current pay info;
 * payOnUiThread posts it to the UI thread.
 */
package com.wx.platform.control;

public class PayRunnable implements Runnable {
    public final PayOrderCallback callback;

    public PayRunnable(PayOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WXControlCenter.getChannel().pay(callback.activity, callback.controlCenter.getPayInfo());
    }
}
