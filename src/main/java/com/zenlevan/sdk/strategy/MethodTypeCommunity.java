/*
 * Community page: loads goCommunity.html, reports method type 4 and forwards page-finished and
 * back-press events to the web listener.
 */
package com.zenlevan.sdk.strategy;

import android.app.Activity;
import android.webkit.WebView;

import com.zenlevan.sdk.abs.AbstractMethodType;
import com.zenlevan.sdk.utils.UrlUtils;

/**
 * 社区
 */
public class MethodTypeCommunity extends AbstractMethodType {
	@Override
	public String generateSecondLevelUrl() {
		return UrlUtils.getSecondLevelUrlFromServer("goCommunity.html");
	}

	@Override
	public void onWebViewClientPageFinished(Activity activity,
			WebView webView) {
		// The listener may be unset, in which case the event is dropped.
		if (mOnWebOperateListener != null) {
			mOnWebOperateListener.onPageFinished();
		}
	}

	@Override
	public void webBackPress() {
		if (mOnWebOperateListener != null) {
			mOnWebOperateListener.onBackPressed();
		}
	}

	@Override
	public int getMethodType() {
		return 4;
	}
}
