/*
 * Sends the manifest appid to the init path; BaseRequest hands the reply to onAnswer.
 */
package com.meldatec.baselibrary.http.request;

import android.os.Handler;

import com.meldatec.baselibrary.http.entity.InitEntity;
import com.meldatec.baselibrary.util.GetMetaData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform init: message 1 with an InitEntity, or 2 with the error text.
 */
public class InitRequest extends BaseRequest {

    public InitRequest(Handler handler) {
        // Message 2 is the failure for network errors, parse errors and non-200 replies.
        super(handler, 2);
    }

    public void post() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", GetMetaData.getInstance().getAppId());
        send("/platform/init", params);
    }

    @Override
    void onAnswer(JSONObject json) throws JSONException {
        if (isSuccess(json)) {
            // getJSONObject throws when data is missing or is not an object, and send turns that
            // into message 2 with its reply-error text.
            handler.obtainMessage(1, new InitEntity(json.getJSONObject("data"))).sendToTarget();
        } else {
            fail(json.optString("msg"));
        }
    }
}
