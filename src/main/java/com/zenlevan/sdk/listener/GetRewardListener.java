package com.zenlevan.sdk.listener;

/**
 * Result of the share reward request.
 */
public interface GetRewardListener {

    void onSuccess(String result);

    void onFailure(String msg);

    void onCancel();
}
