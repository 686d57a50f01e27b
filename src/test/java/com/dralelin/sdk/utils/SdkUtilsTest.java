/*
 * Checks how ConfigFileUtils builds its config map. With no extra config, the map is the
 * properties asset alone. With extra JSON, its keys override and add to that map, while a string
 * that is not JSON leaves the properties unchanged.
 */
package com.dralelin.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void configWithoutExtraIsThePropertiesAlone() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ConfigFileUtils.readExtraConfig(context));
        assertEquals(Collections.singletonMap("appkey", "aqytestkey"),
                ConfigFileUtils.loadProperties(context, "aimi_config.properties"));
        // A missing asset gives an empty map rather than null.
        assertTrue(ConfigFileUtils.loadProperties(context, "missing.properties").isEmpty());
    }

    @Test
    public void extraConfigOverridesAndAddsAndBadJsonAddsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> map = ConfigFileUtils.loadPropertiesWithExtra(context, "aimi_config.properties",
                "{\"appkey\":\"k2\",\"channelid\":7}");
        assertEquals("k2", map.get("appkey"));
        // Non-string JSON values come back as strings, so 7 becomes "7".
        assertEquals("7", map.get("channelid"));
        assertEquals(Collections.singletonMap("appkey", "aqytestkey"),
                ConfigFileUtils.loadPropertiesWithExtra(context, "aimi_config.properties", "not json"));
    }
}
