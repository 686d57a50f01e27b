package com.meldatec.baselibrary.http.entity;

import org.json.JSONObject;

/**
 * The platform's init answer: whether login and pay are enabled, and "1" when the platform asks
 * for the channel's real-name step.
 */
public class InitEntity {
    private final boolean loginStatus;
    private final boolean payStatus;
    private final String usePlatformRealName;

    public InitEntity(JSONObject data) {
        loginStatus = data.optBoolean("login_status");
        payStatus = data.optBoolean("pay_status");
        usePlatformRealName = data.optString("use_platform_real_name");
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public String getUsePlatformRealName() {
        return usePlatformRealName;
    }

    @Override
    public String toString() {
        return "InitEntity{loginStatus=" + loginStatus + ", payStatus=" + payStatus
                + ", usePlatformRealName=" + usePlatformRealName + "}";
    }
}
