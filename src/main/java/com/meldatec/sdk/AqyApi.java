/*
 * Gives the game one entry point to the platform and sends each call one of two ways. The listener
 * setters store each listener on its event singleton, and init, role submission and pay start
 * requests through those events to the platform server. Login, logout, exit and every Application
 * and Activity hook go straight to the channel through the MCHSDKReflection singleton. The class
 * keeps no state of its own: all of it lives in the events and in MCHSDKReflection. Set a listener
 * before starting the call whose result it should hear.
 */
package com.meldatec.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.entity.SdkInitParams;
import com.meldatec.baselibrary.event.ISdkExitListener;
import com.meldatec.baselibrary.event.ISdkInitListener;
import com.meldatec.baselibrary.event.ISdkLoginListener;
import com.meldatec.baselibrary.event.ISdkLogoutListener;
import com.meldatec.baselibrary.event.ISdkPayListener;
import com.meldatec.baselibrary.event.ISdkRoleListener;
import com.meldatec.baselibrary.interfaceevent.ExitEvent;
import com.meldatec.baselibrary.interfaceevent.InitEvent;
import com.meldatec.baselibrary.interfaceevent.PayCreateEvent;
import com.meldatec.baselibrary.interfaceevent.SubmitRoleEvent;
import com.meldatec.baselibrary.interfaceevent.UserLoginEvent;
import com.meldatec.baselibrary.interfaceevent.UserLogoutEvent;
import com.meldatec.baselibrary.reflection.MCHSDKReflection;
import com.meldatec.baselibrary.util.MyLog;

/**
 * The platform's API: the listeners are set on the event singletons, requests go through the
 * events to the platform server, and channel calls through MCHSDKReflection.
 */
public class AqyApi {

    /**
     * The private constructor and the holder class keep this to one instance.
     */
    private AqyApi() {
    }

    public static AqyApi getInstance() {
        return AqyApiHolder.instance;
    }

    /**
     * The JVM loads this nested class only on the first getInstance call, and class initialisation
     * creates the instance exactly once, even across threads.
     */
    private static class AqyApiHolder {
        private static final AqyApi instance = new AqyApi();
    }

    /**
     * These setters only pass the listener on; the event that later reports the result is the one
     * that calls it.
     */
    public void setSdkInitListener(ISdkInitListener listener) {
        InitEvent.getInstance().setmInitListener(listener);
    }

    public void setSdkLoginListener(ISdkLoginListener listener) {
        UserLoginEvent.getInstance().setmLoginListener(listener);
    }

    public void setSdkPayListener(ISdkPayListener listener) {
        PayCreateEvent.getInstance().setSdkPayListener(listener);
    }

    public void setSdkLogoutListener(ISdkLogoutListener listener) {
        UserLogoutEvent.getInstance().setSdkLogoutListener(listener);
    }

    public void setSdkExitListener(ISdkExitListener listener) {
        ExitEvent.getInstance().setSdkExitListener(listener);
    }

    public void setSdkRoleListener(ISdkRoleListener listener) {
        SubmitRoleEvent.getInstance().setSdkRoleListener(listener);
    }

    /**
     * MyLog.isDebug is a static flag, so it changes info and debug logging for every MyLog caller,
     * not just this SDK. It is set before startInit so that init's own logging already follows it.
     */
    public void init(Activity activity, boolean isDebug) {
        MyLog.isDebug = isDebug;
        InitEvent.getInstance().startInit(activity, null, new SdkInitParams());
    }

    /**
     * Login, logout and exit do not go through the UserLoginEvent, UserLogoutEvent or ExitEvent
     * here; the channel adapter behind MCHSDKReflection handles them directly.
     */
    public void login(Activity activity) {
        MCHSDKReflection.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        MCHSDKReflection.getInstance().logout(activity);
    }

    public void exit(Activity activity) {
        MCHSDKReflection.getInstance().exit(activity);
    }

    /**
     * The role goes to the platform server and to the channel; the role listener hears both.
     */
    public void submitRoleInfo(Activity activity, RolesInfo info) {
        // The same RolesInfo object goes first to the platform request and then to the channel.
        // Both calls start here without waiting for each other.
        SubmitRoleEvent.getInstance().submitRole(info);
        MCHSDKReflection.getInstance().submitRoleInfo(activity, info);
    }

    /**
     * A PayCreateEvent of its own keeps the activity for the channel's pay; results reach the
     * listener set on the singleton.
     */
    public void pay(Activity activity, GamePropsInfo info) {
        // Every pay builds a fresh event instead of using the singleton. Two pays in a row
        // therefore never share one stored activity.
        new PayCreateEvent(activity).startPayCreate(info);
    }

    /**
     * Only the Application reaches the channel; the base Context is not forwarded.
     */
    public void attachBaseContext(Application app, Context base) {
        MCHSDKReflection.getInstance().attachBaseContext(app);
    }

    public void initApplication(Application app) {
        MCHSDKReflection.getInstance().initApplication(app);
    }

    /**
     * This overload and the Activity overload below share a name. The static type of the first
     * argument picks which channel hook runs.
     */
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        MCHSDKReflection.getInstance().onConfigurationChanged(app, newConfig);
    }

    public void onTerminate(Application app) {
        MCHSDKReflection.getInstance().onTerminate(app);
    }

    /**
     * The remaining methods forward one Activity callback each. The game calls them from the
     * matching callback of its own activity.
     */
    public void handleIntent(Activity activity, Intent intent) {
        MCHSDKReflection.getInstance().handleIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MCHSDKReflection.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        MCHSDKReflection.getInstance().onBackPressed(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        MCHSDKReflection.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MCHSDKReflection.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onStart(Activity activity) {
        MCHSDKReflection.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        MCHSDKReflection.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        MCHSDKReflection.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        MCHSDKReflection.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        MCHSDKReflection.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        MCHSDKReflection.getInstance().onDestroy(activity);
    }
}
