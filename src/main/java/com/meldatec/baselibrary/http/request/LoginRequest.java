package com.meldatec.baselibrary.http.request;

import android.os.Handler;

import com.meldatec.baselibrary.http.entity.LoginEntity;

import org.json.JSONObject;

import java.util.Map;

/**
 * Platform login: message 3 with the LoginEntity, whose code tells success, or 4 with the error
 * text when no answer could be read.
 */
public class LoginRequest extends BaseRequest {

    public LoginRequest(Handler handler) {
        super(handler, 4);
    }

    public void post(Map<String, String> params) {
        send("/platform/login", params);
    }

    @Override
    void onAnswer(JSONObject json) {
        handler.obtainMessage(3, new LoginEntity(json)).sendToTarget();
    }
}
