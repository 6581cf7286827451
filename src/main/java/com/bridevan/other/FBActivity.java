/*
 * Runs a Facebook login inside a WebView and returns the signed-in user's Facebook id to the
 * calling activity. onCreate inflates the layout, and that step also builds the OAuth dialog URL
 * from the app id kept in shared preferences; onCreate then loads that URL. The WebViewClient
 * watches each navigation. Once a redirect reaches the login success page carrying an access
 * token, post shows a loading dialog and asks the Graph API /me endpoint for the user. The id from
 * that reply goes through handler, which closes the dialog, sets result code 10012 with the id
 * under the extra token, and finishes.
 */
package com.bridevan.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bridevan.sdk.plugin.PluginFactory;
import com.elvishew.xlog.XLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FBActivity extends Activity {
    /**
     * Authorization URL that _showView fills in and onCreate loads, so _showView must run before
     * onCreate reads it.
     */
    String url;
    private LayoutInflater _inflater;
    /**
     * Loading dialog created lazily by _showLoading; it is null whenever no dialog is showing.
     */
    private Dialog _loadingView;
    private View _currentView;

    /**
     * Created with the activity on the UI thread, so its messages run there; msg.obj is expected
     * to hold the Facebook id sent by post.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            _showLoading(FBActivity.this, false);
            // Concatenating with an empty string turns a null obj into the text null instead of
            // throwing.
            String dataStr = msg.obj + "";
            Intent intent = new Intent();
            intent.putExtra("token", dataStr);
            // The caller receives the user id, not the access token, under the key token.
            setResult(10012, intent);
            finish();
        }
    };

    public int getRes(String ids) {
        Resources thisResources = this.getResources();
        // Looks a resource up by its full name, so getRes("layout/fb") asks for
        // <package>:layout/fb; getIdentifier returns 0 when no such resource exists.
        return thisResources.getIdentifier(this.getPackageName() + ":" + ids, null, null);
    }

    /**
     * 显示
     *
     * @param layoutId 布局id
     */
    private void _showView(int layoutId) {
        XLog.i("showView");
        _currentView = _inflater.inflate(layoutId, null);
        _currentView.setId(layoutId);
        setContentView(_currentView);

        // Falls back to an empty app id when the setting was never stored, and the URL is still
        // built with it.
        String fb_app_id = getSharedPreferences("overseassdk_setting", Activity.MODE_PRIVATE).getString("facebook_app_id", "");

        // With response_type=token, Facebook puts the access token straight into the redirect URL,
        // which shouldOverrideUrlLoading below reads directly.
        url = "https://www.facebook.com/v2.8/dialog/oauth?client_id="
                + fb_app_id
                + "&redirect_uri=https://www.facebook.com/connect/login_success.html&scope=email,public_profile&response_type=token";
    }

    private View _findWidget(String widetName) {
        int id = getRes("id/" + widetName);
        // Searches only inside the view that _showView inflated, so it must be called after
        // _showView.
        return _currentView.findViewById(id);
    }

    @SuppressLint("NewApi")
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
        // Must come before the reads of url and webView1, because _showView both sets the content
        // view and fills in url; the no-title request above has to precede it, since Android
        // rejects window features once content is set.
        _showView(id);

        WebView mWebView = (WebView) _findWidget("webView1");

        WebSettings webSettings = mWebView.getSettings();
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
        webSettings.setBuiltInZoomControls(true);

        mWebView.loadUrl(url);

        // Every navigation passes through here. Pages other than a success redirect carrying a
        // token are loaded into the same view and reported as handled by returning true.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断url
                if (url.startsWith("https://www.facebook.com/connect/login_success.html")) {
                    int tokenIdIndex = url.indexOf("access_token=");
                    if (tokenIdIndex != -1) {
                        // The token is the text between access_token= and &expires_in. For
                        // ...#access_token=ABC&expires_in=3600, the start is the match index plus
                        // 13, the length of access_token=, which gives ABC.
                        String accessToken = url.substring(tokenIdIndex + 13, url.indexOf("&expires_in"));
                        post(accessToken);
                    } else {
                        // A success redirect without a token is loaded like any other page, so the
                        // login page stays open.
                        view.loadUrl(url);
                        return true;
                    }
                } else {
                    view.loadUrl(url);
                    return true;
                }
                // Reached only after a token was posted; returning false lets the WebView go on
                // loading the success page itself.
                return false;
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void _showLoading(Activity ctx, boolean isShow) {
        // A null ctx does nothing. Any exception while building or closing the dialog is
        // swallowed, so a missing layout or text view means no dialog rather than a crash.
        if (ctx != null) {
            try {
                if (isShow) {
                    // Asking to show while a dialog already exists is a no-op, so repeated calls
                    // never stack dialogs.
                    if (_loadingView == null) {
                        Resources thisResource = ctx.getResources();

                        // 取得控件实例
                        int layoutId = thisResource.getIdentifier(ctx.getPackageName() + ":" + "layout/hw_loading_common",
                                null, null);
                        _loadingView = new Dialog(ctx);
                        // 设置无标题栏
                        _loadingView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        _loadingView.setContentView(layoutId);

                        int textViewId = thisResource.getIdentifier(ctx.getPackageName() + ":" + "id/hw_tv_content",
                                null, null);

                        TextView textView_loading = _loadingView.findViewById(textViewId);
                        textView_loading.setText("loading...");

                        // Back and outside touches cannot close it, so it stays until handler
                        // hides it.
                        _loadingView.setCancelable(false);
                        _loadingView.setCanceledOnTouchOutside(false);
                        _loadingView.show();
                    }
                } else {
                    if (_loadingView != null) {
                        _loadingView.dismiss();
                        // Clearing the field lets the next show build a fresh dialog.
                        _loadingView = null;
                    }
                }
            } catch (Exception exc) {

            }
        }
    }


    /**
     * 请求内容
     */
    public void post(String tokenid) {
        System.out.println("进入post");
        _showLoading(FBActivity.this, true);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("access_token", tokenid);
        // Sends GET <base>/me?access_token=<token>; the base comes from the SDK params, with the
        // public Graph host passed as the argument.
        httpClient.get(PluginFactory.getInstance().getSDKParams(this).getGraphUrl("https://graph.facebook.com") + "/me", param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only a non-null JSON reply that contains an id reaches handler; a JSONException
                // is only printed.
                if (response != null) {
                    try {
                        String dataStr = response.getString("id");

                        Message msg = new Message();
                        msg.obj = dataStr;
                        // Hands the id to handler, which finishes the activity with it.
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
