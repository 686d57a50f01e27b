/*
 * Adapts the channel's account functions to the AimiIAccount plugin interface. Construction first
 * initialises the channel adapter with DralelinSdk's config data. It then installs an activity
 * listener on DralelinSdk, so from then on the game's lifecycle calls reaching DralelinSdk are
 * forwarded to AqyApi. Login, account switch, role submit, exit and logout are passed to the
 * AQYSDKAdapter singleton. isFuncitonSupport answers from a fixed name list, and the remaining
 * interface methods do nothing.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.platform.AimiIActivityListener;
import com.dralelin.sdk.utils.AimiArrays;
import com.dralelin.sdk.utils.AimiStringUtils;
import com.meldatec.sdk.AqyApi;

/**
 * The aiqiyou account plugin: account calls go to AQYSDKAdapter, and the activity lifecycle goes
 * on to AqyApi and so to the channel.
 */
public class AQYUser implements AimiIAccount {
    /**
     * The names AQYSDKAdapter serves.
     */
    private String[] supportedMethods = {"login", "exit", "logout", "submitData", "accountSwitch"};
    /**
     * The activity given at construction; login and the two lifecycle callbacks that carry no
     * activity argument use it.
     */
    private Activity mActivity;

    public AQYUser(Activity mActivity) {
        this.mActivity = mActivity;
        // getConfigData returns whatever DralelinSdk.init stored, so building this plugin before
        // init has loaded the config hands the adapter null.
        AQYSDKAdapter.getInstance().initSDK(mActivity, DralelinSdk.getInstance().getConfigData());
        // DralelinSdk keeps a single activity listener, so this replaces any listener set earlier,
        // and the last one set receives every lifecycle call.
        DralelinSdk.getInstance().setActivityListener(new AimiIActivityListener() {
            // Creation and window focus are not forwarded; these two hooks are left empty.
            @Override
            public void onCreate(Bundle savedInstanceState, Activity activity) {
            }

            @Override
            public void onStart(Activity activity) {
                AqyApi.getInstance().onStart(activity);
            }

            @Override
            public void onRestart(Activity activity) {
                AqyApi.getInstance().onRestart(activity);
            }

            @Override
            public void onResume(Activity activity) {
                AqyApi.getInstance().onResume(activity);
            }

            @Override
            public void onPause(Activity activity) {
                AqyApi.getInstance().onPause(activity);
            }

            @Override
            public void onStop(Activity activity) {
                AqyApi.getInstance().onStop(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                AqyApi.getInstance().onDestroy(activity);
            }

            @Override
            public void onNewIntent(Intent intent, Activity activity) {
                // AqyApi takes the activity first here, the reverse of the listener's argument
                // order; onActivityResult below does the same.
                AqyApi.getInstance().handleIntent(activity, intent);
            }

            @Override
            public void onBackPressed(Activity activity) {
                AqyApi.getInstance().onBackPressed(activity);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                AqyApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // The permission and configuration callbacks carry no activity, so the activity
                // stored by the constructor is used instead.
                AqyApi.getInstance().onRequestPermissionsResult(AQYUser.this.mActivity, requestCode, permissions, grantResults);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                AqyApi.getInstance().onConfigurationChanged(AQYUser.this.mActivity, newConfig);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }
        });
    }

    @Override
    public void login() {
        // Unlike the other account calls, login uses the stored activity rather than a parameter,
        // and reads the config data again at call time.
        AQYSDKAdapter.getInstance().login(mActivity, DralelinSdk.getInstance().getConfigData());
    }

    @Override
    public void accountSwitch(Activity activity) {
        AQYSDKAdapter.getInstance().switchAccount(activity);
    }

    @Override
    public void submitData(AimiRoleData roleData, Activity activity) {
        AQYSDKAdapter.getInstance().submitData(roleData, activity);
    }

    @Override
    public void exit(Activity activity) {
        AQYSDKAdapter.getInstance().exit(activity);
    }

    @Override
    public void logout(Activity activity) {
        AQYSDKAdapter.getInstance().logout(activity);
    }

    @Override
    public boolean isFuncitonSupport(String function) {
        // Null or empty names are answered false before the array is searched.
        if (AimiStringUtils.isEmpty(function)) {
            return false;
        }
        // Exact, case-sensitive match: "login" is supported, while "Login" or "showFloatWindow"
        // are not.
        return AimiArrays.contain(supportedMethods, function);
    }

    /**
     * This and the methods below accept the call and do nothing; none of their names is in
     * supportedMethods.
     */
    @Override
    public void showBindAccount(Activity activity) {
    }

    @Override
    public void destoryFloatWindow(Activity activity) {
    }

    @Override
    public void showFloatWindow(Activity activity) {
    }

    @Override
    public void hideFloatWindow(Activity activity) {
    }

    @Override
    public void onProtocol(Activity activity) {
    }

    @Override
    public void pause(Activity activity) {
    }

    @Override
    public void setLoginResult(AimiLoginResult loginResult) {
    }
}
