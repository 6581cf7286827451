package com.zenlevan.sdk.listener;

/**
 * Facebook share result for the game.
 */
public interface ShareListener {

    void onSuccess(String result);

    void onFailure(String msg);

    void onCancel();
}
