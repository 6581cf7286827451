package com.zenlevan.sdk.b;

import android.content.Context;
import android.webkit.WebView;

/**
 * Handles one kind of url the pay page navigates to.
 */
public interface i {
    void operate(Context context, WebView view, String url);
}
