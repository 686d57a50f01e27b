package com.dralelin.sdk.utils;

import java.util.Map;

/**
 * The SDK's settings from aimi_config.properties, plus the channel id and name.
 */
public class AimiSDKConfigData {
    private final Map<String, String> data;

    public AimiSDKConfigData(Map<String, String> data) {
        this.data = data;
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String get(String key) {
        return data.get(key);
    }
}
