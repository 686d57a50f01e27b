/*
 * Creates payment orders for the game. startPayCreate rejects the call when no user id is stored
 * or the props fail their own check, then posts either a TestPayCreateRequest or a
 * PayCreateRequest. Replies land on one of two main-looper Handlers; the real one passes the order
 * through handleResult, which applies the payment switch set during initialisation. Orders marked
 * channel pay then go to the reflected SDK together with the props stored by startPayCreate. Every
 * outcome reaches the game through payCallBack on the shared instance, with error code 0 for
 * success and 1 for failure.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.constant.PayContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.SdkPayResult;
import com.meldatec.baselibrary.event.ISdkPayListener;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;
import com.meldatec.baselibrary.http.request.PayCreateRequest;
import com.meldatec.baselibrary.http.request.TestPayCreateRequest;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;

public class PayCreateEvent {
    private static final String TAG = "dyna_PayCreateEvent";
    private Activity mActivity;
    private ISdkPayListener sdkPayListener;

    /**
     * Holds the props of the latest startPayCreate call; handleResult reads it when the reply
     * arrives, so a second call before then replaces it.
     */
    private GamePropsInfo gamePropsInfo;

    private PayCreateEvent() {
    }

    /**
     * Builds an instance separate from the one returned by getInstance. Its results still go to
     * the singleton's listener, because every callback is made through getInstance().
     */
    public PayCreateEvent(Activity mActivity) {
        if (mActivity != null) {
            this.mActivity = mActivity;
        }
    }

    public static final PayCreateEvent getInstance() {
        return PayCreateEventHolder.instance;
    }


    private static class PayCreateEventHolder {
        private static final PayCreateEvent instance = new PayCreateEvent();
    }

    /**
     * Without a listener the result is only logged as a warning and then discarded.
     */
    public void payCallBack(SdkPayResult result) {
        if (sdkPayListener != null) {
            sdkPayListener.payResult(result);
        } else {
            MyLog.w(TAG, "未设置支付回调");
        }
    }

    public void setSdkPayListener(ISdkPayListener sdkPayListener) {
        this.sdkPayListener = sdkPayListener;
    }

    /**
     * The checks run in a fixed order: the server payment switch first, then the test-package
     * shortcut that reports success, then an empty order number. Only an order that passes all
     * three and is marked channel pay reaches the reflected SDK. An order not marked channel pay
     * produces no callback here.
     */
    private void handleResult(PayCreateEntity result) {
        if (!PayContants.getInstance().isPayStatus()) {
            SdkPayResult sdkPayResult = new SdkPayResult();
            sdkPayResult.setErrorCode(1);
            sdkPayResult.setErrorMesage("当前支付已被禁用");
            getInstance().payCallBack(sdkPayResult);
            return;
        }

        if (GetMetaData.getInstance().isTestPacket()) {
            SdkPayResult sdkPayResult = new SdkPayResult();
            sdkPayResult.setErrorCode(0);
            sdkPayResult.setErrorMesage("支付成功");
            getInstance().payCallBack(sdkPayResult);
            return;
        }

        if (TextUtils.isEmpty(result.getOrderNo())) {
            SdkPayResult sdkPayResult = new SdkPayResult();
            sdkPayResult.setErrorCode(1);
            sdkPayResult.setErrorMesage("支付失败，分发订单信息为空");
            getInstance().payCallBack(sdkPayResult);
            return;
        }
        if(result.isChannelPay()) {
            MCHSDKReflection.getInstance().pay(mActivity,result,gamePropsInfo);
        }
    }


    /**
     * Message what 5 carries a PayCreateEntity for handleResult; what 6 carries an error string
     * that becomes a code-1 result.
     */
    private final Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result;
            PayCreateEntity payCreateEntity;
            switch (msg.what) {
                case 5:
                    payCreateEntity = (PayCreateEntity) msg.obj;
                    handleResult(payCreateEntity);
                    break;
                case 6:
                    result = (String) msg.obj;
                    MyLog.w(TAG, result);
                    SdkPayResult sdkPayResult = new SdkPayResult();

                    sdkPayResult.setErrorCode(1);
                    sdkPayResult.setErrorMesage(result);
                    getInstance().payCallBack(sdkPayResult);

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Test replies carry only a string. What 5 reports it as a code-0 success, and any other what
     * reports it as a code-1 failure, so unknown message codes count as failures.
     */
    private final Handler mTestHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result;
            SdkPayResult sdkPayResult;
            switch (msg.what) {
                case 5:
                    sdkPayResult = new SdkPayResult();

                    sdkPayResult.setErrorCode(0);
                    sdkPayResult.setErrorMesage((String) msg.obj);
                    getInstance().payCallBack(sdkPayResult);
                    break;
                default:
                    result = (String) msg.obj;
                    sdkPayResult = new SdkPayResult();

                    sdkPayResult.setErrorCode(1);
                    sdkPayResult.setErrorMesage(result);
                    getInstance().payCallBack(sdkPayResult);

                    break;
            }
        }
    };


    public void startPayCreate(GamePropsInfo gamePropsInfo) {
        // The user id is stored by UserLoginEvent during login, so calling this before a login has
        // set it fails at once with code 1 and no request.
        if (TextUtils.isEmpty(LoginContants.getInstance().getUserId())) {
            SdkPayResult sdkPayResult = new SdkPayResult();

            sdkPayResult.setErrorCode(1);
            sdkPayResult.setErrorMesage("请先登录再进行支付");
            getInstance().payCallBack(sdkPayResult);
            return;
        }
        this.gamePropsInfo = gamePropsInfo;
        // dataNotEmpty returns the literal XGDataNotEmpty when the props pass; any other returned
        // string is treated as the problem text and sent back behind the prefix.
        String dataCheck = gamePropsInfo.dataNotEmpty();
        if (dataCheck.equals("XGDataNotEmpty")) {
            MyLog.i(TAG, "订单参数：验证完毕");
            if (GetMetaData.getInstance().isTestPacket()) {
                TestPayCreateRequest testPayCreateRequest = new TestPayCreateRequest(mTestHandler);

                testPayCreateRequest.post(gamePropsInfo);
            } else {
                PayCreateRequest payCreateRequest = new PayCreateRequest(mhandler);
                payCreateRequest.post(gamePropsInfo);
            }
        } else {

            SdkPayResult sdkPayResult = new SdkPayResult();
            sdkPayResult.setErrorCode(1);
            sdkPayResult.setErrorMesage("订单参数：" + dataCheck);
            getInstance().payCallBack(sdkPayResult);
            MyLog.i(TAG, "订单参数：" + dataCheck);
        }
    }
}
