/*
 * Application entry point that forwards each lifecycle callback to the AqyApi singleton. Each
 * override calls super first, so ChannelApplication handles the event before AqyApi does.
 */
package com.meldatec.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.meldatec.apiadapter.channel.ChannelApplication;
import com.meldatec.baselibrary.util.MyLog;

public class AqyApplication extends ChannelApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MyLog.i("AqyApplication", "attachBaseContext");
        // Runs before onCreate, so AqyApi receives both the application and its base context
        // before initApplication is called.
        AqyApi.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.i("AqyApplication", "onConfigurationChanged");
        AqyApi.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.i("AqyApplication", "onCreate");

        AqyApi.getInstance().initApplication(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MyLog.i("AqyApplication", "onTerminate");

        AqyApi.getInstance().onTerminate(this);
    }

}
