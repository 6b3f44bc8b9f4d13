/*
 * Carries the server and role details for one game event, tagged with a ChannelExtraDataType.
 * Every value except the type is a plain string, stored without parsing or checks, so levels and
 * times keep whatever format the caller passes. An instance is built either with the full
 * constructor or with the empty one followed by setters.
 */
package com.fenvatro.sdk.models.extraData;

public class FawUserExtraData {

    private ChannelExtraDataType type;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleCreateTime;
    private String rechargeLevel;

    private String extension;

    /**
     * Stores the nine arguments as given, in declaration order. Unlike the no-argument
     * constructor, a null type stays null here.
     */
    public FawUserExtraData(ChannelExtraDataType type, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, String rechargeLevel, String extension) {
        this.type = type;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
        this.rechargeLevel = rechargeLevel;
        this.extension = extension;
    }

    /**
     * Starts type at None, so getType returns null only after setType(null). All string fields
     * stay null until they are set.
     */
    public FawUserExtraData() {
        this.type = ChannelExtraDataType.None;
    }

    /**
     * Each string value is wrapped in quotes, so a null prints as 'null'. type prints as its enum
     * constant name, for example EnterGame, and not as its code "3".
     */
    @Override
    public String toString() {
        return "FawUserExtraData{" +
                "type=" + type +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", rechargeLevel='" + rechargeLevel + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }

    public ChannelExtraDataType getType() {
        return type;
    }

    public void setType(ChannelExtraDataType type) {
        this.type = type;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRechargeLevel() {
        return rechargeLevel;
    }

    public void setRechargeLevel(String rechargeLevel) {
        this.rechargeLevel = rechargeLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
