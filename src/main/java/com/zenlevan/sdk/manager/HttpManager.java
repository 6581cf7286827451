/*
 * Checks request arguments and hands them to OkHttpManager, which performs the actual GET and POST
 * and reports through the caller's HttpResponseListener. Bad input is reported to that same
 * listener with an error code from NetErrorEnum, and nothing is sent. GET parameters are
 * URL-encoded into the query string here, while POST parameters are passed on as a map. A separate
 * download path decodes a fetched image and saves it as a JPEG in the app cache directory.
 */
package com.zenlevan.sdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenlevan.sdk.http.HttpResponseListener;
import com.zenlevan.sdk.http.ResponseData;
import com.zenlevan.sdk.constant.NetErrorEnum;
import com.zenlevan.sdk.constant.ParseDegreeEnum;
import com.zenlevan.sdk.net.OkHttpManager;
import com.zenlevan.sdk.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Response;

public enum HttpManager {

    HW_HTTP_MANAGER;
    public static final String HW_NET_ERROR_CODE = "errorCode";
    public static final String HW_NET_DATA = "data";

    public void get(String url, Map<String, String> urlParams, HttpResponseListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onRequestFail(NetErrorEnum.REQUEST_EMPTY_URL.getErrorCode(),
                    NetErrorEnum.REQUEST_EMPTY_URL.getErrorMsg() + "to get");
            return;
        }
        // A null or empty map leaves the url unchanged. Otherwise a base url u with {k=v} becomes
        // u?k=v.
        if (urlParams != null && !urlParams.isEmpty()) {
            url = String.format("%s?%s", url, encodeParameters(urlParams));
        }
        OkHttpManager.OK_HTTP_MANAGER.requestGetByEnqueueResult(url, listener);
    }

    /**
     * The shorter overloads fill in defaults one step at a time: parse level PARSE_DATA,
     * isUseBasePress true and showLoadDialog true.
     */
    public void post(String url, Map<String, String> urlParams, HttpResponseListener listener) {
        post(url, urlParams, ParseDegreeEnum.PARSE_DATA, true, listener);
    }


    /**
     * @param parseLevel 返回数据的解析级别
     */
    public void post(String url, Map<String, String> urlParams, ParseDegreeEnum parseLevel, HttpResponseListener listener) {
        post(url, urlParams, parseLevel, true, listener);
    }
    public void post(String url, Map<String, String> urlParams, ParseDegreeEnum parseLevel, boolean isUseBasePress, HttpResponseListener listener) {
        post(url, urlParams, parseLevel,isUseBasePress,true,listener);
    }

    public void post(String url, Map<String, String> urlParams, ParseDegreeEnum parseLevel, boolean isUseBasePress,boolean showLoadDialog, HttpResponseListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onRequestFail(NetErrorEnum.REQUEST_EMPTY_URL.getErrorCode(),
                    NetErrorEnum.REQUEST_EMPTY_URL.getErrorMsg()+ " to post");
            return;
        }
        // Unlike get, post rejects a null or empty parameter map. The failure message carries only
        // the url, prefixed with " for ".
        if (urlParams == null || urlParams.size() <= 0) {
            listener.onRequestFail(NetErrorEnum.REQUEST_EMPTY_DATA.getErrorCode(), " for " + url);
            return;
        }
        OkHttpManager.OK_HTTP_MANAGER.requestPostResultByProcess(url, urlParams, parseLevel,isUseBasePress,showLoadDialog, listener);
    }


    /**
     * 将参数编码为查询字符串，编码失败时返回空串
     */
    private String encodeParameters(Map<String, String> params) {
        // Each pair becomes key=value, and pairs are joined by '&' in the map's iteration order.
        // Null values are sent as empty. For example, {a="x y", b=null} gives "a=x+y&b=", because
        // URLEncoder turns a space into '+'.
        StringBuilder bodyBuffer = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bodyBuffer.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                bodyBuffer.append('=');
                bodyBuffer.append(URLEncoder.encode((entry.getValue() != null ? entry.getValue() : ""), "UTF-8"));
                bodyBuffer.append('&');
            }
            // Drops the trailing '&'. This needs at least one entry, which get guarantees by
            // calling this only with a non-empty map.
            bodyBuffer.deleteCharAt(bodyBuffer.length() - 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.log("httpManage", "encodeParameters" + e);
            return "";
        }
        return bodyBuffer.toString();
    }

    /**
     * 根据URL下载图片并保存到缓存目录
     */
    public void downloadFile(final Context context, String url, final OkHttpManager.DownloadCallback callback) {
        // An empty url does nothing: neither callback method is called.
        if (!TextUtils.isEmpty(url)) {
            OkHttpManager.OK_HTTP_MANAGER.downloadFile(url, new OkHttpManager.DownloadResponseCallback() {
                @Override
                public void onResponse(ResponseData responseData, Response response) {
                    try {
                        // The whole body is decoded into a Bitmap before any file work. A body
                        // that is not a decodable image gives null and takes the "image decode
                        // fail" path.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        // The file name is the current time in milliseconds. If the file already
                        // exists, createNewFile returns false and the download reports "file
                        // create fail".
                        File file = new File(context.getCacheDir().getPath() + File.separator +System.currentTimeMillis() + ".jpg");
                        if (bitmap == null) {
                            callback.onFailure("image decode fail");
                        } else if (file.createNewFile()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                // The image is re-encoded as JPEG at quality 100, whatever its
                                // source format. The stream is closed in finally even if compress
                                // or flush throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            callback.onSuccess(file);
                        } else {
                            callback.onFailure("file create fail");
                        }
                    } catch (IOException e) {
                        // onResponse cannot declare IOException, so sneakyThrow rethrows it
                        // unchanged without wrapping it, and the callback gets no failure call.
                        // The RuntimeException return type only lets the call be written as a
                        // throw statement; nothing is ever returned.
                        throw sneakyThrow(e);
                    }
                }

                // 不经声明地抛出受检异常
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }

    }


}
