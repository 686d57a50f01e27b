package com.meldatec.baselibrary.constant;

/**
 * Whether the platform enables pay, from its init answer.
 */
public class PayContants {
    private static final PayContants instance = new PayContants();
    private boolean payStatus;

    public static PayContants getInstance() {
        return instance;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }
}
