/*
 * Carries one role from the game for reporting. dataNotEmpty gates the report and returns the same
 * success marker string as GamePropsInfo.dataNotEmpty, so a single comparison works for both.
 */
package com.meldatec.baselibrary.entity;

import android.text.TextUtils;

/**
 * A role to report; submitType is the role type.
 */
public class RolesInfo {
    private String roleId;
    private String roleName;
    private String leval;
    private String balance;
    private String roleCombat;
    private String vipLevel;
    private String zoneId;
    private String zoneName;
    private String guildName;
    private String submitType;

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

    public String getLeval() {
        return leval;
    }

    public void setLeval(String leval) {
        this.leval = leval;
    }

    /**
     * Balance, VIP level, guild name and submit type have setters only in this class, so code here
     * can't read them back.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRoleCombat() {
        return roleCombat;
    }

    public void setRoleCombat(String roleCombat) {
        this.roleCombat = roleCombat;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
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

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    /**
     * "XGDataNotEmpty" when the role can be reported, else the text naming what is missing.
     */
    public String dataNotEmpty() {
        // Checks run in order and stop at the first miss. With roleId "r1", an empty roleName and
        // no zoneId, only the roleName text is returned. Null and "" both count as empty.
        if (TextUtils.isEmpty(roleId)) {
            return "roleId不能为空";
        }
        if (TextUtils.isEmpty(roleName)) {
            return "roleName不能为空";
        }
        if (TextUtils.isEmpty(zoneId)) {
            return "zoneId不能为空";
        }
        // Level, combat and the setter-only fields are not required, so a role with just an id, a
        // name and a zone passes.
        return "XGDataNotEmpty";
    }
}
