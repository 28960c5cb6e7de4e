/*
 * Receives the result of creating a pay order and decides how payment goes on. Both outcomes first
 * make pay clickable again in the control center and close its loading view. On success it either
 * starts the channel's own pay on the UI thread or shows the pay-method picker, whose outcome
 * PayResultCallback reports. On failure it shows an alert whose confirm button reports the failure
 * through PayFailureAlertListener.
 */
package com.wx.platform.control;

import android.app.Activity;

import com.wx.p.pay.PayManager;
import com.wx.platform.callback.WXOrderCallBackListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.model.PMDetail;
import com.wx.sdk.utils.PAlertManager;

import java.util.List;

public class PayOrderCallback implements WXOrderCallBackListener {
    public final WXControlCenter controlCenter;
    public final Activity activity;
    public final WXPayListener listener;

    public PayOrderCallback(WXControlCenter controlCenter, Activity activity, WXPayListener listener) {
        this.controlCenter = controlCenter;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void orderSuccess(List<PMDetail> list, String orderID) {
        // Pay set this to false when order creation began; without this reset, every later pay
        // call would be refused as too frequent.
        controlCenter.isCanClickP = true;
        if( controlCenter.alertManager!= null) {
            controlCenter.alertManager.dissmissLoadingView();
        }
        // A returned order id that differs from the stored one counts as a failure. If either id
        // is null, this check is skipped.
        if (orderID != null && controlCenter.getPayInfo().getOrderId() != null && !orderID.equals(controlCenter.getPayInfo().getOrderId())){
            listener.onPayFailure("创建订单失败，请重试",orderID);
            return;
        }
        // A null or empty list falls through to the channel's own pay.
        if (list != null && list.size() > 0) {
            // A list holding exactly one entry whose pay type is the string "6" also goes straight
            // to channel pay. Any other non-empty list shows the picker only when the setting
            // reports success; otherwise the call ends with no callback.
            if (list.size() == 1 && "6".equals(list.get(0).getPaytype())) {
                payOnUiThread();
                return;
            } else if (controlCenter.getWxSetting().isSuccessful()) {
                PayManager.getInstance().showPayMethods(activity, list, controlCenter.getPayInfo().getOrderId(), controlCenter.getPayInfo().getProductName(), "" + controlCenter.getPayInfo().getPrice(),new PayResultCallback(this));
            }
        } else {
            payOnUiThread();
        }

    }

    @Override
    public void orderFailure(String error) {
        controlCenter.isCanClickP = true;
        if( controlCenter.alertManager!= null) {
            controlCenter.alertManager.dissmissLoadingView();
        }
        PAlertManager.showMessageOK(activity, error, new PayFailureAlertListener(this, error));
    }

    public void payOnUiThread() {
        controlCenter.runOnUiThread(activity, new PayRunnable(this));
    }
}
