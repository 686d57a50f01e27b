package com.dralelin.sdk.base;

/**
 * The gateway's login: the uid is cleared on logout.
 */
public class AimiLoginResult {
    private String uid;
    private String username;

    public AimiLoginResult(String uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }
}
