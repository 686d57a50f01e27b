package com.dralelin.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    /** The steps AimiSdkAccount.submitData takes: record today, and on a new day save and check. */
    @Test
    public void dateCheckerReportsOnlyANewDayAndKeepsTheFirstDate() {
        DateChecker checker = new DateChecker();
        List<Object> heard = new ArrayList<Object>();
        DateChecker.DateCheckListener listener = (same, first, current) -> heard.addAll(Arrays.asList(same, first, current));

        checker.recordDate(day(2024, 0, 31));
        assertFalse(checker.isSameDay());
        checker.saveFirstDate();
        checker.checkDate(listener);
        assertEquals(Arrays.asList(true, "2024-01-31", "2024-01-31"), heard);
        checker.recordDate(day(2024, 0, 31));
        assertTrue(checker.isSameDay());

        heard.clear();
        checker.recordDate(day(2024, 1, 1));
        assertFalse(checker.isSameDay());
        checker.saveFirstDate();
        checker.checkDate(listener);
        assertEquals(Arrays.asList(false, "2024-01-31", "2024-02-01"), heard);
        assertTrue(checker.isSameDay());

        checker.clear();
        assertFalse(checker.isSameDay());
    }

    @Test
    public void signIsUpperCaseMd5OfUtf8() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SignUtils.sign("abc"));
        assertEquals("A7BAC2239FCDCB3A067903D8077C4A07", SignUtils.sign("中文"));
    }

    @Test
    public void configWithoutExtraIsThePropertiesAlone() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ConfigFileUtils.readExtraConfig(context));
        assertEquals(Collections.singletonMap("appkey", "aqytestkey"),
                ConfigFileUtils.loadProperties(context, "aimi_config.properties"));
        assertTrue(ConfigFileUtils.loadProperties(context, "missing.properties").isEmpty());
    }

    @Test
    public void extraConfigOverridesAndAddsAndBadJsonAddsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> map = ConfigFileUtils.loadPropertiesWithExtra(context, "aimi_config.properties",
                "{\"appkey\":\"k2\",\"channelid\":7}");
        assertEquals("k2", map.get("appkey"));
        assertEquals("7", map.get("channelid"));
        assertEquals(Collections.singletonMap("appkey", "aqytestkey"),
                ConfigFileUtils.loadPropertiesWithExtra(context, "aimi_config.properties", "not json"));
    }

    private static Calendar day(int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date);
        return calendar;
    }
}
