/*
 * Checks a payment request, then either creates a server order through OrderManager or hands the
 * request straight to the pay plugin. The checks run in order: params present, user logged in,
 * amount non-empty, numeric and above zero, then gateUrl set. The first failure reports code 11
 * and stops. init must have created the plugin before any payment reaches it.
 */
package com.dralelin.sdk;

import android.util.Log;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.utils.AimiStringUtils;

public class AimiSdkPay {
    private String TAG = "MTZXSDK";

    private static AimiSdkPay aimiSdkPay;
    private AimiIPay iPay;
    /**
     * Defaults to true, so orders are created through OrderManager; setNeedOrder(false) sends the
     * params directly to the plugin on the main thread.
     */
    private Boolean needOrder = true;

    public static AimiSdkPay getInstance() {
        if (null == aimiSdkPay) {
            aimiSdkPay = new AimiSdkPay();
        }
        return aimiSdkPay;
    }

    public void init() {
        iPay = (AimiIPay) PluginManager.getInstance().createPlugin(2);
        Log.e("MTZXSDK", "iPay 初始化成功！");
    }

    public void pay(final AimiPayParams payParams) {
        Log.e(TAG, "拉起PAY----");
        if (null == payParams) {
            Log.e(TAG, "payParams is empty");
            AimiPayResult result = new AimiPayResult(11, "支付参数不能为空");
            DralelinSdk.getInstance().onPayResult(result);
            return;
        }
        // A payment needs a login result held by DralelinSdk.
        if (null == DralelinSdk.getInstance().getLoginResult()) {
            Log.e(TAG, "cuid is empty");
            AimiPayResult result = new AimiPayResult(11, "用户必须登陆才能支付");
            DralelinSdk.getInstance().onPayResult(result);
            return;
        }
        String amount = payParams.getAmount();
        if (AimiStringUtils.isEmpty(amount)) {
            AimiPayResult result = new AimiPayResult(11, "支付金额不能为空");
            DralelinSdk.getInstance().onPayResult(result);
            return;
        }

        // -1.0 is only a placeholder, because a failed parse returns before money is read. "abc"
        // stops at the catch, while "0" and "-3" stop at the check below.
        double money = -1.0;
        try {
            money = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AimiPayResult result = new AimiPayResult(11, "支付金额必须为数字");
            DralelinSdk.getInstance().onPayResult(result);
            return;
        }
        if (money <= 0) {
            Log.e(TAG, "money <=0");
            AimiPayResult result = new AimiPayResult(11, "支付金额必须大于0");
            DralelinSdk.getInstance().onPayResult(result);
            return;
        }

        String gateUrl = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl;
        if (AimiStringUtils.isEmpty(gateUrl)) {
            Log.e(TAG, "gateUrl is null");
            DralelinSdk.getInstance().onResult(11, "支付金额必须大于0");
            return;
        }
        if (needOrder) {
            // Passes the role from the last AimiSdkAccount.submitData, which is null if no role
            // was submitted.
            OrderManager.getInstance().createOrder(AimiSdkAccount.getInstance().getRoleData(),
                    DralelinSdk.getInstance().getContext(), payParams, gateUrl, iPay);
        } else {
            DralelinSdk.getInstance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    iPay.pay(payParams);
                }
            });
        }
    }

    public void setNeedOrder(Boolean needOrder) {
        this.needOrder = needOrder;
    }

}
