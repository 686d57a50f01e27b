/*
 * Carries one purchase from the game into the order request. PayCreateRequest sends its id, name,
 * price, game order id, extend text, role id and server id, and the channel's pay call receives
 * the whole object. dataNotEmpty is the check to run before ordering; it returns a fixed marker
 * string rather than a boolean.
 */
package com.meldatec.baselibrary.entity;

import android.text.TextUtils;

/**
 * An item to pay for; the price is in cents.
 */
public class GamePropsInfo {
    private String propsId;
    private String propsName;
    private String propsDesc;
    /**
     * Cents, so 600 means 6.00 in the main unit; PayCreateRequest sends it as decimal text.
     */
    private int propsPrice;
    private int propsNumber;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String gameOrderId;
    private String extend;

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public String getPropsDesc() {
        return propsDesc;
    }

    public void setPropsDesc(String propsDesc) {
        this.propsDesc = propsDesc;
    }

    public int getPropsPrice() {
        return propsPrice;
    }

    public void setPropsPrice(int propsPrice) {
        this.propsPrice = propsPrice;
    }

    public void setPropsNumber(int propsNumber) {
        this.propsNumber = propsNumber;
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

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * "XGDataNotEmpty" when the item can be ordered, else the text naming what is missing.
     */
    public String dataNotEmpty() {
        // Checks run in order and stop at the first miss. With propsId set and propsName empty,
        // the propsName text comes back and the price and order id are not checked.
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(propsId)) {
            return "propsId不能为空";
        }
        if (TextUtils.isEmpty(propsName)) {
            return "propsName不能为空";
        }
        // A price of zero is rejected along with negative ones, so an int field that was never
        // set, and so still holds 0, also fails.
        if (propsPrice <= 0) {
            return "propsPrice必须大于0";
        }
        if (TextUtils.isEmpty(gameOrderId)) {
            return "gameOrderId不能为空";
        }
        // The same marker string is returned whenever all four checks pass.
        return "XGDataNotEmpty";
    }
}
