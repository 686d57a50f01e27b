// Stand-in for the channel SDK: written from ChannelSdkProxy's use only.
package com.mchsdk.open;

/** Result of the exit dialog: 1 means exit confirmed. */
public class GPExitResult {

    public int mResultCode;
}
