/*
 * Holds one flag that other code sets and reads, and logs the channel's real-name answers without
 * passing them on.
 */
package com.meldatec.baselibrary.interfaceevent;

import com.meldatec.baselibrary.entity.RealNameInfo;
import com.meldatec.baselibrary.util.MyLog;

/**
 * Singleton holding whether the channel's real-name step finishes a login; its answers are logged.
 */
public class RealNameEvent {
    private static final String TAG = "dyna_RealNameEvent";
    /**
     * Starts false until setUseSdkRealName runs.
     */
    private boolean useSdkRealName;

    private RealNameEvent() {
    }

    public static RealNameEvent getInstance() {
        return RealNameEventHolder.instance;
    }

    private static class RealNameEventHolder {
        private static final RealNameEvent instance = new RealNameEvent();
    }

    public boolean isUseSdkRealName() {
        return useSdkRealName;
    }

    public void setUseSdkRealName(boolean useSdkRealName) {
        this.useSdkRealName = useSdkRealName;
    }

    public void returnLoginResult(RealNameInfo info) {
        // Logs only the status; info must not be null, and idcard is not logged.
        MyLog.i(TAG, "实名认证状态:" + info.stauts);
    }
}
