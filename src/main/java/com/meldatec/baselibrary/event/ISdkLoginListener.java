package com.meldatec.baselibrary.event;

import com.meldatec.baselibrary.entity.SdkLoginResult;

/**
 * Login result: error code 0 is success.
 */
public interface ISdkLoginListener {

    void loginResult(SdkLoginResult sdkLoginResult);
}
