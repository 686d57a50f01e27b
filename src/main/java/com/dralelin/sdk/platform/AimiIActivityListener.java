/*
 * Callbacks that mirror the game activity's lifecycle and system events, which DralelinSdk
 * forwards one to one to its single registered listener. Most of them receive the activity. The
 * permission, configuration and focus callbacks do not, so an implementation that needs an
 * activity there must keep its own.
 */
package com.dralelin.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game's activity lifecycle, handed on by DralelinSdk to the account plugin.
 */
public interface AimiIActivityListener {

    void onCreate(Bundle savedInstanceState, Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onBackPressed(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);
}
