/*
 * Runs each request on a new thread. post builds a URL-encoded form body, sends it with the sign
 * entries as headers, and returns the reply text. request reports the outcome to the callback on
 * that same background thread, so callers must switch threads themselves, as OrderManager does.
 * Any exception, including a status other than 200 or a timeout, becomes onFail, and its cause is
 * only logged.
 */
package com.dralelin.sdk.http;

import android.util.Log;

import com.dralelin.sdk.utils.ConfigFileUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POSTs form parameters off the main thread, with the sign map as request headers. A reply other
 * than HTTP 200, or no reply, is onFail.
 */
public class HttpManager {
    private static final String TAG = "MTZXSDK";
    private static HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void request(final String url, final Map<String, String> params, final Map<String, String> sign,
                        final HttpCallback callback) {
        // A fresh thread is started for each call, with no pool or queue, so concurrent requests
        // run in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = post(url, params, sign);
                } catch (Exception e) {
                    Log.e(TAG, "request fail: " + url, e);
                    callback.onFail();
                    return;
                }
                // Called outside the try, so an exception thrown inside onSuccess is not turned
                // into onFail.
                callback.onSuccess(response);
            }
        }).start();
    }

    private String post(String url, Map<String, String> params, Map<String, String> sign) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped: {uid=null, amount=6} gives the body "amount=6", not
            // "uid=null&amount=6".
            if (entry.getValue() == null) {
                continue;
            }
            // An ampersand goes only between pairs; with a HashMap the order of the pairs is not
            // fixed.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 5 seconds to connect and 10 seconds to read; exceeding either throws, and request
            // then calls onFail.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> entry : sign.entrySet()) {
                if (entry.getValue() != null) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, such as 201 or 500, is thrown so that request reports onFail.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            return ConfigFileUtils.readStream(connection.getInputStream());
        } finally {
            // Runs on both success and failure, after the reply body has been read.
            connection.disconnect();
        }
    }
}
