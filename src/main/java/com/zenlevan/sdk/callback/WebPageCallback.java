/*
 * Each page builds its own second-level url, handles the back key and acts once its WebView
 * finishes loading.
 */
package com.zenlevan.sdk.callback;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Per-page url and WebView hooks.
 */
public interface WebPageCallback {

    String generateSecondLevelUrl();

    void webBackPress();

    void onWebViewClientPageFinished(Activity activity, WebView view);
}
