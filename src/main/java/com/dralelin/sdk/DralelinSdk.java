/*
 * Process-wide singleton holding the SDK's shared state: the activity passed to init, version
 * info, config data and the last login. init must run first, because getCurrChannel,
 * getCurrChannelName and the gateway code read the config and version info it loads. Results from
 * the plugins and from OrderManager fan out to every registered result listener. The game's
 * activity callbacks go to the single activity listener and are skipped until an account plugin
 * sets one.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiSDKVersionInfo;
import com.dralelin.sdk.platform.AimiIActivityListener;
import com.dralelin.sdk.platform.AimiSdkResultListener;
import com.dralelin.sdk.utils.AimiSDKConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry point: init, the results sent to every listener added, and the activity
 * lifecycle handed on to the listener that the account plugin set.
 */
public class DralelinSdk {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DralelinSdk instance;
    /**
     * Bound to the main looper, so runMainThread posts work to the UI thread whichever thread
     * calls it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners kept in order of registration; a listener added twice is called twice for each
     * result.
     */
    private final List<AimiSdkResultListener> listeners = new ArrayList<AimiSdkResultListener>();
    /**
     * Only one is held; a later setActivityListener call replaces the earlier listener.
     */
    private AimiIActivityListener activityListener;
    private Activity context;
    private AimiSDKVersionInfo versionInfo;
    private AimiSDKConfigData configData;
    /**
     * Set by every login and by each switch result that carries a login; OrderManager reads its
     * uid for gateway requests.
     */
    private AimiLoginResult loginResult;

    public static DralelinSdk getInstance() {
        if (instance == null) {
            instance = new DralelinSdk();
        }
        return instance;
    }

    /**
     * Loads the plugin config, version info and config data, then creates the account and pay
     * plugins; the account plugin reports the init result.
     */
    public void init(Activity activity) {
        this.context = activity;
        PluginManager pluginManager = PluginManager.getInstance();
        pluginManager.registerDefaultPlugins();
        pluginManager.loadPluginConfig(activity);
        versionInfo = pluginManager.loadVersionInfo(activity);
        // The loaded properties are passed through addChannelInfo with the application, and the
        // returned object is what getCurrChannel, getCurrChannelName and the plugins read.
        configData = pluginManager.addChannelInfo(activity.getApplication(),
                pluginManager.loadConfigData(activity));
        // The app key is copied only when version info was loaded. OrderManager's post reads appid
        // and gateUrl from this object, so gateway calls depend on it being present.
        if (versionInfo != null) {
            versionInfo.appkey = configData.get("appkey");
        }
        // The plugins are created last so they find the config and version info already set above.
        AimiSdkAccount.getInstance().init();
        AimiSdkPay.getInstance().init();
    }

    public void addSDKListenerList(AimiSdkResultListener listener) {
        listeners.add(listener);
    }

    public void setActivityListener(AimiIActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    public void onResult(int code, String msg) {
        // Iterates over a copy, so a listener that registers another listener during the callback
        // does not disturb the loop; the new listener is first called on the next result.
        for (AimiSdkResultListener listener : new ArrayList<AimiSdkResultListener>(listeners)) {
            listener.onResult(code, msg);
        }
    }

    public void onPayResult(AimiPayResult result) {
        for (AimiSdkResultListener listener : new ArrayList<AimiSdkResultListener>(listeners)) {
            listener.onPayResult(result);
        }
    }

    /**
     * A result that carries a login (the switch to a new account) becomes the current login.
     */
    public void onSwitchAccountResult(int code, AimiLoginResult result, String msg) {
        // A failed switch (a null result, as OrderManager sends with code 29) keeps the previous
        // login, but listeners are still told.
        if (result != null) {
            this.loginResult = result;
        }
        for (AimiSdkResultListener listener : new ArrayList<AimiSdkResultListener>(listeners)) {
            listener.onSwitchAccountResult(code, result, msg);
        }
    }

    public void onLoginResult(AimiLoginResult result) {
        // Stored before the listeners run, so a listener that calls getLoginResult already sees
        // the new login.
        this.loginResult = result;
        for (AimiSdkResultListener listener : new ArrayList<AimiSdkResultListener>(listeners)) {
            listener.onLoginResult(result);
        }
        // The account plugin is told of the login after all the game's listeners.
        AimiSdkAccount.getInstance().setLoginResult(result);
    }

    public void runMainThread(Runnable runnable) {
        // Runs later on the main thread even when called from it; the caller does not wait for the
        // runnable.
        mainHandler.post(runnable);
    }

    public AimiSDKVersionInfo getSDKVersionInfo() {
        return versionInfo;
    }

    public AimiLoginResult getLoginResult() {
        return loginResult;
    }

    public Activity getContext() {
        return context;
    }

    public AimiSDKConfigData getConfigData() {
        return configData;
    }

    /**
     * Needs init first: configData is null until init has loaded it.
     */
    public String getCurrChannel() {
        return configData.get("channelid");
    }

    public String getCurrChannelName() {
        return configData.get("channelname");
    }

    /**
     * Each lifecycle method below does nothing until an account plugin has set the activity
     * listener, and passes its arguments through unchanged.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        if (activityListener != null) {
            activityListener.onCreate(savedInstanceState, activity);
        }
    }

    public void onStart(Activity activity) {
        if (activityListener != null) {
            activityListener.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityListener != null) {
            activityListener.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityListener != null) {
            activityListener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityListener != null) {
            activityListener.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityListener != null) {
            activityListener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityListener != null) {
            activityListener.onDestroy(activity);
        }
    }

    public void onNewIntent(Intent intent, Activity activity) {
        if (activityListener != null) {
            activityListener.onNewIntent(intent, activity);
        }
    }

    public void onBackPressed(Activity activity) {
        if (activityListener != null) {
            activityListener.onBackPressed(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (activityListener != null) {
            activityListener.onActivityResult(requestCode, resultCode, data, activity);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityListener != null) {
            activityListener.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityListener != null) {
            activityListener.onWindowFocusChanged(hasFocus);
        }
    }
}
