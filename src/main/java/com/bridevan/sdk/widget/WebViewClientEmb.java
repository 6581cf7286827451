package com.bridevan.sdk.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完成后执行 setData 设置的 JS 调用，把数据传给页面
 */
public class WebViewClientEmb extends WebViewClient {
    private String data;

    public void setData(WebView view, String jsCall) {
        data = jsCall;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (data != null) {
            view.loadUrl("javascript:" + data);
        }
    }
}
