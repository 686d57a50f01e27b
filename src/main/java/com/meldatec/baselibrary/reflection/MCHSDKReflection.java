/*
 * A single front that passes each application, account, pay and activity-lifecycle call unchanged
 * to the channel that ChannelManager holds. It keeps no state and adds no checks, so getting the
 * arguments and their order right is up to the caller.
 */
package com.meldatec.baselibrary.reflection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.meldatec.apiadapter.IChannel;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;

/**
 * Hands each platform call on to the channel that ChannelManager created.
 */
public class MCHSDKReflection {

    private MCHSDKReflection() {
    }

    public static MCHSDKReflection getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final MCHSDKReflection instance = new MCHSDKReflection();
    }

    /**
     * Looked up on every call instead of being cached, so the call reaches the channel that
     * ChannelApplication creates in attachBaseContext; no call here may come before that creation.
     */
    private IChannel channel() {
        return ChannelManager.getInstance().getChannel();
    }

    public void attachBaseContext(Application app) {
        channel().attachBaseContext(app);
    }

    /**
     * Application-level calls take the Application; the activity calls below take the current
     * Activity.
     */
    public void initApplication(Application app) {
        channel().initApplication(app);
    }

    public void onConfigurationChanged(Application app, Configuration newConfig) {
        channel().onConfigurationChanged(app, newConfig);
    }

    public void onTerminate(Application app) {
        channel().onTerminate(app);
    }

    public void init(Activity activity) {
        channel().init(activity);
    }

    public void login(Activity activity) {
        channel().login(activity);
    }

    public void logout(Activity activity) {
        channel().logout(activity);
    }

    public void exit(Activity activity) {
        channel().exit(activity);
    }

    /**
     * Passes the platform's order, with its number and channel-pay flag, to the channel's pay
     * along with the item.
     */
    public void pay(Activity activity, PayCreateEntity entity, GamePropsInfo gamePropsInfo) {
        channel().pay(activity, entity, gamePropsInfo);
    }

    /**
     * Passes the role object as it is; checking it with dataNotEmpty is left to the caller.
     */
    public void submitRoleInfo(Activity activity, RolesInfo info) {
        channel().submitRoleInfo(activity, info);
    }

    public void handleIntent(Activity activity, Intent intent) {
        channel().handleIntent(activity, intent);
    }

    /**
     * Result and permission callbacks pass their codes and arrays through untouched, so the
     * channel sees the same request codes it used.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        channel().onBackPressed(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel().onConfigurationChanged(activity, newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * From here to onDestroy, each lifecycle method maps to the channel method of the same name.
     */
    public void onStart(Activity activity) {
        channel().onStart(activity);
    }

    public void onRestart(Activity activity) {
        channel().onRestart(activity);
    }

    public void onResume(Activity activity) {
        channel().onResume(activity);
    }

    public void onPause(Activity activity) {
        channel().onPause(activity);
    }

    public void onStop(Activity activity) {
        channel().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel().onDestroy(activity);
    }
}
