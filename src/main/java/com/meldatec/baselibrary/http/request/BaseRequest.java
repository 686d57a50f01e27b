package com.meldatec.baselibrary.http.request;

import android.os.Handler;

import com.dralelin.sdk.http.HttpCallback;
import com.dralelin.sdk.http.HttpManager;
import com.meldatec.baselibrary.util.GetMetaData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the platform server, whose address is the manifest setting that GetMetaData reads.
 * The answer is JSON with code "200" for success; it reaches the handler as a message, and a
 * failed request as the failure message with its text.
 */
abstract class BaseRequest {
    protected final Handler handler;
    private final int failWhat;

    BaseRequest(Handler handler, int failWhat) {
        this.handler = handler;
        this.failWhat = failWhat;
    }

    abstract void onAnswer(JSONObject json) throws JSONException;

    static boolean isSuccess(JSONObject json) {
        return "200".equals(json.optString("code"));
    }

    void send(String path, Map<String, String> params) {
        HttpManager.getInstance().request(GetMetaData.getInstance().getServerUrl() + path, params,
                new HashMap<String, String>(), new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            onAnswer(new JSONObject(response));
                        } catch (JSONException e) {
                            fail("服务器返回数据错误");
                        }
                    }

                    @Override
                    public void onFail() {
                        fail("网络请求失败");
                    }
                });
    }

    void fail(String msg) {
        handler.obtainMessage(failWhat, msg).sendToTarget();
    }
}
