/*
 * Checks a server for a newer page bundle and installs it. checkUpdate collects gameId, cpId,
 * channelId, country and an optional IMEI, signs them with an MD5 of the sorted key=value pairs
 * plus appKey, and posts them to url/sdkUpdate.php. When errorCode is SUCCESS it stores payWayURL
 * in the HashGet map under key 1. If the saved newVersion is missing or different, loadFile
 * downloads the bundle on a new thread, extracts it with ExtractHtmlFile.UnZipFolder under the
 * files directory, saves the version and, if isNeedRestartHwAct is set, reopens HuowuActivity.
 */
package com.bridevan.sdk.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.bridevan.sdk.HuowuActivity;
import com.bridevan.sdk.R;
import com.bridevan.sdk.bean.ErrorCode;
import com.bridevan.sdk.bean.InitParams;
import com.bridevan.sdk.utils.ExtractHtmlFile;
import com.bridevan.sdk.utils.HashGet;
import com.bridevan.sdk.utils.ImeiUtils;
import com.bridevan.sdk.utils.LogUtil;
import com.bridevan.sdk.utils.MD5;
import com.bridevan.sdk.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 远程升级.
 */
public class SDKUpdate {

    static private SDKUpdate sdkUpdate;
    /**
     * If true when a download finishes, loadFile resets it to false and starts HuowuActivity with
     * viewId hw_login_head.
     */
    public static boolean isNeedRestartHwAct = false;

    private SDKUpdate() {

    }

    // 使用双重锁定的单例模式
    public static SDKUpdate getInstance() {
        // The outer check skips the lock after creation; the inner one stops two threads that both
        // saw null from making two instances.
        if (sdkUpdate == null) {
            synchronized (SDKUpdate.class) {
                if (sdkUpdate == null) {
                    sdkUpdate = new SDKUpdate();
                }
            }
        }
        return sdkUpdate;
    }
    
    public void checkUpdate(final Context context, InitParams initParams, boolean useImei, String countryName) {

        Bundle params = new Bundle();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams data = new RequestParams();

        params.putString("gameId", initParams.gameId);
        params.putString("cpId", initParams.cpId);
        params.putString("channelId", initParams.channelId);
        params.putString("country", countryName);
        // 是否获取IMEI，不获取填写空字符串，获取则填写获取到的IMEI
        String imei = "";
        if (useImei) {
            imei = ImeiUtils._getIMEI(context);
            LogUtil.e("imei: " + imei);
        }
        params.putString("imei", imei);

        // Every Bundle entry goes into the POST body and its key is kept for signing; sign is
        // added to the body afterwards.
        Set<String> keySet = params.keySet();
        ArrayList<String> keys = new ArrayList<>();
        for (String key : keySet) {
            Object v = params.get(key);
            data.put(key, v);
            keys.add(key);

        }

        // 按键名排序后拼接，再加 appKey 做签名
        Collections.sort(keys);
        // Pairs are joined with no separator. Example: channelId=c1, country=CHN, cpId=p1,
        // gameId=g1 and an empty imei give channelId=c1country=CHNcpId=p1gameId=g1imei=, and
        // appKey is appended before hashing.
        String value = "";
        for (String key : keys) {
            String v = params.getString(key);
            if (v != null) {
                value += key + "=" + v;
            }
        }
        String sign = MD5.getMD5(value + initParams.appKey);
        data.put("sign", sign);

        if (initParams == null || TextUtils.isEmpty(initParams.url)
                || initParams.url.length() <= 0) {
            XLog.e("请初始化参数");
        } else {
            String sdkUrl = initParams.url + "/sdkUpdate.php";

            client.post(context, sdkUrl, data, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                    JSONObject data;
                    try {
                        // The cast requires a JSON integer; a missing or non-integer errorCode
                        // throws, and the catch below drops the response.
                        int errorCode = (Integer) result.get("errorCode");
                        // 如果网络请求成功
                        if (errorCode == ErrorCode.SUCCESS) {
                            XLog.v("checkUpdate() -----" + result);
                            data = result.getJSONObject("data");

                            int old = (Integer) data.get("old");
                            String newVersion = (String) data.get("new");
                            String updateURL = (String) data.get("updateURL");//新SDK地址
                            String paywayURL = (String) data.get("payWayURL");//支付接口地址

                            HashMap<Integer, String> map = HashGet.getInstance().getMap();
                            // The payment URL is stored on every successful check, even when no
                            // download follows.
                            map.put(1, paywayURL);

                            SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                            String version = sp.getString("newVersion", null);
                            XLog.v("newVersion:" + newVersion);
                            XLog.v("version:" + version);
                            // A download runs only when no version has been saved or the saved one
                            // differs from the server's string.
                            if (version != null) {
                                if (!version.equals(newVersion)) {
                                    loadFile(updateURL, newVersion, context);
                                }
                            } else {
                                loadFile(updateURL, newVersion, context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Only request failures show this toast; a response whose errorCode is not
                    // SUCCESS reaches onSuccess and is dropped without one.
                    ToastUtil.showShort(context, R.string.text_request_failed);
                }
            });
        }
    }

    /**
     * 下载文件并解压到应用 files 目录，成功后记下版本号
     *
     * @param path URL地址
     */
    private void loadFile(final String path, final String newVersion, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    // The local name is the last path segment of the URL, e.g. .../pages/v2.zip is
                    // saved as v2.zip in the files directory.
                    String fileName = new File(url.getFile()).getName();
                    /**
                     * 存储路径：应用 files 目录
                     */
                    String dirpath = context.getFilesDir().getAbsolutePath();

                    File file = new File(dirpath, fileName);
                    // An older file with that name is deleted, and the stream below also opens
                    // without append, so the new download replaces it.
                    if (file.exists()) {

                        file.delete();
                    }
                    URLConnection con = url.openConnection();

                    int contentLength = con.getContentLength();
                    LogUtil.e("长度 :" + contentLength);

                    // Copies in 2 KB chunks until read returns -1; try-with-resources closes both
                    // streams even if the copy throws.
                    byte[] bs = new byte[1024 * 2];
                    try (InputStream is = con.getInputStream(); OutputStream os = new FileOutputStream(file, false)) {
                        int len;
                        while ((len = is.read(bs)) != -1) {
                            os.write(bs, 0, len);
                        }
                    }

                    File out = context.getFilesDir();
                    String packName = context.getPackageName();
                    // The pages are extracted to files/<package name>/huowu inside the app's own
                    // files directory.
                    String outpath = out.getAbsolutePath() + "/" + packName + "/" + "huowu";//应用 files 目录下的页面文件夹
                    ExtractHtmlFile.UnZipFolder(file.getAbsolutePath(), outpath);
                    // 把最新的版本号放到sp中
                    SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    editor.putString("newVersion", newVersion);
                    // commit writes synchronously on this background thread; the version is saved
                    // only if download and extraction finished without throwing.
                    editor.commit();

                    /**
                     * 页面已经加载出来了，下载新的页面后重新打开
                     */
                    if (isNeedRestartHwAct) {
                        isNeedRestartHwAct = false;
                        Intent intent = new Intent();
                        intent.putExtra("viewId", "hw_login_head");
                        intent.setClass(context, HuowuActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // On any failure the saved version stays as it was, so the next check tries
                    // the download again.
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
