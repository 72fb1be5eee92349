package com.prinovan.sdk.bean;

/**
 * The role the game reports: filled by MainActivity.SDKUpRole, read by EraSdk.getRoleJson.
 */
public class EraRoleBean {
    public String uId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String roleVip;
}
