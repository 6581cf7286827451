/*
 * Declares a single callback, onDestroy, for objects that must react when their owner is
 * destroyed.
 */
package com.zenlevan.sdk.callback;

public interface WebViewLifecycle {
    void onDestroy();
}
