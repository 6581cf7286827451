/*
 * Shares to Facebook as a link through the Facebook ShareDialog in web mode, and after a
 * successful share can ask the game server to deliver a share reward. With a ShareParam, it first
 * picks an image: a supplied screenshot file, then a file path, then a full-screen screenshot it
 * takes and compresses. It uploads that image with the share data and uses the URL the server
 * returns as the shared link. Without a ShareParam the given URL is shared directly and no reward
 * is requested. Each dialog registers its callbacks on the static CallbackManager, so the host
 * activity must pass its onActivityResult calls here for any result to arrive.
 */
package com.zenlevan.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zenlevan.sdk.callback.HttpResponseListener;
import com.zenlevan.sdk.bean.ShareParam;
import com.zenlevan.sdk.listener.GetRewardListener;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.listener.ShareListener;
import com.zenlevan.sdk.manager.HttpManager;
import com.zenlevan.sdk.manager.StatisticsManager;
import com.zenlevan.sdk.net.OkHttpManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fb分享工具
 */
public class FbShareUtil {

    /**
     * Outcome reported to StatisticsManager; a cancelled share is also reported as a failure, as
     * the dialog's onCancel shows.
     */
    public enum ShareResult {
        SHARE_SUCCESS,//分享成功
        SHARE_FAIL,//分享失败,取消、失败
    }

    /**
     * Replaced by each showShareDialog call, so only the most recently opened dialog's callbacks
     * receive results; it is null until the first dialog is shown.
     */
    private static CallbackManager sCallbackManager;

    /**
     * Must be called from the host activity's onActivityResult for the Facebook dialog to deliver
     * success, cancel or error; before any dialog has been shown it does nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sCallbackManager != null) {
            sCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shares the given URL as a link with no upload step; the null ShareParam means a successful
     * share reports statistics but requests no reward.
     */
    public static void share(final Activity activity, final String pictureUrl, final ShareListener listener) {
        showShareDialog(activity, (ShareParam) null, pictureUrl, listener);
    }

    public static void share(final Activity activity, final ShareParam shareParam, final ShareListener listener) {
        // On this path the listener is not called; the caller only sees a toast, and a failure is
        // reported to statistics.
        if (activity == null || shareParam == null) {
            ToastUtil.showShortToast("activity or shareParam is null");
            sendShareFailEvent(activity);
            return;
        }

        // The progress dialog stays up through the upload and is hidden in each upload callback,
        // or on the no-image path below.
        DialogManage.showProgressDialog(activity);
        DialogManage.setMessage(activity, ResourcesUtils.getXmlString("fbshare_sharing"));
        // Null only when no supplied file is usable and the automatic screenshot could not be
        // taken or written.
        final File fbShareFile = getImageFile(activity, shareParam);
        if (fbShareFile == null) {
            if (listener != null) {
                listener.onFailure(ResourcesUtils.getXmlString("fbshare_failure_and_try_again"));
            }
            DialogManage.hideProgressDialog(activity);
            sendShareFailEvent(activity);
            return;
        }

        LogUtil.log("HuowuSdk", "FB分享截图文件路径：" + fbShareFile.getAbsolutePath());
        LogUtil.log("HuowuSdk", "FB分享截图文件大小：" + (fbShareFile.length() / 1024) + "K");
        // Request fields sent with the image upload; the server answers with the link to share,
        // which is read from data.url below.
        final Map<String, String> maps = new HashMap<>();
        maps.put("method", "getshareUrl");
        maps.put("share_event", shareParam.getShareEvent());
        // Empty string when no Facebook app id has been stored.
        maps.put("facebookId", (String) SharedPreferencesUtil.getData("fbappid", ""));
        EnvelopedDataUtil.addPublicBaseKeys(activity, maps);
        final String shareImageUrl = UrlUtils.hostUrl();
        LogUtil.logUrl("上传截图生成分享链接", shareImageUrl, maps);

        IUploadListener iUploadListener = new IUploadListener() {

            @Override
            public void onSuccess(String result) {
                DialogManage.hideProgressDialog(activity);
                LogUtil.logReponse("上传截图生成分享链接", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errorCode = jsonObject.optInt("errorCode");
                    // A nonzero errorCode is a failure: the listener and statistics are told.
                    if (errorCode == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String url = data.optString("url");
                        // The share dialog gets the original shareParam, so a successful share
                        // later requests the reward for the same event, server and role.
                        FbShareUtil.showShareDialog(activity, shareParam, url, listener);
                    } else {
                        if (listener != null) {
                            listener.onFailure(ResourcesUtils.getXmlString("fbshare_failure_and_try_again"));
                        }
                        LogUtil.log("图片上传成功但结果码返回出错");
                        sendShareFailEvent(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(ResourcesUtils.getXmlString("fbshare_failure_and_try_again"));
                    }
                    LogUtil.log("图片上传成功但解析出错");
                    sendShareFailEvent(activity);
                }
            }

            @Override
            public void onFailure(String string) {
                LogUtil.logReponse("上传截图生成分享链接", string);
                DialogManage.hideProgressDialog(activity);
                if (listener != null) {
                    listener.onFailure(ResourcesUtils.getXmlString("fbshare_failure_and_try_again"));
                }
                LogUtil.log("图片上传失败");
                sendShareFailEvent(activity);
            }

            @Override
            public void onError(String error) {
                LogUtil.logReponse("上传截图生成分享链接", error);
                DialogManage.hideProgressDialog(activity);
                if (listener != null) {
                    listener.onFailure(ResourcesUtils.getXmlString("fbshare_failure_and_try_again"));
                }
                LogUtil.log("图片上传错误");
                sendShareFailEvent(activity);
            }
        };

        // Control continues asynchronously in iUploadListener; every callback hides the progress
        // dialog, and failure is reported unless the server returns parseable JSON with errorCode
        // 0.
        OkHttpManager.OK_HTTP_MANAGER.upLoadImageFile(shareImageUrl, fbShareFile, maps, iUploadListener);
    }

    /**
     * 分享失败上传错误信息
     */
    private static void sendShareFailEvent(Activity activity) {
        StatisticsManager.reportShare(ShareResult.SHARE_FAIL);
    }

    /**
     * Fallback order, for example: if the game supplied no usable screenshot file but a path to an
     * existing regular file, that path is used; if neither is valid, the screen is captured.
     */
    private static File getImageFile(Activity activity, ShareParam shareParam) {
        // 优先选择游戏开放的截图文件
        File file = shareParam.getScreenShotFile();
        if (!validFile(file) && !TextUtils.isEmpty(shareParam.getScreenShotFilePath())) {
            // 没有开放截图文件，尝试截图文件路径
            file = new File(shareParam.getScreenShotFilePath());
        }
        if (!validFile(file)) {
            // 都无效时，SDK自动截图全屏。
            file = screenshot(activity);
        }

        return file;
    }

    /**
     * A directory or a missing path is rejected, so only an existing regular file is uploaded.
     */
    private static boolean validFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    // 压缩截图，尽量不超过1M
    private static File screenshot(Activity activity) {
        // Returns null at once if no bitmap is captured; otherwise the bitmap is recycled in the
        // finally block, whether writing succeeds or not.
        Bitmap bitmap = ScreenshotUtil.takeScreenShot(activity);
        if (bitmap == null) {
            return null;
        }

        File file = null;
        File dir = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The file lives in a screenshot folder inside the app cache; mkdir creates only that
            // last folder, under the existing cache directory.
            String cachePath = activity.getCacheDir().getPath() + "/screenshot";
            dir = new File(cachePath);
            if (!dir.exists()) {
                dir.mkdir();
            }

            // Each pass rewrites the same fbshare.jpg at a lower JPEG quality: 80, 70, 60, 50, 40,
            // 30 and 20, so at most seven tries. It stops at the first result of 1 MB (1048576
            // bytes) or less; if even quality 20 is larger, that last file is still returned.
            int quality = 80;
            while (quality > 10) {
                file = new File(cachePath, "fbshare.jpg");
                fileOutputStream = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    bos.flush();
                } finally {
                    // Closing the buffered stream also closes the underlying FileOutputStream, so
                    // each pass releases its file before the next overwrite.
                    bos.close();
                }
                quality = quality - 10;
                LogUtil.log("HuowuSdk", "压缩图片：" + (file.length() / 1024) + "K");
                if (file.length() <= 1024 * 1024) {
                    break;
                }
            }
        } catch (IOException e) {
            // Any write failure discards the file and returns null, which share treats as having
            // no image.
            e.printStackTrace();
            file = null;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        return file;
    }

    /**
     * Public so callers can share a ready URL; shareParam may be null, which skips the reward
     * request after success.
     */
    public static void showShareDialog(final Activity activity, final ShareParam shareParam, String shareImageUrl, final ShareListener listener) {
        // A fresh CallbackManager for each dialog; it overwrites the static field, so
        // onActivityResult forwards only to this newest one.
        sCallbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(sCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                LogUtil.log("HuowuSdk", "FB分享取消");
                if (listener != null) {
                    listener.onCancel();
                }
                // A cancel is reported to statistics as SHARE_FAIL, while the listener gets
                // onCancel rather than onFailure.
                sendShareFailEvent(activity);
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.log("HuowuSdk", "FB分享错误");
                if (listener != null) {
                    listener.onFailure(ResourcesUtils.getXmlString("fbshare_failure_and_try_again"));
                }
                sendShareFailEvent(activity);
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.log("HuowuSdk", "FB分享成功");
                if (listener != null) {
                    // The listener receives the text from Sharer.Result's toString.
                    listener.onSuccess(result.toString());
                }
                // Statistics record success before the reward step, so the outcome of the reward
                // request does not change the reported share result.
                StatisticsManager.reportShare(ShareResult.SHARE_SUCCESS);
                if (shareParam == null) {
                    return;
                }

                // 通过接口获取分享奖励
                GetRewardListener getRewardListener = new GetRewardListener() {

                    @Override
                    public void onSuccess(String string) {
                        LogUtil.log("HuowuSdk", "分享奖励获取成功" + string);
                        String msg;
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            msg = jsonObject.optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg = e.getMessage();
                        }
                        // msg is the server's msg field, which is empty if absent, or the parse
                        // error's message when the body is not JSON.
                        ToastUtil.showShortToast(msg);
                    }

                    @Override
                    public void onFailure(String string) {
                        LogUtil.log("HuowuSdk", "分享奖励获取失败" + string);
                        String msg;
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            msg = jsonObject.optString("msg");
                        } catch (JSONException e) {
                            // call2GetReward hands on "errorCode:.. message:..", not JSON
                            msg = string;
                        }
                        ToastUtil.showShortToast(msg);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.log("HuowuSdk", "分享奖励获取取消");
                    }
                };
                call2GetReward(activity, shareParam, getRewardListener);
            }
        });

        // Fb分享内置
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Reached only when the dialog can show link content; otherwise nothing opens, and the
            // listener is never called.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareImageUrl))
                    .build();
            // The link is either the URL returned for the uploaded image or the URL the caller
            // passed in.
            shareDialog.show(linkContent, ShareDialog.Mode.WEB);
        }
    }

    /**
     * 分享成功调用接收奖励
     */
    private static void call2GetReward(final Activity activity, final ShareParam shareParam, final GetRewardListener listener) {

        // A second progress dialog covers the reward request and is hidden in each response
        // callback.
        DialogManage.showProgressDialog(activity);
        DialogManage.setMessage(activity, ResourcesUtils.getXmlString("fbshare_sharing"));

        // Public base keys go in first, so the method entry below overwrites any method value they
        // may contain.
        Map<String, String> maps = new HashMap<>();
        EnvelopedDataUtil.addPublicBaseKeys(activity, maps);
        maps.put("method", "shareDelivery");

        if (shareParam != null) {
            maps.put("callinfo", shareParam.getShareCallinfo());
            maps.put("serverId", shareParam.getServerId());
            maps.put("share_event", shareParam.getShareEvent());
            maps.put("roleId", shareParam.getRoleId());
            maps.put("roleName", shareParam.getRoleName());
        }

        String url = UrlUtils.hostUrl();
        LogUtil.logUrl("发放分享奖品（分享回调）", url, maps);

        // An empty response is passed to onSuccess like normal data; only a request failure
        // reaches onFailure, with the code and message joined into one string.
        HttpResponseListener postListener = new HttpResponseListener() {
            @Override
            public void onResponseDataBack(String data) {
                DialogManage.hideProgressDialog(activity);
                LogUtil.logReponse("获取发放分享结果", data);
                listener.onSuccess(data);
            }

            @Override
            public void onResponseDataEmpty(String data) {
                DialogManage.hideProgressDialog(activity);
                LogUtil.logReponse("获取发放分享结果", data);
                listener.onSuccess(data);
            }

            @Override
            public void onRequestFail(int errorCode, String error) {
                DialogManage.hideProgressDialog(activity);
                LogUtil.logReponse("获取发放分享奖品失败", error);
                listener.onFailure("errorCode:" + errorCode + " message:" + error);
            }
        };
        // 网络请求
        HttpManager.HW_HTTP_MANAGER.post(url, maps, postListener);
    }
}
