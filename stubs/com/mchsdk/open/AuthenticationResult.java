// Stand-in for the channel SDK: written from ChannelSdkProxy's use only.
package com.mchsdk.open;

/** Real-name result; the SDK publishes status and birthday in static fields. */
public class AuthenticationResult {

    public static int AgeStatus;
    public static String UserBirthday;
}
