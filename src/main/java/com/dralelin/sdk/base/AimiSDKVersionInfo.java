package com.dralelin.sdk.base;

/**
 * From the asset aimi_sdk.json: the app id and the gateway's address (domain). The app key comes
 * from the SDK's config data.
 */
public class AimiSDKVersionInfo {
    public String appid;
    public String gateUrl;
    public String appkey;

    public AimiSDKVersionInfo(String appid, String domain) {
        this.appid = appid;
        this.gateUrl = domain;
    }
}
