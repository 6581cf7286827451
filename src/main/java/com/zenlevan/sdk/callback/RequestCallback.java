package com.zenlevan.sdk.callback;

/**
 * HTTP callback with a hook that runs after every outcome.
 */
public interface RequestCallback extends HttpResponseListener {
    void onRequestFinish();
}
