/*
 * Reads the login reply once into final fields: the code comes from the top level and the user
 * fields come from its data object.
 */
package com.meldatec.baselibrary.http.entity;

import org.json.JSONObject;

/**
 * The platform's login answer: its code ("200" is success) and the user it logged in.
 */
public class LoginEntity {
    private final String code;
    private final String userId;
    private final String token;
    private final String channelUid;
    private final String userBirthday;
    private final boolean userCertification;

    public LoginEntity(JSONObject json) {
        // optString gives "" when code is absent, and "" never equals "200".
        code = json.optString("code");
        JSONObject data = json.optJSONObject("data");
        // A data value that is missing or not an object is swapped for an empty one, so each read
        // below gives "" or false instead of failing.
        if (data == null) {
            data = new JSONObject();
        }
        userId = data.optString("user_id");
        token = data.optString("token");
        channelUid = data.optString("channel_uid");
        userBirthday = data.optString("user_birthday");
        userCertification = data.optBoolean("user_certification");
    }

    public String getCode() {
        return code;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public boolean isUserCertification() {
        return userCertification;
    }

    @Override
    public String toString() {
        // Leaves out the token, the birthday and the certification flag.
        return "LoginEntity{code=" + code + ", userId=" + userId + ", channelUid=" + channelUid + "}";
    }
}
