// Stand-in for the channel SDK: written from ChannelSdkProxy's use only.
package com.mchsdk.open;

/** Login result: mErrCode 1 is success, -1 is failure. */
public class GPUserResult {

    int mErrCode;
    int ageStatus;
    String birthday;
    String accountNo;
    String token;
    String extra_param;

    public int getmErrCode() {
        return mErrCode;
    }

    public int getAgeStatus() {
        return ageStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }

    public String getExtra_param() {
        return extra_param;
    }
}
