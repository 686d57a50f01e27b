package com.meldatec.baselibrary.event;

/**
 * Logout result: 0 is success.
 */
public interface ISdkLogoutListener {

    void logoutResult(int result);
}
