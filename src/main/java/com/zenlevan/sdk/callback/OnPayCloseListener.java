package com.zenlevan.sdk.callback;

/**
 * Closes the pay page (called after the success or fail url).
 */
public interface OnPayCloseListener {
    void onPayClose();
}
