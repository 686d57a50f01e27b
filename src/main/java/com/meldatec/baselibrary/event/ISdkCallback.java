package com.meldatec.baselibrary.event;

/**
 * Work to run, on the main thread where an activity is given.
 */
public interface ISdkCallback {

    void run();
}
