package com.meldatec.baselibrary.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel file in the assets: the channel adapter's package and the super-splash flag
 * ("1" shows the channel's own splash).
 */
public class XGAssetsUtils {
    private static final XGAssetsUtils instance = new XGAssetsUtils();
    private static final String CHANNEL_FILE = "xg_channel.properties";

    public static XGAssetsUtils getInstance() {
        return instance;
    }

    public String getChannelName(Context context) {
        return read(context).getProperty("channel_name");
    }

    public String hasSuperSplash(Context context) {
        return read(context).getProperty("super_splash");
    }

    /**
     * Empty when the file is missing.
     */
    private Properties read(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(CHANNEL_FILE);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            MyLog.w("XGAssetsUtils", "no " + CHANNEL_FILE);
        }
        return properties;
    }
}
