package com.meldatec.baselibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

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

    private Bundle metaData() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * A test packet skips the platform's init, logs in without it and pays through its test
     * order.
     */
    public boolean isTestPacket() {
        return metaData().getBoolean("meldatec_test_packet");
    }

    public String getServerUrl() {
        return metaData().getString("meldatec_server_url");
    }

    public String getAppId() {
        return String.valueOf(metaData().get("meldatec_appid"));
    }
}
