/*
 * Holds one payment method's type code and display name, set in the constructor and readable
 * through both the getters and the public fields.
 */
package com.wx.platform.model;

/**
 * 支付方式, 下单接口 pay_list 中的一项
 */
public class PMDetail {

    public String paytype; //支付类型, "6" 为渠道支付

    public String name; //显示名称

    public PMDetail(String paytype, String name) {
        this.paytype = paytype;
        this.name = name;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getName() {
        return name;
    }
}
