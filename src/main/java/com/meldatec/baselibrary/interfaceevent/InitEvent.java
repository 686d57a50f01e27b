/*
 * Runs SDK start-up. startInit records the activity and listener, then takes one of two paths. For
 * a test package it initialises the reflected channel SDK directly. Otherwise it posts an
 * InitRequest, and the reply arrives on a main-thread Handler. A successful reply copies the
 * login, payment and real-name switches into their shared singletons before the channel SDK is
 * initialised, while a failure becomes an SdkInitResult with error code 1 for the listener.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.constant.PayContants;
import com.meldatec.baselibrary.entity.SdkInitParams;
import com.meldatec.baselibrary.entity.SdkInitResult;
import com.meldatec.baselibrary.event.ISdkInitListener;
import com.meldatec.baselibrary.http.entity.InitEntity;
import com.meldatec.baselibrary.http.request.InitRequest;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;

public class InitEvent {
    private static final String TAG = "dyna_InitEvent";
    private Activity mActivity;
    private ISdkInitListener mInitListener;

    private InitEvent() {

    }

    /**
     * Lazy holder idiom: the instance is built on the first access to InitEventHolder, and class
     * loading makes that thread-safe without locking.
     */
    public static InitEvent getInstance() {
        return InitEventHolder.instance;
    }

    private static class InitEventHolder {
        private static final InitEvent instance = new InitEvent();
    }

    /**
     * The result is dropped silently when no listener has been registered or the result is null,
     * so callers get no signal in that case.
     */
    public void returnInitResult(SdkInitResult sdkInitResult) {
        if (mInitListener == null || sdkInitResult == null) {
            return;
        }
        mInitListener.initResult(sdkInitResult);
    }

    public void setmInitListener(ISdkInitListener mInitListener) {
        this.mInitListener = mInitListener;
    }

    /**
     * Bound to the main looper, so results reach the listener on the UI thread whatever thread
     * InitRequest replies from. Message what 1 carries an InitEntity and what 2 an error string,
     * while other codes are ignored.
     */
    private final Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            SdkInitResult sdkInitResult;
            InitEntity initEntity;
            switch (msg.what) {
                case 1:
                    initEntity = (InitEntity) msg.obj;
                    handleResult(initEntity);
                    break;
                case 2:
                    result = (String) msg.obj;
                    sdkInitResult = new SdkInitResult();
                    sdkInitResult.setErrorCode(1);
                    sdkInitResult.setErrorMesage(result);
                    getInstance().returnInitResult(sdkInitResult);
                    MyLog.w(TAG, "error:" + result);
                    break;
                default:
                    break;
            }
        }
    };

    private void handleResult(InitEntity initEntity) {
        MyLog.e(TAG, initEntity.toString());
        // These switches are read later by UserLoginEvent and PayCreateEvent, so they must be
        // stored before the game starts a login or a payment.
        LoginContants.getInstance().setLoginStatus(initEntity.isLoginStatus());
        PayContants.getInstance().setPayStatus(initEntity.isPayStatus());
        String usePlatformRealName = initEntity.getUsePlatformRealName();
        // The flag is true only for the exact string "1"; null, empty or any other value such as
        // "0" or "2" gives false.
        RealNameEvent.getInstance().setUseSdkRealName(!TextUtils.isEmpty(usePlatformRealName) && "1".equals(usePlatformRealName));

        // The channel SDK is initialised only after the switches are stored, and it uses the
        // activity kept by startInit.
        MCHSDKReflection.getInstance().init(mActivity);
    }

    public void startInit(Activity activity, ISdkInitListener initListener, SdkInitParams params) {
        // Null arguments keep the previously stored activity or listener instead of clearing them,
        // so a repeated call can pass null for either.
        if (activity != null) {
            this.mActivity = activity;
        }

        if (initListener != null) {
            this.mInitListener = initListener;
        }
        // Test packages skip the network request, so the login, pay and real-name switches keep
        // whatever values their singletons already hold.
        if (GetMetaData.getInstance().isTestPacket()) {
            MCHSDKReflection.getInstance().init(mActivity);
            return;
        }

        InitRequest request = new InitRequest(mhandler);
        request.post();
    }


}
