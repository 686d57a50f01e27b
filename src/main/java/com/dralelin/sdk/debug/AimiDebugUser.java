/*
 * Account implementation that forwards login, logout, switching, exit, protocol and role data to
 * the AimiDebugAdapter singleton. Constructing it initialises that adapter with DralelinSdk's
 * config data and registers an activity listener whose callbacks only log, except back press,
 * which also reports result code 15 through DralelinSdk.onResult. isFuncitonSupport answers from a
 * fixed list of method names, and the float window, pause, bind-account and login-result methods
 * do nothing.
 */
package com.dralelin.sdk.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dralelin.sdk.AimiIAccount;
import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.platform.AimiIActivityListener;
import com.dralelin.sdk.utils.AimiArrays;
import com.dralelin.sdk.utils.AimiStringUtils;

public class AimiDebugUser implements AimiIAccount {
    /**
     * Matched against the name passed to isFuncitonSupport, e.g. "login" is supported and "pay" is
     * not.
     */
    private String[] supportedMethods = {"login", "exit", "logout", "onProtocol", "submitData", "accountSwitch"};
    private static final String TAG = "MTZXSDK";
    private Activity mActivity;

    public AimiDebugUser(Activity mActivity) {
        this.mActivity = mActivity;
        Log.e(TAG, "======生成AimiDebugUser");
        // The adapter is initialised before the activity listener is registered.
        initSDK();
        DralelinSdk.getInstance().setActivityListener(new AimiIActivityListener() {
            @Override
            public void onNewIntent(Intent intent, Activity activity) {
                Log.e(TAG, "接入 onNewIntent 成功====");
            }

            @Override
            public void onResume(Activity activity) {
                Log.e(TAG, "接入 onResume 成功====");
            }

            @Override
            public void onRestart(Activity activity) {
                Log.e(TAG, "接入 onRestart 成功====");
            }

            @Override
            public void onDestroy(Activity activity) {
                Log.e(TAG, "接入 onDestroy 成功====");
            }

            @Override
            public void onBackPressed(Activity activity) {
                Log.e(TAG, "接入 onBackPressed 成功====");
                // Back press reports code 15 with this message; what happens next depends on
                // DralelinSdk's result handling.
                DralelinSdk.getInstance().onResult(15, "渠道不存在退出");
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.e(TAG, "接入 onRequestPermissionsResult 成功====");
            }

            @Override
            public void onStart(Activity activity) {
                Log.e(TAG, "接入 onStart 成功====");
            }

            @Override
            public void onPause(Activity activity) {
                Log.e(TAG, "接入 onPause 成功====");
            }

            @Override
            public void onStop(Activity activity) {
                Log.e(TAG, "接入 onStop 成功====");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                Log.e(TAG, "接入 onActivityResult 成功====");
            }

            @Override
            public void onCreate(Bundle savedInstanceState, Activity activity) {
                Log.e(TAG, "接入 onCreate 成功====");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.e(TAG, "接入 onConfigurationChanged 成功====");
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                Log.e(TAG, "接入 onWindowFocusChanged 成功====");
            }
        });
    }

    private void initSDK() {
        AimiDebugAdapter.getInstance().initSDK(mActivity, DralelinSdk.getInstance().getConfigData());
    }


    @Override
    public void accountSwitch(Activity activity) {
        AimiDebugAdapter.getInstance().switchUser(activity);
    }

    /**
     * Empty, like hideFloatWindow, pause, setLoginResult, showBindAccount and showFloatWindow
     * below.
     */
    @Override
    public void destoryFloatWindow(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {
        AimiDebugAdapter.getInstance().exit(activity);
    }

    @Override
    public void hideFloatWindow(Activity activity) {

    }

    @Override
    public boolean isFuncitonSupport(String fun) {
        // Whatever AimiStringUtils.isEmpty treats as empty returns false without consulting the
        // list.
        if (AimiStringUtils.isEmpty(fun)) {
            return false;
        }
        return AimiArrays.contain(supportedMethods, fun);
    }

    @Override
    public void login() {
        Log.i(TAG, "接入登录成功");
        // Uses the activity from construction, since login takes no argument.
        AimiDebugAdapter.getInstance().login(mActivity);

    }

    @Override
    public void logout(Activity activity) {
        Log.i(TAG, "接入登出成功");
        // Passes the activity from construction and ignores the one supplied, unlike
        // accountSwitch, exit, onProtocol and submitData, which pass the caller's activity.
        AimiDebugAdapter.getInstance().logout(mActivity);
    }

    @Override
    public void onProtocol(Activity activity) {
        AimiDebugAdapter.getInstance().onProtocol(activity);
    }

    @Override
    public void pause(Activity activity) {

    }

    @Override
    public void setLoginResult(AimiLoginResult aimiLoginResult) {

    }

    @Override
    public void showBindAccount(Activity activity) {

    }

    @Override
    public void showFloatWindow(Activity activity) {

    }

    @Override
    public void submitData(AimiRoleData developerRoleData, Activity activity) {
        AimiDebugAdapter.getInstance().submitData(developerRoleData, activity);
    }


}
