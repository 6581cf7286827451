package com.zenlevan.sdk.listener;

/**
 * Upload or report outcome.
 */
public interface IUploadListener {

    void onSuccess(String result);

    /**
     * The request failed or the server refused it.
     */
    void onFailure(String msg);

    /**
     * The answer could not be handled.
     */
    void onError(String error);
}
