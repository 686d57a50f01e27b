/*
 * Contract the account plugin implements. It covers login and the account actions that take the
 * current activity, float-window and protocol hooks, and the login result handed back.
 * isFuncitonSupport reports which of these names the plugin actually serves.
 */
package com.dralelin.sdk;

import android.app.Activity;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiRoleData;

/**
 * Account plugin (type 1) that AimiSdkAccount calls.
 */
public interface AimiIAccount {

    void login();

    void accountSwitch(Activity activity);

    void showBindAccount(Activity activity);

    void submitData(AimiRoleData roleData, Activity activity);

    void destoryFloatWindow(Activity activity);

    void showFloatWindow(Activity activity);

    void hideFloatWindow(Activity activity);

    void onProtocol(Activity activity);

    void exit(Activity activity);

    void logout(Activity activity);

    void pause(Activity activity);

    void setLoginResult(AimiLoginResult loginResult);

    boolean isFuncitonSupport(String function);
}
