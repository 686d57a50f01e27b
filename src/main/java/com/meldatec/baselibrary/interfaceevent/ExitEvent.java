/*
 * The holder class builds the instance on the first getInstance call, and the JVM's class
 * initialisation makes that thread-safe.
 */
package com.meldatec.baselibrary.interfaceevent;

import com.meldatec.baselibrary.event.ISdkExitListener;

/**
 * Singleton that reports the channel's exit result (0 confirmed, 1 failed) to one listener.
 */
public class ExitEvent {
    private ISdkExitListener sdkExitListener;

    private ExitEvent() {
    }

    public static ExitEvent getInstance() {
        return ExitEventHolder.instance;
    }

    private static class ExitEventHolder {
        private static final ExitEvent instance = new ExitEvent();
    }

    public void returnExitResult(int result) {
        // With no listener set, the result is dropped; it is not kept for a listener set later.
        if (sdkExitListener != null) {
            sdkExitListener.exitResult(result);
        }
    }

    public void setSdkExitListener(ISdkExitListener sdkExitListener) {
        this.sdkExitListener = sdkExitListener;
    }
}
