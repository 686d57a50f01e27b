/*
 * Forwards a logout result to the listener that was set last; the holder class builds the instance
 * lazily.
 */
package com.meldatec.baselibrary.interfaceevent;

import com.meldatec.baselibrary.event.ISdkLogoutListener;

/**
 * Singleton that reports the channel's logout result (0 success, 1 failure) to one listener.
 */
public class UserLogoutEvent {
    private ISdkLogoutListener sdkLogoutListener;

    private UserLogoutEvent() {
    }

    public static UserLogoutEvent getInstance() {
        return UserLogoutEventHolder.instance;
    }

    private static class UserLogoutEventHolder {
        private static final UserLogoutEvent instance = new UserLogoutEvent();
    }

    public void returnLoginResult(int result) {
        // A result that arrives before any listener is set is dropped.
        if (sdkLogoutListener != null) {
            sdkLogoutListener.logoutResult(result);
        }
    }

    public void setSdkLogoutListener(ISdkLogoutListener sdkLogoutListener) {
        // Replaces any earlier listener; setting null stops delivery.
        this.sdkLogoutListener = sdkLogoutListener;
    }
}
