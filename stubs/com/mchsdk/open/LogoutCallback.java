// Stand-in for the channel SDK: written from ChannelSdkProxy's use only.
package com.mchsdk.open;

/** Callback the stand-in SDK answers through. */
public interface LogoutCallback {

    void logoutResult(String result);
}
