package com.zenlevan.sdk.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Handles one kind of url the pay page navigates to.
 */
public interface PayWebUrlHandler {
    void operate(Context context, WebView view, String url);
}
