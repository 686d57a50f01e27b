/*
 * Sends role parameters that the caller has already built, unchanged; a success carries no
 * payload.
 */
package com.meldatec.baselibrary.http.request;

import android.os.Handler;

import org.json.JSONObject;

import java.util.Map;

/**
 * Platform role report: message 9 on success, 16 on failure.
 */
public class SubmitRoleRequest extends BaseRequest {

    public SubmitRoleRequest(Handler handler) {
        super(handler, 16);
    }

    public void post(Map<String, String> params) {
        send("/platform/role", params);
    }

    @Override
    void onAnswer(JSONObject json) {
        if (isSuccess(json)) {
            // Nothing from the reply is kept, so message 9 carries no object.
            handler.sendEmptyMessage(9);
        } else {
            fail(json.optString("msg"));
        }
    }
}
