/*
 * Runs a Facebook OAuth login in a WebView and returns the user's id and name to the caller.
 * showView builds the dialog URL from the stored app id. The WebViewClient watches for the
 * login-success redirect and cuts the access token out of it, and fetchUserInfo then asks the
 * Graph API for the profile. The reply goes through handler, which sets the result and finishes
 * the activity on the main thread, using result code GoogleLoginActivity.RESULT_LOGIN with the id
 * in the "token" extra.
 */
package com.zenlevan.sdk.activity;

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

import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.manager.HttpManager;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FbLoginActivity extends BaseActivity {
  private LayoutInflater inflater;
  private View rootView;
  /**
   * Set by showView, which onCreate calls before loadUrl reads this field.
   */
  String url;
  private Dialog loadingDialog;


  /**
   * Created with the no-argument Handler constructor during construction, so it is bound to the
   * main thread's looper.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      showLoading(FbLoginActivity.this, false);
      Bundle data = msg.getData();
        String id = data.getString("id");
        String nickname = data.getString("nickname");
      Intent it = new Intent();
      it.putExtra("token", id);
      it.putExtra("nickname", nickname);
      FbLoginActivity.this.setResult(GoogleLoginActivity.RESULT_LOGIN, it);
      FbLoginActivity.this.finish();
    }
  };


  /**
   * Resolves a resource by "type/name" at runtime, so "layout/fb" becomes package:layout/fb. It
   * returns 0 when no such resource exists.
   */
  public int getResourceId(String identity) {
    return this.getResources().getIdentifier(this.getPackageName() + ":" + identity, null, null);
  }

  private void showView(int id) {
    LogUtil.i("showView");
    rootView = inflater.inflate(id, null);
    rootView.setId(id);
    setContentView(rootView);
     // The app id comes from shared preferences under "fbappid", with an empty default. The
     // redirect and response_type=token make the token arrive inside the redirect URL.
     url = "https://www.facebook.com/v2.8/dialog/oauth?client_id=" + (String) SharedPreferencesUtil.getData("fbappid",
              "") +
            "&redirect_uri=https://www.facebook.com/connect/login_success.html&scope=email,public_profile&response_type" +
            "=token";
  }


  private View findViewByName(String viewName) {
    int id = getResourceId("id/" + viewName);
    return rootView.findViewById(id);
  }

  @Override
  @SuppressLint("NewApi")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inflater = this.getLayoutInflater();
    Window window = getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // requestWindowFeature has to run before the first setContentView, which happens in showView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    showView(getResourceId("layout/fb"));
    WebView webView = (WebView) findViewByName("webView1");
    WebSettings settings = webView.getSettings();
    //支援javascript
    settings.setDefaultTextEncodingName("utf-8");
    settings.setJavaScriptEnabled(true);
    // 设置可以支持缩放
    settings.setSupportZoom(true);
    settings.setUseWideViewPort(true);
    // 自适应屏幕
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    settings.setDomStorageEnabled(true); // 设置适应Html5
    settings.setBuiltInZoomControls(true);
    webView.loadUrl(url);
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For example, with login_success.html#access_token=ABC&expires_in=5183, index + 13 skips
        // the 13 characters of "access_token=", and the substring up to "&expires_in" is "ABC".
        if (url.indexOf("https://www.facebook.com/connect/login_success.html") != -1) {
          int index = url.indexOf("access_token=");
          if (index != -1) {
            int lastIndex = url.indexOf("&expires_in");
            String accessToken = url.substring(index + 13, lastIndex);
            fetchUserInfo(accessToken);
            // Returning false lets the WebView continue to the success page while the profile
            // request runs.
            return false;
          } else {
            view.loadUrl(url);
            return true;
          }
        } else {
          // Every other URL is reloaded in this same WebView and reported as handled.
          view.loadUrl(url);
          return true;
        }
      }

    });
  }


  /**
   * Only one dialog exists at a time. Hiding dismisses it and clears the field, so the next show
   * builds a new one, and any exception is swallowed.
   */
  private void showLoading(Activity activity, boolean isShow) {
    if (activity == null) {
      return;
    }
    try {
      if (isShow) {
        if (loadingDialog == null) {
          Resources res = activity.getResources();
          int layoutId = res.getIdentifier(activity.getPackageName() + ":layout/zo_loading_common", null, null);
          loadingDialog = new Dialog(activity);
          loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          loadingDialog.setContentView(layoutId);
          int textId = res.getIdentifier(activity.getPackageName() + ":id/zo_tv_content", null, null);
          TextView contentTV = loadingDialog.findViewById(textId);
          contentTV.setText("loading...");
          loadingDialog.setCancelable(false);
          loadingDialog.setCanceledOnTouchOutside(false);
          loadingDialog.show();
        }
      } else {
        if (loadingDialog != null) {
          loadingDialog.dismiss();
          loadingDialog = null;
        }
      }
    } catch (Exception ex) {

    }
  }

  public void fetchUserInfo(String mAccessToken) {
    System.out.println("进入post");
    showLoading(this, true);
    String url = "https://graph.facebook.com/me";
    HashMap<String, String> paramMap = new HashMap<>();
    paramMap.put("access_token", mAccessToken);
    // Results go through handler, so the UI work and finish run on the main thread whichever
    // thread the listener uses.
    HttpManager.HW_HTTP_MANAGER.get(url, paramMap, new HttpResponseListener() {
      @Override
      public void onResponseDataBack(String data) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        try {
          JSONObject jo = new JSONObject(data);
          // "id" becomes the token extra and "name" the nickname. optString gives "" for missing
          // keys, which LoginResultHandler then rejects.
          bundle.putString("id", jo.optString("id"));
          bundle.putString("nickname", jo.optString("name"));
          msg.setData(bundle);
          handler.sendMessage(msg);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onResponseDataEmpty(String data) {

      }

      @Override
      public void onRequestFail(int errorCode, String errorMsg) {
        // On failure the activity finishes without calling setResult, so the caller sees
        // RESULT_CANCELED.
        LogUtil.logReponseFail(url, errorCode, errorMsg);
        showLoading(FbLoginActivity.this, false);
        FbLoginActivity.this.finish();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reports resume and pause to the analytics agent so its session timing matches this screen.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
