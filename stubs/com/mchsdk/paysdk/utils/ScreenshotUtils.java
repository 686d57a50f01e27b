// Stand-in for the channel SDK: written from ChannelSdkProxy's use only.
package com.mchsdk.paysdk.utils;

import android.content.Intent;

/** Screenshot helper; activity results are accepted and ignored. */
public class ScreenshotUtils {

    private static final ScreenshotUtils INSTANCE = new ScreenshotUtils();

    private ScreenshotUtils() {
    }

    public static ScreenshotUtils getInstance() {
        return INSTANCE;
    }

    public void ActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
