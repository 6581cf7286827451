/*
 * Implements both RequestCallback methods shown here as no-ops, so subclasses override only the
 * ones they need.
 */
package com.zenlevan.sdk.abs;

import com.zenlevan.sdk.callback.RequestCallback;

public abstract class CallbackAdapter implements RequestCallback {

    @Override
    public void onResponseDataBack(String data) {
    }

    @Override
    public void onRequestFinish() {
    }
}
