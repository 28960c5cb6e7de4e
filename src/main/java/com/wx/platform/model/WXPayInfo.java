/*
 * Carries one payment's order, product, role and server details between the game and the SDK. The
 * price is a whole number of fen, so 6 yuan is passed as 600. Each field is public and also has a
 * plain getter and setter, so both paths read and write the same value. No setter checks or
 * changes what it stores.
 */
package com.wx.platform.model;

/**
 * 支付信息, price 以分为单位
 */
public class WXPayInfo {

    public String orderId; //订单号

    public int price; //价格(分)

    public String productId; //商品id

    public String productName; //商品名称

    public String roleId; //角色id

    public String roleName; //角色名称

    public String serverId; //服务器id

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
