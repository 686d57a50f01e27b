/*
 * Keeps the login state in one instance, created when the class loads; PayCreateRequest reads the
 * user id from it for each order.
 */
package com.meldatec.baselibrary.constant;

/**
 * The platform login's state: the user id, the channel's user id, and whether login is enabled.
 */
public class LoginContants {
    private static final LoginContants instance = new LoginContants();
    /**
     * Null until it is set; after that it is sent as user_id with every order.
     */
    private String userId;
    private String channelUserId;
    /**
     * Starts false, so login counts as off until a value is set.
     */
    private boolean loginStatus;

    public static LoginContants getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }
}
