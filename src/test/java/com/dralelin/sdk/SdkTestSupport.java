package com.dralelin.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Looper;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.debug.AimiDebugAdapter;
import com.dralelin.sdk.debug.AimiDebugFloatingWindow;
import com.dralelin.sdk.platform.AimiSdkResultListener;
import com.dralelin.sdk.utils.DateChecker;
import com.mchsdk.open.MCApiFactory;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/**
 * Shared by the tests: a fresh SDK per test, the local server stand-in, a game listener that
 * records what it hears, and a wait that runs the main looper while requests answer.
 */
public final class SdkTestSupport {
    public static final int PORT = 18650;
    public static final String APPKEY = "aqytestkey";

    private SdkTestSupport() {
    }

    public static LocalServer startServer() throws Exception {
        return new LocalServer(PORT, APPKEY).start();
    }

    /** Drops the SDK's singletons so that each test starts as a new game would. */
    public static void resetSdk() throws Exception {
        for (Class<?> cls : new Class<?>[]{DralelinSdk.class, PluginManager.class, AimiSdkAccount.class,
                AimiSdkPay.class, AQYSDKAdapter.class, AimiDebugAdapter.class, AimiDebugFloatingWindow.class,
                OrderManager.class, DateChecker.class}) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.getType() == cls && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        MCApiFactory.getMCApi().reset();
    }

    public static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * An activity whose assets are the shipped ones less the plugin config, so that the
     * defaults, the debug plugins, stand.
     */
    public static Activity noPluginConfigActivity() {
        return Robolectric.buildActivity(NoPluginConfigActivity.class).setup().get();
    }

    public static class NoPluginConfigActivity extends Activity {
        private static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            if (assets == null) {
                try {
                    File apk = File.createTempFile("noplugins", ".ap_");
                    ZipFile in = new ZipFile("target/aqy.ap_");
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
                    for (ZipEntry entry : Collections.list(in.entries())) {
                        if (!entry.getName().equals("assets/aimi_plugin_config.xml")) {
                            out.putNextEntry(new ZipEntry(entry.getName()));
                            out.write(in.getInputStream(entry).readAllBytes());
                        }
                    }
                    out.close();
                    in.close();
                    assets = new AssetManager();
                    assets.addAssetPath(apk.getPath());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return assets;
        }
    }

    /** Inits the SDK on a new activity with a recording listener added first. */
    public static Recorder init() {
        Recorder recorder = new Recorder();
        DralelinSdk.getInstance().addSDKListenerList(recorder);
        DralelinSdk.getInstance().init(newActivity());
        return recorder;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** The game's listener: every result it hears, as "code:msg" lines. */
    public static class Recorder implements AimiSdkResultListener {
        public final List<Integer> codes = new ArrayList<Integer>();
        public final List<Integer> payCodes = new ArrayList<Integer>();
        public final List<Integer> switchCodes = new ArrayList<Integer>();
        public final List<AimiLoginResult> logins = new ArrayList<AimiLoginResult>();

        @Override
        public void onResult(int code, String msg) {
            codes.add(code);
        }

        @Override
        public void onPayResult(AimiPayResult result) {
            payCodes.add(result.getErrorCode());
        }

        @Override
        public void onSwitchAccountResult(int code, AimiLoginResult loginResult, String msg) {
            switchCodes.add(code);
            if (loginResult != null) {
                logins.add(loginResult);
            }
        }

        @Override
        public void onLoginResult(AimiLoginResult loginResult) {
            logins.add(loginResult);
        }

        /** Waits until the code is heard. */
        public void await(final int code) throws Exception {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return codes.contains(code);
                }
            });
        }
    }
}
