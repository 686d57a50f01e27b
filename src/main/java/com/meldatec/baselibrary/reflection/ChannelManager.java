/*
 * Singleton that picks and loads the channel SDK adapter by reflection. initChannel reads a
 * channel package name and a super-splash flag through XGAssetsUtils, then loads
 * <package>.ChannelSdkProxy. It prefers that class's static getInstance() and falls back to its
 * no-arg constructor, keeping the result as the IChannel. hasSuperSplash and startActivity rely on
 * the values initChannel stores. Until initChannel runs, getChannel returns null and
 * hasSuperSplash returns false.
 */
package com.meldatec.baselibrary.reflection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.meldatec.apiadapter.IChannel;
import com.meldatec.baselibrary.util.MyLog;
import com.meldatec.baselibrary.util.XGAssetsUtils;

import java.lang.reflect.Method;

public class ChannelManager {


    private String TAG = "ExtendManager";
    private String channel_name, hasSuperSplash;

    private IChannel channel;

    /**
     * Uses the holder idiom: the instance is created when InstanceHolder is first initialized, on
     * the first call, and the JVM makes that initialization thread-safe.
     */
    public final static ChannelManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ChannelManager instance = new ChannelManager();
    }

    public IChannel getChannel() {
        return channel;
    }

    /**
     * Only the exact string "1" counts; null, empty, "true" or " 1" all give false.
     */
    public boolean hasSuperSplash() {
        if (!TextUtils.isEmpty(hasSuperSplash) && hasSuperSplash.equals("1"))
            return true;
        return false;
    }

    public void initChannel(Application app) {
        MyLog.d(TAG, "initChannel");
        channel_name = XGAssetsUtils.getInstance().getChannelName(app);
        hasSuperSplash = XGAssetsUtils.getInstance().hasSuperSplash(app);

        // With no configured name, the class loaded is
        // com.meldatec.apiadapter.channel.ChannelSdkProxy.
        if (TextUtils.isEmpty(channel_name))
            channel_name = "com.meldatec.apiadapter.channel";
        if (!TextUtils.isEmpty(channel_name)) {
            String class_name = channel_name + ".ChannelSdkProxy";
            if (TextUtils.isEmpty(class_name)) {
                MyLog.e(TAG, "invokeGetInstance: the class_name is blank");
                return;
            }

            Class<?> clazz = null;
            try {
                clazz = Class.forName(class_name);
            } catch (ClassNotFoundException e) {
                MyLog.e(TAG, "invokeGetInstance: do not find " + class_name);
            }
            // If the class was not found, clazz is null. The call below then throws, that is
            // caught, and channel stays null. Failures are only logged.
            try {
                Method method_getInstance = clazz.getDeclaredMethod("getInstance");
                // setAccessible lets a non-public getInstance be called; invoke(null) passes no
                // receiver, so the method must be static.
                method_getInstance.setAccessible(true);
                this.channel = (IChannel) method_getInstance.invoke(null);
            } catch (NoSuchMethodException e) {
                // Reached only when the class declares no getInstance, so the class then needs an
                // accessible no-arg constructor.
                try {
                    this.channel = (IChannel) clazz.newInstance();
                } catch (Exception e1) {
                    MyLog.e(TAG, "clazz.newInstance(): do not find " + class_name);
                }
            } catch (Exception e) {
                MyLog.e(TAG, "clazz.getInstance(): do not find " + class_name);
            }
            if (this.channel == null)
                MyLog.e(TAG, class_name + " is not empty.");
        }

    }

    public void startActivity(Activity context, int activity_code) {
        try {
            // The class name comes from the channel_name set in initChannel. Any failure, such as
            // the class being absent, is caught and printed, so no activity starts.
            Class<?> clazz = Class.forName(channel_name + ".ChannelSplashActivity");
            Intent intent = new Intent(context, clazz);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
