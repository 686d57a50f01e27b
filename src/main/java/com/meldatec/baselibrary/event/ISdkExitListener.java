package com.meldatec.baselibrary.event;

/**
 * Exit result: 0 confirmed, else failed.
 */
public interface ISdkExitListener {

    void exitResult(int result);
}
