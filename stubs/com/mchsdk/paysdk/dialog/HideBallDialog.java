// Stand-in for the channel SDK: written from ChannelSdkProxy's use only.
package com.mchsdk.paysdk.dialog;

/** Floating ball dialog; only its static flag is used. */
public class HideBallDialog {

    public static boolean g;
}
