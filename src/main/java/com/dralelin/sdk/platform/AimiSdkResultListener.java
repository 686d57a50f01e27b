package com.dralelin.sdk.platform;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;

/**
 * What the game hears from the SDK; added with DralelinSdk.addSDKListenerList.
 */
public interface AimiSdkResultListener {

    void onResult(int code, String msg);

    void onPayResult(AimiPayResult result);

    void onSwitchAccountResult(int code, AimiLoginResult loginResult, String msg);

    void onLoginResult(AimiLoginResult loginResult);
}
