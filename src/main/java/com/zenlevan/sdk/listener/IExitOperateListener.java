package com.zenlevan.sdk.listener;

/**
 * Called by the exit handler when the exit goes ahead.
 */
public interface IExitOperateListener {
    void excuteExit();
}
