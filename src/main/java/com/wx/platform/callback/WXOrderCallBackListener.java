/*
 * Order outcome: the offered payment methods and the order id on success, an error message on
 * failure.
 */
package com.wx.platform.callback;

import com.wx.platform.model.PMDetail;

import java.util.List;

public interface WXOrderCallBackListener {
    void orderSuccess(List<PMDetail> list, String orderID);

    void orderFailure(String error);
}
