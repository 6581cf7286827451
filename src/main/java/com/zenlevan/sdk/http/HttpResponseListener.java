package com.zenlevan.sdk.http;

/**
 * Result of an SDK request, delivered on the main thread.
 */
public interface HttpResponseListener {

    /**
     * Success with non-empty data.
     */
    void onResponseDataBack(String data);

    /**
     * Success with empty data.
     */
    void onResponseDataEmpty(String data);

    void onRequestFail(int errorCode, String errorMsg);
}
