package com.zenlevan.sdk.callback;

/**
 * Implemented by the web container.
 */
public interface WebOperateListener {

    /**
     * Go back in the page, or close it.
     */
    void onBack();

    void onPageFinished();

    void onBackPressed();
}
