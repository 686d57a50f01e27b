package com.dralelin.sdk.http;

/**
 * Answer of HttpManager.request, called on the request's own thread.
 */
public interface HttpCallback {

    void onSuccess(String response);

    void onFail();
}
