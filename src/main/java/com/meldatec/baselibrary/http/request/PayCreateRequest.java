/*
 * Turns a GamePropsInfo plus the stored user id into order parameters and sends them. The path and
 * the failure code are fields, so TestPayCreateRequest reuses post with its own endpoint and
 * message 7.
 */
package com.meldatec.baselibrary.http.request;

import android.os.Handler;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.GamePropsInfo;
import com.meldatec.baselibrary.http.entity.PayCreateEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform order: message 5 with a PayCreateEntity, or 6 with the error text.
 */
public class PayCreateRequest extends BaseRequest {
    private final String path;

    public PayCreateRequest(Handler handler) {
        this(handler, 6, "/platform/pay");
    }

    PayCreateRequest(Handler handler, int failWhat, String path) {
        super(handler, failWhat);
        this.path = path;
    }

    public void post(GamePropsInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        // Read from LoginContants at send time, so login has to have set it before the order is
        // sent.
        params.put("user_id", LoginContants.getInstance().getUserId());
        params.put("props_id", info.getPropsId());
        params.put("props_name", info.getPropsName());
        // The price goes as decimal cents, so 600 is sent as "600".
        params.put("props_price", String.valueOf(info.getPropsPrice()));
        params.put("game_order_id", info.getGameOrderId());
        params.put("extend", info.getExtend());
        params.put("role_id", info.getRoleId());
        params.put("server_id", info.getServerId());
        send(path, params);
    }

    @Override
    void onAnswer(JSONObject json) throws JSONException {
        if (isSuccess(json)) {
            // A missing data object throws here, and send reports message 6 instead.
            handler.obtainMessage(5, new PayCreateEntity(json.getJSONObject("data"))).sendToTarget();
        } else {
            fail(json.optString("msg"));
        }
    }
}
