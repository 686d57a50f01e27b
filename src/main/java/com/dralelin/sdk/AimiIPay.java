package com.dralelin.sdk;

import com.dralelin.sdk.base.AimiPayParams;

/**
 * Pay plugin (type 2) that AimiSdkPay calls.
 */
public interface AimiIPay {

    void pay(AimiPayParams payParams);
}
