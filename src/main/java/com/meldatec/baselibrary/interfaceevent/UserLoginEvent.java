/*
 * Turns a channel login into an SDK login result. startLogin takes the channel status and
 * parameters; for a test package it answers straight from those parameters, and otherwise it posts
 * them through LoginRequest. The main-looper handler routes the server reply to handleResult,
 * which checks the login switch set during initialisation and the response code. It then stores
 * the user and channel ids in LoginContants for later payment and role calls. Each path ends in
 * returnLoginResult with error code 0 or 1.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.SdkLoginResult;
import com.meldatec.baselibrary.event.ISdkLoginListener;
import com.meldatec.baselibrary.http.entity.LoginEntity;
import com.meldatec.baselibrary.http.request.LoginRequest;
import com.meldatec.baselibrary.util.GetMetaData;
import com.meldatec.baselibrary.util.MyLog;

import java.util.Map;

public class UserLoginEvent {
    private static final String TAG = "dyna_LoginEvent";

    private ISdkLoginListener mLoginListener;

    private UserLoginEvent() {

    }

    public static final UserLoginEvent getInstance() {
        return UserLoginEventHolder.instance;
    }


    private static class UserLoginEventHolder {
        private static final UserLoginEvent instance = new UserLoginEvent();
    }

    /**
     * Logging happens after delivery, and it is skipped along with delivery when there is no
     * listener or the result is null.
     */
    public void returnLoginResult(SdkLoginResult sdkLoginResult) {
        if (mLoginListener == null || sdkLoginResult == null) {
            return;
        }
        mLoginListener.loginResult(sdkLoginResult);

        MyLog.d(TAG, sdkLoginResult.toString());
        MyLog.d(TAG, "登录回调");
    }

    public void setmLoginListener(ISdkLoginListener mLoginListener) {
        this.mLoginListener = mLoginListener;
    }

    public void startLogin(int status, Map<String, String> loginParams) {
        // Any status other than 0 is treated as a failed channel login and gets a code-1 result
        // without a request.
        if (status == 0) {
            // The user id is stored before either branch runs, so it is already set while the
            // server login is pending, and a later failure does not clear it.
            LoginContants.getInstance().setUserId(loginParams.get("channel_uid"));
            if (GetMetaData.getInstance().isTestPacket()) {
                SdkLoginResult loginResult = new SdkLoginResult();
                loginResult.setErrorCode(0);
                loginResult.setUserId(loginParams.get("channel_uid"));
                loginResult.setToken(loginParams.get("token"));
                // Exactly "0" means not certified; any other value counts as certified.
                if (loginParams.get("user_certification").equals("0")) {
                    loginResult.setUserCertification(false);
                } else {
                    loginResult.setUserCertification(true);
                }
                loginResult.setUserBirthday(loginParams.get("user_birthday"));

                loginResult.setErrorMesage("登录成功");

                getInstance().returnLoginResult(loginResult);
            } else {
                // The status entry is removed from the caller's map before posting, so it is not
                // sent with the login form.
                loginParams.remove("status");
                LoginRequest loginRequest = new LoginRequest(mhandler);

                loginRequest.post(loginParams);
            }
        } else {
            SdkLoginResult loginResult = new SdkLoginResult();
            loginResult.setErrorCode(1);
            loginResult.setErrorMesage("登录失败");

            getInstance().returnLoginResult(loginResult);
        }
    }


    /**
     * Message what 3 carries a LoginEntity and what 4 an error string.
     */
    private final Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result;
            LoginEntity loginEntity;
            switch (msg.what) {
                case 3:
                    loginEntity = (LoginEntity) msg.obj;
                    handleResult(loginEntity);
                    break;
                case 4:
                    result = (String) msg.obj;
                    SdkLoginResult loginResult = new SdkLoginResult();
                    loginResult.setErrorCode(1);
                    loginResult.setErrorMesage(result);
                    getInstance().returnLoginResult(loginResult);
                    MyLog.w(TAG, result);
                    break;
                default:
                    break;
            }
        }
    };

    private void handleResult(LoginEntity loginEntity) {
        MyLog.w(TAG, loginEntity.toString());

        SdkLoginResult loginResult = new SdkLoginResult();

        // The switch is checked first, so a disabled login yields failure even for a "200"
        // response. Success also needs a registered listener; without one the result is marked
        // failed and no ids are stored.
        if (!LoginContants.getInstance().isLoginStatus()) {
            loginResult.setErrorCode(1);
            loginResult.setErrorMesage("当前登录已被禁用");
        } else if (mLoginListener != null && "200".equals(loginEntity.getCode())) {
            loginResult.setErrorCode(0);
            loginResult.setUserId(loginEntity.getUserId());
            loginResult.setToken(loginEntity.getToken());
            loginResult.setUserBirthday(loginEntity.getUserBirthday());
            loginResult.setUserCertification(loginEntity.isUserCertification());
            loginResult.setErrorMesage("登录成功");

            LoginContants.getInstance().setUserId(loginEntity.getUserId());
            // The channel user id is updated only when the reply has one, so an earlier value
            // otherwise stays. SubmitRoleEvent sends this value as channel_uid.
            if (!TextUtils.isEmpty(loginEntity.getChannelUid())) {
                LoginContants.getInstance().setChannelUserId(loginEntity.getChannelUid());
            }
        } else {
            loginResult.setErrorCode(1);
            loginResult.setErrorMesage("登录失败");
        }

        getInstance().returnLoginResult(loginResult);
    }

}
