package com.zenlevan.sdk.abs;

/**
 * HTTP callback for requests whose data does not matter: data, empty or not, goes to
 * onResponseDataEmpty.
 */
public abstract class AbstractHttpCallback extends CallbackAdapter {

    @Override
    public void onResponseDataBack(String data) {
        onResponseDataEmpty(data);
    }
}
