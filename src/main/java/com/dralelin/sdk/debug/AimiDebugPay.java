/*
 * Payment implementation that logs its creation and hands each pay request, with the activity
 * given at construction, to the AimiDebugAdapter singleton.
 */
package com.dralelin.sdk.debug;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.AimiIPay;
import com.dralelin.sdk.base.AimiPayParams;

public class AimiDebugPay implements AimiIPay {
    private static final String TAG = "MTZXSDK";
    private Activity mActivity;

    public AimiDebugPay(Activity mActivity) {
        this.mActivity = mActivity;
        Log.e(TAG, "======生成AimiDebugPay");
    }


    @Override
    public void pay(AimiPayParams developerPayParam) {
        AimiDebugAdapter.getInstance().pay(developerPayParam, mActivity);
    }
}
