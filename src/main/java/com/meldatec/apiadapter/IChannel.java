/*
 * Declares the calls a channel adapter must handle: application lifecycle, account and payment
 * actions, and activity lifecycle callbacks. MCHSDKReflection forwards every one of them except
 * queryRealname to the method here with the same name and arguments.
 */
package com.meldatec.apiadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;

/**
 * A channel adapter. ChannelManager creates it from the channel name in the assets as
 * "<channel name>.ChannelSdkProxy".
 */
public interface IChannel {

    void attachBaseContext(Application app);

    void initApplication(Application application);

    /**
     * There are two overloads: this one takes the Application, and a second one further down takes
     * an Activity.
     */
    void onConfigurationChanged(Application app, Configuration newConfig);

    void onTerminate(Application application);

    void init(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    /**
     * Receives the platform's order, with its number and whether the channel takes the payment,
     * together with the item the game asked for.
     */
    void pay(Activity activity, PayCreateEntity createOrderInfo, GamePropsInfo gamePropsInfo);

    void submitRoleInfo(Activity activity, RolesInfo info);

    void queryRealname(Activity activity);

    void handleIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
