package com.meldatec.baselibrary.event;

import com.meldatec.baselibrary.entity.SdkPayResult;

/**
 * Pay result: error code 0 is paid.
 */
public interface ISdkPayListener {

    void payResult(SdkPayResult sdkPayResult);
}
