package com.dralelin.sdk.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the SDK's files from the app's assets.
 */
public class ConfigFileUtils {
    /**
     * Optional JSON object whose entries override aimi_config.properties.
     */
    public static final String EXTRA_CONFIG = "aimi_extra_config.json";

    /**
     * The asset's text, or null when it is missing.
     */
    public static String readFile(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stream's text as UTF-8; the stream is closed.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    public static String readExtraConfig(Context context) {
        return readFile(context, EXTRA_CONFIG);
    }

    /**
     * The properties asset as a map; empty when it is missing.
     */
    public static Map<String, String> loadProperties(Context context, String fileName) {
        Map<String, String> map = new HashMap<String, String>();
        String text = readFile(context, fileName);
        if (text == null) {
            return map;
        }
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(text));
        } catch (IOException e) {
            return map;
        }
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name));
        }
        return map;
    }

    /**
     * The properties with the extra JSON's entries put over them; JSON that can't be read adds
     * nothing.
     */
    public static Map<String, String> loadPropertiesWithExtra(Context context, String fileName, String json) {
        Map<String, String> map = loadProperties(context, fileName);
        try {
            JSONObject extra = new JSONObject(json);
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, extra.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
