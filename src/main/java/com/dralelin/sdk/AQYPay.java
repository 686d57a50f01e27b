package com.dralelin.sdk;

import android.app.Activity;

import com.dralelin.sdk.base.AimiPayParams;

/**
 * The aiqiyou pay plugin: the order goes to AQYSDKAdapter.
 */
public class AQYPay implements AimiIPay {
    private Activity mActivity;

    public AQYPay(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void pay(AimiPayParams payParams) {
        AQYSDKAdapter.getInstance().toSdkPay(payParams, mActivity);
    }
}
