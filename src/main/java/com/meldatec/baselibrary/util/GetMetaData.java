package com.meldatec.baselibrary.util;

import android.content.Context;

import com.dralelin.sdk.utils.AimiMetaDataUtils;

/**
 * The platform's settings from the manifest's meta-data: the server's address, the app id and
 * whether this is a test packet. Read on each call from the application that init gave.
 */
public class GetMetaData {
    private static final GetMetaData instance = new GetMetaData();
    private Context context;

    public static GetMetaData getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * A test packet skips the platform's init, logs in without it and pays through its test
     * order.
     */
    public boolean isTestPacket() {
        return "true".equals(AimiMetaDataUtils.getApplicationMetaData(context, "meldatec_test_packet"));
    }

    public String getServerUrl() {
        return AimiMetaDataUtils.getApplicationMetaData(context, "meldatec_server_url");
    }

    public String getAppId() {
        return AimiMetaDataUtils.getApplicationMetaData(context, "meldatec_appid");
    }
}
