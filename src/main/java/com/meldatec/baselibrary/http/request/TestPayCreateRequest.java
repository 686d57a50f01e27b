package com.meldatec.baselibrary.http.request;

import android.os.Handler;

import org.json.JSONObject;

/**
 * The test packet's order: the platform checks it and takes no payment. Message 5 with the
 * platform's text, or 7 with the error text.
 */
public class TestPayCreateRequest extends PayCreateRequest {

    public TestPayCreateRequest(Handler handler) {
        super(handler, 7, "/platform/pay/test");
    }

    @Override
    void onAnswer(JSONObject json) {
        if (isSuccess(json)) {
            handler.obtainMessage(5, json.optString("msg")).sendToTarget();
        } else {
            fail(json.optString("msg"));
        }
    }
}
