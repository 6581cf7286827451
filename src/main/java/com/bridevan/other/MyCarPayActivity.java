package com.bridevan.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvishew.xlog.XLog;

public class MyCarPayActivity extends Activity {
    private WebView webView;
    private LayoutInflater _inflater;
    private View _currentView;

    private Bundle bundle;

    /**
     * 获取资源id
     *
     * @param ids 资源名
     */
    public int getRes(String ids) {
        Resources thisResources = this.getResources();
        // Resolves <package>:<type>/<name>, so getRes("id/webView1") finds the WebView; the result
        // is 0 if no such resource exists.
        return thisResources.getIdentifier(this.getPackageName() + ":" + ids, null, null);
    }

    /**
     * 显示
     *
     * @param layoutId 布局id
     */
    private void _showView(int layoutId) {
        System.out.println("_showView222");
        _currentView = _inflater.inflate(layoutId, null);
        _currentView.setId(layoutId);
        setContentView(_currentView);
    }

    private View _findWidget(String widetName) {
        int id = getRes("id/" + widetName);
        // Searches only the view set by _showView, so it must be called after it.
        return _currentView.findViewById(id);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _inflater = getLayoutInflater();
        //隐藏键盘，防止键盘遮挡框
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //显示Activity对应布局
        int id = getRes("layout/fb");
        // The no-title request above must come before this setContentView call.
        _showView(id);
        // The launching Intent must carry extras, with the page URL under mycardTradeUrl.
        bundle = getIntent().getExtras();

        String url = bundle.getString("mycardTradeUrl");

        webView = (WebView) _findWidget("webView1");

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");//默认文本编码
        // 开启javascript执行
        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 让JavaScript自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 开启DOM存储
        webSettings.setDomStorageEnabled(true);

        XLog.i("支付url:" + url);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断url
                boolean isload = true;
                Uri uri = Uri.parse(url);
                boolean isHttp = "http".equalsIgnoreCase(uri.getScheme());
                String host = uri.getHost();
                if (isHttp && "fail".equalsIgnoreCase(host)) {
                    int msgIndex = url.indexOf("msg=");
                    String msg = url.substring(msgIndex + 4, url.length());
                    Intent intent = new Intent();
                    intent.putExtra("mycarType", "fail");
                    intent.putExtra("msg", msg);

                    XLog.i("支付失败 msg: %s", msg);

                    // Fail and success share result code 1113 and differ only in the mycarType
                    // extra.
                    setResult(1113, intent);
                    finish();
                } else {
                    if (isHttp && "success".equalsIgnoreCase(host)) {
                        XLog.i("支付成功");
                        Intent intent = new Intent();
                        intent.putExtra("mycarType", "success");

                        setResult(1113, intent);
                        finish();
                    } else {
                        // Ordinary pages are loaded here and reported as handled by returning
                        // true.
                        view.loadUrl(url);
                        isload = false;
                    }
                }
                // isload stays true in the fail and success branches, so those return false and
                // the WebView still loads that URL while the activity finishes.
                return !isload;
            }
        });
    }
}
