package com.dralelin.sdk.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String readJsonFile(Context context, String fileName) {
        return ConfigFileUtils.readFile(context, fileName);
    }

    /**
     * The key's value as text, or null when the JSON can't be read or has no such key.
     */
    public static String getString(String json, String key) {
        try {
            return new JSONObject(json).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }
}
