/*
 * Three empty hooks, for success, cancel and an error message, which subclasses override as
 * needed.
 */
package com.bridevan.sdk.impl;

/**
 * 分享的回调接口
 */
public abstract class ShareCallback {
  public void onSuccess() {

  }

  public void onCancel() {

  }

  public void onError(String errStr) {

  }
}
