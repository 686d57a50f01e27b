/*
 * Mutable holder of the game's current role, passed through submitData to the account plugin and,
 * by OrderManager, to the gateway. submitRole sends the role id, name, type, level, server id and
 * server name. createOrder adds only the role type, and only when a role is given. Balance, power,
 * vip and party name are carried here but are not put in either gateway request.
 */
package com.dralelin.sdk.base;

/**
 * The game's role data for submitData. Role type "1", "2" or "3" is reported.
 */
public class AimiRoleData {
    /**
     * Kept as text and sent to the gateway unchanged under the key roletype.
     */
    private String roleType;
    private String roleId;
    private String roleName;
    /**
     * Text, not a number; sent unchanged as the level parameter.
     */
    private String level;
    private String balance;
    private String power;
    private String vip;
    private String serverId;
    private String serverName;
    private String partyName;

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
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

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
