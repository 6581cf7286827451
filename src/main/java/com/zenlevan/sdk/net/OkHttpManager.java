/*
 * Sends the SDK's HTTP requests on the shared client from NetInitializer.getClient and hands
 * results back through a main-looper Handler. Form POSTs and uploads pass their params through
 * prepareParams, which copies them sorted into a TreeMap, turns null values into "" and adds a
 * sign when asked. GET and form requests share enqueue, which reads the body, turns it into a
 * ResponseData (via parse, or an HTTP error) and passes it to deliver; deliver hides any loading
 * dialog and picks one of the listener's three methods. Uploads and downloads use their own
 * callbacks and skip parse and deliver.
 */
package com.zenlevan.sdk.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenlevan.sdk.callback.RequestCallback;
import com.zenlevan.sdk.constant.NetErrorEnum;
import com.zenlevan.sdk.constant.ParseDegreeEnum;
import com.zenlevan.sdk.http.HttpResponseListener;
import com.zenlevan.sdk.http.ResponseData;
import com.zenlevan.sdk.listener.IUploadListener;
import com.zenlevan.sdk.manager.HttpManager;
import com.zenlevan.sdk.manager.InitManager;
import com.zenlevan.sdk.utils.DialogManage;
import com.zenlevan.sdk.utils.LogUtil;
import com.zenlevan.sdk.utils.PromotionDataUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's HTTP calls on OkHttp. Listener callbacks run on the main thread; a RequestCallback
 * also gets onRequestFinish after every outcome.
 */
public enum OkHttpManager {

    OK_HTTP_MANAGER;

    private static final String TAG = "OkHttpManager";
    private static final String SIGN = "sign";
    /**
     * Every uploaded file part is labelled image/jpeg, whatever the file holds.
     */
    private static final MediaType IMAGE_JPEG = MediaType.parse("image/jpeg");

    /**
     * Bound to the main looper, so it can be built and posted to from any thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Used by downloadFile; it has no failure method, so failed downloads are only logged.
     */
    public interface DownloadResponseCallback {
        /**
         * Runs on a background thread with the open body; it is closed afterwards.
         */
        void onResponse(ResponseData responseData, Response response);
    }

    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure(String msg);
    }

    /**
     * GET of an encoded url; the raw body goes to the listener.
     */
    public void requestGetByEnqueueResult(String url, HttpResponseListener listener) {
        Request.Builder builder = new Request.Builder().get();
        // A malformed url is reported to the listener by setUrl and nothing is enqueued.
        if (setUrl(builder, url, listener)) {
            // PARSE_NONE hands the body through unchanged; no loading dialog is shown for GETs.
            enqueue(builder.build(), ParseDegreeEnum.PARSE_NONE, null, listener);
        }
    }

    /**
     * Form POST. null values are sent as "".
     *
     * @param isUseBasePress base processing of the form: sign it (key "sign" = MD5 of the sorted
     *                       key=value pairs + AppKey) unless it already holds a sign
     * @param showLoadDialog DialogManage loading dialog on the init activity while it runs
     */
    public void requestPostResultByProcess(String url, Map<String, String> params, ParseDegreeEnum parseLevel,
                                           boolean isUseBasePress, boolean showLoadDialog, HttpResponseListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        // A null params map throws NullPointerException here, on the caller's thread; the form
        // fields go out in key order.
        for (Map.Entry<String, String> entry : prepareParams(params, isUseBasePress).entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().post(form.build());
        if (setUrl(builder, url, listener)) {
            // The dialog needs an init activity; the same activity is passed on so deliver hides
            // the dialog it shows.
            Activity loadingActivity = showLoadDialog ? initActivity() : null;
            if (loadingActivity != null) {
                // Shown before the call is enqueued, so it is up before deliver can hide it.
                DialogManage.showProgressDialog(loadingActivity);
            }
            enqueue(builder.build(), parseLevel, loadingActivity, listener);
        }
    }

    /**
     * GET whose response goes to the callback on the background thread, only on HTTP success.
     */
    public void downloadFile(final String url, final DownloadResponseCallback callback) {
        // Unlike the other requests the url is not checked first: a malformed url throws
        // IllegalArgumentException to the caller.
        NetInitializer.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reach no callback; they are only logged.
                LogUtil.e(TAG, "download failed " + url + ": " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // Error code 0 as in parse's success results; the data is the HTTP status
                        // message, not the body.
                        callback.onResponse(new ResponseData(0, response.message()), response);
                    } else {
                        LogUtil.e(TAG, "download failed " + url + ": HTTP " + response.code());
                    }
                } catch (Exception e) {
                    // nobody to tell: the callback got the response and failed with it
                    LogUtil.e(TAG, "download handling failed " + url + ": " + e);
                } finally {
                    // Closed in finally even if the callback throws, so the callback must finish
                    // reading the body before it returns.
                    response.close();
                }
            }
        });
    }

    /**
     * Multipart POST of the params (signed like a form) and the file as part "file". The raw
     * body goes to onSuccess; a failed request or HTTP error to onFailure; a request that cannot
     * be built or read to onError. Callbacks run on the main thread.
     */
    public void upLoadImageFile(String url, File file, Map<String, String> params, final IUploadListener listener) {
        Request request;
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : prepareParams(params, true).entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // OkHttp reads the file only when the request is sent, so a missing file shows up as
            // onFailure rather than in the catch below.
            body.addFormDataPart("file", file.getName(), RequestBody.create(IMAGE_JPEG, file));
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (RuntimeException e) {
            // Building failures such as a null params map or a bad url go to onError instead of
            // being thrown to the caller.
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e.toString());
                }
            });
            return;
        }
        NetInitializer.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Read before the body is consumed and closed, for use on the main thread.
                final int code = response.code();
                final String body;
                try {
                    // The whole body is read here; a read failure goes to onError and skips the
                    // status check.
                    body = response.body().string();
                } catch (IOException e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.toString());
                        }
                    });
                    return;
                } finally {
                    response.close();
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Same 2xx range as isSuccessful; e.g. a 500 with body "x" gives
                        // onFailure("HTTP 500 x").
                        if (code >= 200 && code < 300) {
                            listener.onSuccess(body);
                        } else {
                            listener.onFailure("HTTP " + code + " " + body);
                        }
                    }
                });
            }
        });
    }

    /**
     * On failure the error is delivered with no loading activity, since the dialog is shown only
     * after this returns true.
     */
    private boolean setUrl(Request.Builder builder, String url, final HttpResponseListener listener) {
        try {
            builder.url(url);
            return true;
        } catch (IllegalArgumentException e) {
            deliver(null, listener, fail(NetErrorEnum.REQUEST_FAILED, e.getMessage()));
            return false;
        }
    }

    private void enqueue(Request request, final ParseDegreeEnum parseLevel, final Activity loadingActivity,
                         final HttpResponseListener listener) {
        NetInitializer.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and timeout failures end up in onRequestFail with the REQUEST_FAILED
                // code.
                deliver(loadingActivity, listener, fail(NetErrorEnum.REQUEST_FAILED, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseData data;
                try {
                    // The body is read before the status check so an HTTP error carries it, e.g. a
                    // 404 becomes RESPONSE_HTTP_ERROR with detail "404 <body>".
                    String body = response.body().string();
                    data = response.isSuccessful() ? parse(body, parseLevel)
                            : fail(NetErrorEnum.RESPONSE_HTTP_ERROR, response.code() + " " + body);
                } catch (IOException e) {
                    data = fail(NetErrorEnum.REQUEST_FAILED, e.toString());
                } finally {
                    // Closed on both branches before delivery, since the body is already held as
                    // text.
                    response.close();
                }
                // Reached after either branch, so the dialog is hidden and the listener called
                // once per response.
                deliver(loadingActivity, listener, data);
            }
        });
    }

    /**
     * PARSE_NONE: the body. PARSE_DATA: the envelope {"errorCode":int,"data":...}; on errorCode 0
     * the data as text ("" when null, empty, [] or {}), else the failure with data.msg.
     */
    private static ResponseData parse(String body, ParseDegreeEnum parseLevel) {
        // Examples with PARSE_DATA: code 0 with data [] gives (0, ""), which deliver sends to
        // onResponseDataEmpty; code 5 with data {"msg":"bad"} gives (5, "bad"); code 5 with no
        // data gives (5, "errorCode 5").
        if (parseLevel == ParseDegreeEnum.PARSE_NONE) {
            return new ResponseData(0, body);
        }
        try {
            JSONObject json = new JSONObject(body);
            // getInt throws when the code field is missing or not a number, which lands in the
            // parse-error branch.
            int errorCode = json.getInt(HttpManager.HW_NET_ERROR_CODE);
            Object data = json.opt(HttpManager.HW_NET_DATA);
            // A string value comes back as the plain string; an object or array comes back as JSON
            // text.
            String text = isEmptyData(data) ? "" : data.toString();
            if (errorCode != 0) {
                // Without a msg field the whole data text is used as the message.
                String msg = data instanceof JSONObject ? ((JSONObject) data).optString("msg", text) : text;
                // The message is never empty, so a failure always carries some text.
                return new ResponseData(errorCode, TextUtils.isEmpty(msg) ? "errorCode " + errorCode : msg);
            }
            return new ResponseData(0, text);
        } catch (JSONException e) {
            LogUtil.e(TAG, "not an envelope: " + body);
            // Also taken for bodies that are not JSON at all, such as an HTML error page.
            return fail(NetErrorEnum.RESPONSE_DATA_PARSE_ERROR, e.getMessage());
        }
    }

    private static boolean isEmptyData(Object data) {
        // null is an absent key; JSONObject.NULL is an explicit JSON null.
        return data == null || data == JSONObject.NULL || "".equals(data)
                || (data instanceof JSONArray && ((JSONArray) data).length() == 0)
                || (data instanceof JSONObject && ((JSONObject) data).length() == 0);
    }

    private static ResponseData fail(NetErrorEnum error, String detail) {
        // The enum's message with the detail appended after ": ".
        return new ResponseData(error.getErrorCode(), error.getErrorMsg() + ": " + detail);
    }

    /**
     * Runs on the main thread; the dialog is hidden before any listener method runs.
     */
    private void deliver(final Activity loadingActivity, final HttpResponseListener listener, final ResponseData data) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (loadingActivity != null) {
                    DialogManage.hideProgressDialog(loadingActivity);
                }
                try {
                    // Failure is checked first, so a failed result with empty text still goes to
                    // onRequestFail.
                    if (!data.isSuccess()) {
                        listener.onRequestFail(data.getErrorCode(), data.getData());
                    } else if (TextUtils.isEmpty(data.getData())) {
                        listener.onResponseDataEmpty(data.getData());
                    } else {
                        listener.onResponseDataBack(data.getData());
                    }
                } finally {
                    if (listener instanceof RequestCallback) {
                        ((RequestCallback) listener).onRequestFinish();
                    }
                }
            }
        });
    }

    private static Map<String, String> prepareParams(Map<String, String> params, boolean sign) {
        // Copying into a TreeMap leaves the caller's map unchanged and sorts the keys; a null key
        // throws NullPointerException.
        Map<String, String> form = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.put(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        // A caller-supplied sign is kept as is; otherwise the sign covers every other field after
        // the null-to-"" step, e.g. {b:"2", a:null} is signed as {a:"", b:"2"}.
        if (sign && !form.containsKey(SIGN)) {
            // optString yields "" when the returned object holds no sign field.
            form.put(SIGN, PromotionDataUtil.getSignJsonStr(form).optString(SIGN));
        }
        return form;
    }

    /**
     * The init activity, or null before InitManager.initSdk has run.
     */
    private static Activity initActivity() {
        // A NullPointerException from the lookup is taken as no activity, so the request goes on
        // without a dialog.
        try {
            return InitManager.INIT_MANAGER.getActivity();
        } catch (NullPointerException e) {
            return null;
        }
    }

    private void onMain(Runnable runnable) {
        // Posting queues the runnable even when already on the main thread, so callbacks never run
        // inside the calling method.
        mMainHandler.post(runnable);
    }
}
