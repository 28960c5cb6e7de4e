/*
 * Plain data holder for an advertising request: server and role details, a link type and code,
 * channel parameters and the ad position, all kept as strings. The fields are public and also have
 * getters and setters, so either form of access reads and writes the same value; nothing is
 * validated or defaulted, so unset fields stay null.
 */
package com.wx.platform.model;

public class AdvData {

    public String zoneId; //服务器id

    public String roleId; //角色id

    public String roleName; //角色名称

    public String roleLevel; //角色等级

    public String linkType; //链接类型

    public String linkCode; //链接号码

    public String channelInfo; //渠道参数

    public String advPosition;//平台广告位置


    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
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

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkCode() {
        return linkCode;
    }

    public void setLinkCode(String linkCode) {
        this.linkCode = linkCode;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getAdvPosition() {
        return advPosition;
    }

    public void setAdvPosition(String advPosition) {
        this.advPosition = advPosition;
    }

    /**
     * Lists every field in declaration order, quoting each value; a null field prints as null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "AdvData{" +
                "zoneId='" + zoneId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", linkType='" + linkType + '\'' +
                ", linkCode='" + linkCode + '\'' +
                ", channelInfo='" + channelInfo + '\'' +
                ", advPosition='" + advPosition + '\'' +
                '}';
    }
}
