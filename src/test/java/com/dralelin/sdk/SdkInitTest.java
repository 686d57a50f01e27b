/*
 * Init tests, kept apart from the channel tests because here each test decides for itself whether
 * the local server runs; setUp only clears the SDK singletons. They cover init on the shipped
 * settings, a failed init with no server, and init from the debug plugins when the assets have no
 * plugin config. The last test checks PluginManager on its own: the config overrides the defaults,
 * and an unknown class or id gives no plugin.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldatec.apiadapter.aiqiyou.ChannelSdkProxy;
import com.meldatec.baselibrary.reflection.ChannelManager;
import com.mchsdk.open.MCApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // The server is stopped in finally, so a failed assertion does not leave port 18650 taken
        // for the next test.
        LocalServer server = SdkTestSupport.startServer();
        try {
            SdkTestSupport.Recorder recorder = SdkTestSupport.init();
            recorder.await(1);
            assertTrue(ChannelManager.getInstance().getChannel() instanceof ChannelSdkProxy);
            assertTrue(AimiSdkAccount.getInstance().isFunctionSupport("login"));
            // The channel API received the activity the SDK kept as its context.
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
        // With no server, init reports 2 and never 1.
        assertFalse(recorder.codes.contains(1));
    }

    @Test
    public void initWithDebugPluginsWhenNoConfigNamesAny() throws Exception {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        DralelinSdk.getInstance().addSDKListenerList(recorder);
        DralelinSdk.getInstance().init(SdkTestSupport.noPluginConfigActivity());
        // The codes are checked without waiting, so with the debug plugins init reports exactly
        // one 1 before init returns.
        assertEquals(Collections.singletonList(1), recorder.codes);
        assertTrue(AimiSdkAccount.getInstance().isFunctionSupport("onProtocol"));
        assertEquals("http://127.0.0.1:18650", DralelinSdk.getInstance().getSDKVersionInfo().gateUrl);
    }

    @Test
    public void pluginConfigReplacesDefaultsAndUnknownClassGivesNoPlugin() {
        PluginManager manager = PluginManager.getInstance();
        // The defaults are registered first; the shipped config then replaces ids 1 and 2 with
        // AQYUser and AQYPay.
        manager.registerDefaultPlugins();
        manager.loadPluginConfig(SdkTestSupport.newActivity());
        assertEquals(AQYUser.class.getName(), manager.getPluginClass(1));
        assertEquals(AQYPay.class.getName(), manager.getPluginClass(2));

        // The plugins map is reachable directly because the test shares PluginManager's package.
        // Both a class that cannot be found and an id with no entry give null.
        manager.plugins.put(2, "com.dralelin.sdk.NoSuchPay");
        assertNull(manager.createPlugin(2));
        assertNull(manager.createPlugin(7));
    }
}
