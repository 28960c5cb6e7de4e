/*
 * Role data handed to the platform's submitRoleData. It has plain public fields with matching
 * getters and setters and no checks, so any int typeId or string value is kept exactly as given.
 */
package com.wx.platform.model;

/**
 * 角色数据, typeId: 0 进入服务器, 1 创建角色, 2 角色升级
 */
public class SubmitData {

    /**
     * These are named values for typeId; CMNativeApi copies the page's typeId without comparing it
     * to them.
     */
    public static final int TYPEID_ENTER_SERVER = 0;
    public static final int TYPEID_CREATE_ROLE = 1;
    public static final int TYPEID_LEVELUP = 2;

    /**
     * A new SubmitData starts with typeId 0, which equals TYPEID_ENTER_SERVER until setTypeId is
     * called.
     */
    public int typeId; //数据类型

    public String roleId; //角色id

    public String roleName; //角色名称

    /**
     * roleLevel is kept as a String; CMNativeApi reads it with optString, so a numeric 12 in the
     * page JSON arrives as "12".
     */
    public String roleLevel; //角色等级

    public String zoneId; //服务器id

    public String zoneName; //服务器名称

    /**
     * CMNativeApi does not set sdkUid or sdkName, so on that path they stay null.
     */
    public String sdkUid; //渠道用户id

    public String sdkName; //渠道用户名

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }
}
