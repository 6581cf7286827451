package com.zenlevan.sdk.http;

/**
 * A response as the SDK sees it: HTTP status, the server's errorCode (0 = success) and the data
 * text, which holds the error message when errorCode is not 0.
 */
public class ResponseData {

    private final int mHttpCode;
    private final int mErrorCode;
    private final String mData;

    public ResponseData(int httpCode, int errorCode, String data) {
        mHttpCode = httpCode;
        mErrorCode = errorCode;
        mData = data;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getData() {
        return mData;
    }

    public boolean isSuccess() {
        return mErrorCode == 0;
    }
}
