/*
 * Pairs each SDK-side failure with a fixed numeric code and an English message, both read through
 * getters. Codes 1001 to 1006 cover tracking, init, order and Google payment checks, and codes
 * 2001 to 2005 cover the external wallet flow.
 */
package com.zenlevan.sdk.constant;

/**
 * SDK-side failures. Codes are kept apart from the server's errorCode values.
 */
public enum ErrorEnum {
    TRACK_STATUS_ERROR(1001, "track event answered status false"),
    INIT_PARAMS_IS_NULL(1002, "activity and InitListener must not be null"),
    ORDER_INFO_MISS(1003, "order info or order number is missing"),
    PAY_WAY_UNSPECIFIED(1004, "no pay way for this order"),
    GOOGLE_PAY_VERIFY_FAIL(1005, "the purchase does not match the order"),
    GOOGLE_SERVIVE_UNAVAILABLE(1006, "google play services are unavailable"),
    /**
     * The 2000 range belongs to the wallet payment steps, from a missing wallet config through to
     * the wallet reporting a failed payment.
     */
    MORNING_WALLETPAY_NO_CONFIG_ERROR(2001, "no wallet config"),
    MORNING_WALLETPAY_RECORD_PRODUCT_ERROR(2002, "failed to record the wallet order"),
    MORNING_WALLETPAY_UNINSTALL(2003, "the wallet app is not installed"),
    MORNING_WALLETPAY_COMPONENT_ERROR(2004, "failed to open the wallet app"),
    MORNING_WALLETPAY_PAY_FAIL(2005, "wallet payment failed");

    private final int mErrorCode;
    private final String mErrorMsg;

    ErrorEnum(int errorCode, String errorMsg) {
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
