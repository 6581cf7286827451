package com.zenlevan.sdk.http;

/**
 * A response as the SDK sees it: the server's errorCode (0 = success) and the data text, which
 * holds the error message when errorCode is not 0.
 */
public class ResponseData {

    private final int mErrorCode;
    private final String mData;

    public ResponseData(int errorCode, String data) {
        mErrorCode = errorCode;
        mData = data;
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
