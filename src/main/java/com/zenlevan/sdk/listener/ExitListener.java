package com.zenlevan.sdk.listener;

/**
 * Exit confirmed (code 1).
 */
public interface ExitListener {
    void onExitExecute(int code);
}
