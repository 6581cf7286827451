/*
 * Shares a link to the host app's store listing through Facebook's ShareDialog and reports the
 * outcome to the server. onFacebookShare creates a fresh CallbackManager and registers the result
 * callback. The host must then forward activity results to onActivityResult so the dialog's result
 * reaches that callback. Success reports "Y", while cancel and error both report "N", and each
 * outcome also shows a short toast.
 */
package com.bridevan.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elvishew.xlog.XLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.bridevan.sdk.HuowuSdk;
import com.bridevan.sdk.impl.RequestCallback;

import org.json.JSONObject;

public class FaceBookShare {


    /**
     * Created anew on every share. Facebook delivers share results once the activity's
     * onActivityResult reaches it (HuowuSdk.onActivityResult -> onActivityResult here).
     */
    CallbackManager callbackManager;

    /**
     * Does nothing until onFacebookShare has run at least once, because callbackManager starts as
     * null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 分享功能
     */
    public void onFacebookShare(final Activity context, String contentTile) {

        // The store link is built from the calling activity's package name, so it points at
        // whichever app hosts this code. Only ActivityNotFoundException is caught; other runtime
        // exceptions from the builder or dialog propagate to the caller.
        try {
            // Replacing the field means onActivityResult forwards only to the latest manager, so
            // only the most recent dialog's callback receives results.
            callbackManager = CallbackManager.Factory.create();
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                    .setContentTitle(contentTile)
                    .build();
            ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    XLog.v("Fackbook 分享成功");
                    ToastUtil.showShort(context, "share success");
                    shareStatus(context, "Y");
                }

                @Override
                public void onCancel() {
                    XLog.v("Fackbook 取消分享");
                    shareStatus(context, "N");
                    ToastUtil.showShort(context, "share cancel");
                }

                @Override
                public void onError(FacebookException error) {
                    XLog.v("Fackbook 分享失败");
                    error.printStackTrace();
                    shareStatus(context, "N");
                    ToastUtil.showShort(context, "share error");
                }
            });
            shareDialog.show(content);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知服务端 是否分享成功
     *
     * @param shareSuccess Y:成功  N：取消或失败
     */
    private void shareStatus(final Activity context, String shareSuccess) {
        // roleId and roleName are sent as the literal strings shown, and the callback only
        // delegates to the base onResult.
        Bundle bundle = new Bundle();
        bundle.putString("shareSuccess", shareSuccess);
        bundle.putString("sharePlatform", "facebooke");
        bundle.putString("roleId", "roleID");
        bundle.putString("roleName", "roleName");
        HuowuSdk.getInstance().post(context, "shareStatus", bundle, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject result) {
                super.onResult(errorCode, result);

            }
        }, false);
    }
}
