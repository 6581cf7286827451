/*
 * Gives each network-layer failure a negative code from -1001 to -1006 and a short message, read
 * through two getters.
 */
package com.zenlevan.sdk.constant;

/**
 * Network-layer failures; negative so that they never equal a server errorCode.
 */
public enum NetErrorEnum {
    /**
     * The first two codes describe missing request input, a url or params; the other four describe
     * the call itself or its response.
     */
    REQUEST_EMPTY_URL(-1001, "empty url, unable "),
    REQUEST_EMPTY_DATA(-1002, "empty params"),
    REQUEST_FAILED(-1003, "request failed"),
    RESPONSE_HTTP_ERROR(-1004, "http error"),
    RESPONSE_DATA_EMPTY(-1005, "response data is empty"),
    RESPONSE_DATA_PARSE_ERROR(-1006, "response data parse error");

    private final int mErrorCode;
    private final String mErrorMsg;

    NetErrorEnum(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
