package com.meldatec.apiadapter.channel;

import android.app.Application;
import android.content.Context;

import com.meldatec.baselibrary.reflection.ChannelManager;
import com.meldatec.baselibrary.util.GetMetaData;

/**
 * Creates the channel named in the assets as soon as the application has its context, before the
 * subclass calls AqyApi.
 */
public class ChannelApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GetMetaData.getInstance().init(this);
        ChannelManager.getInstance().initChannel(this);
    }
}
