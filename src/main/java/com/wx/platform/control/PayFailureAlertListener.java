/*
 * Runs when the user confirms the order-failure alert, passing the alert's message and the control
 * center's current order id to the game's pay listener.
 */
package com.wx.platform.control;

import com.wx.sdk.utils.PAlertManager;

public class PayFailureAlertListener implements PAlertManager.onClickListener {
    public final PayOrderCallback callback;
    public final String message;

    public PayFailureAlertListener(PayOrderCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick() {
        callback.listener.onPayFailure(message, callback.controlCenter.getPayInfo().getOrderId());
    }
}
