package com.meldatec.baselibrary.event;

import com.meldatec.baselibrary.entity.SdkInitResult;

/**
 * Init result: error code 0 is success.
 */
public interface ISdkInitListener {

    void initResult(SdkInitResult sdkInitResult);
}
