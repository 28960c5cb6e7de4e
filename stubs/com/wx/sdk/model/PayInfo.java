/*
 * Stand-in for the platform account/payment SDK (sign-in and billing), which is not rebuilt here.
 */
package com.wx.sdk.model;

/**
 * 支付参数
 */
public class PayInfo {

    public String order; //订单号

    public String money; //金额(元)

    public String productName;

    public String roleid;

    public String rolename;

    public String serverid;

    public String waresid; //商品id

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setWaresid(String waresid) {
        this.waresid = waresid;
    }
}
