/*
 * Stand-in for the platform cashier (billing), which is not rebuilt here. It lists the pay
 * methods in a plain dialog and takes no money: a method other than the channel's answers unpaid
 * unless a test called setPaid(true).
 */
package com.wx.p.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wx.common.tools.LogTools;
import com.wx.platform.model.PMDetail;

import java.util.List;

public class PayManager {

    public static PayManager instance;

    private static boolean paid = false; // 仅测试通过 setPaid 修改

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /** 测试用: 之后选择的支付方式是否视为已支付 */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void showPayMethods(Activity activity, final List<PMDetail> list, final String orderId, String productName,
                               String price, final PayResultListener listener) {
        LogTools.e("PayManager", "showPayMethods " + orderId);
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(productName + "  " + price)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PMDetail method = list.get(which);
                        LogTools.e("PayManager", "method " + method.getPaytype() + " paid: " + paid);
                        if ("6".equals(method.getPaytype())) {
                            listener.onChannelPay();
                        } else if (paid) {
                            listener.onPaySuccess();
                        } else {
                            listener.onFailure("unpaid: " + method.getName());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onFailure("取消支付");
                    }
                })
                .show();
    }
}
