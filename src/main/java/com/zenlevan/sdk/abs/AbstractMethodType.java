/*
 * Base for web-page method types: the constructor captures each subclass's int type once into
 * mMethodType, page-finished and destroy hooks do nothing, and a back press is forwarded to the
 * optional listener.
 */
package com.zenlevan.sdk.abs;

import android.app.Activity;
import android.webkit.WebView;

import com.zenlevan.sdk.callback.WebOperateListener;
import com.zenlevan.sdk.callback.WebPageCallback;
import com.zenlevan.sdk.callback.WebViewLifecycle;

import java.io.Serializable;

public abstract class AbstractMethodType implements WebPageCallback, WebViewLifecycle, Serializable {
  public final int mMethodType;
  public WebOperateListener mOnWebOperateListener;
  protected AbstractMethodType() {
    // getMethodType runs here before any subclass field initializer, so it must return a value
    // that does not depend on subclass fields.
    this.mMethodType = getMethodType();
  }

  public abstract int getMethodType();

  public void setOnWebOperateListener(WebOperateListener onWebOperateListener) {
    this.mOnWebOperateListener = onWebOperateListener;
  }

  @Override
  public void webBackPress() {
    if (mOnWebOperateListener!=null){
      mOnWebOperateListener.onBack();
    }
  }

  @Override
  public void onWebViewClientPageFinished(Activity activity, WebView view) {

  }

  @Override
  public void onDestroy() {

  }


}
