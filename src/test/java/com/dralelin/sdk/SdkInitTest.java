package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldatec.apiadapter.aiqiyou.ChannelSdkProxy;
import com.meldatec.baselibrary.reflection.ChannelManager;
import com.mchsdk.open.MCApiFactory;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
    }

    @Test
    public void initOnShippedSettingsReachesServerAndChannel() throws Exception {
        LocalServer server = SdkTestSupport.startServer();
        try {
            SdkTestSupport.Recorder recorder = SdkTestSupport.init();
            recorder.await(1);
            assertTrue(ChannelManager.getInstance().getChannel() instanceof ChannelSdkProxy);
            assertTrue(AimiSdkAccount.getInstance().isFunctionSupport("login"));
            assertEquals(DralelinSdk.getInstance().getContext(), MCApiFactory.getMCApi().getContext());
            assertEquals("aqytestkey", DralelinSdk.getInstance().getSDKVersionInfo().appkey);
            assertEquals("1001", DralelinSdk.getInstance().getCurrChannel());
        } finally {
            server.stop();
        }
    }

    @Test
    public void initWithoutServerFails() throws Exception {
        SdkTestSupport.Recorder recorder = SdkTestSupport.init();
        recorder.await(2);
        assertFalse(recorder.codes.contains(1));
    }

    @Test
    public void initWithDebugPluginsWhenNoConfigNamesAny() throws Exception {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        DralelinSdk.getInstance().addSDKListenerList(recorder);
        DralelinSdk.getInstance().init(Robolectric.buildActivity(NoAssetsActivity.class).setup().get());
        assertEquals(Collections.singletonList(1), recorder.codes);
        assertTrue(AimiSdkAccount.getInstance().isFunctionSupport("onProtocol"));
    }

    @Test
    public void pluginConfigReplacesDefaultsAndUnknownClassGivesNoPlugin() {
        PluginManager manager = PluginManager.getInstance();
        manager.registerDefaultPlugins();
        manager.loadPluginConfig(SdkTestSupport.newActivity());
        assertEquals(AQYUser.class.getName(), manager.getPluginClass(1));
        assertEquals(AQYPay.class.getName(), manager.getPluginClass(2));

        manager.plugins.put(2, "com.dralelin.sdk.NoSuchPay");
        assertNull(manager.createPlugin(2));
        assertNull(manager.createPlugin(7));
    }

    /** An activity whose assets hold none of the SDK's files. */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }
}
