/*
 * Uploads one file as a multipart/form-data POST on a background thread and reports its progress
 * to an UploadFileCallBack. uploadFile checks its inputs, stores the callback in the shared
 * mCallBack field and then starts MyThread. The thread writes the multipart header, streams the
 * file in 1024-byte chunks, writes the closing boundary and reads the response text. Each stage
 * posts a Handler message (what 0 begin, 1 progress, 2 finish, 3 error), and MyHandler turns each
 * one into the matching callback call. Because mCallBack is a single field, starting a second
 * upload on the same instance replaces the callback used by both uploads.
 */
package com.zenlevan.sdk.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 multipart/form-data 方式上传文件
 * <p>
 * UploadFile.UploadFileCallBack
 * begin(int count);//开始
 * progress(int pro);//进度
 * finish(String text);//完成 text=返回
 * error(String error);//错误
 */

public class UploadFile {

    /**
     * The Handler binds to the Looper of the thread that constructs UploadFile, so the instance
     * must be created on a Looper thread, and all callbacks from the worker thread are delivered
     * on that thread.
     */
    private Handler handler = new Handler(new MyHandler());

    /**
     * mCallBack is set before validation. Errors from these early checks are called directly on
     * the caller's thread rather than through the handler.
     */
    public void uploadFile(String fileName, String filePath, String urlpath, UploadFileCallBack myCallBack) {
        mCallBack = myCallBack;
        File mfile = new File(filePath);
        if (!mfile.exists()) {
            if (myCallBack != null) {
                myCallBack.error("文件不存在");
            }
            return;
        }
        // An empty fileName or urlpath stops the upload. filePath was already checked above by
        // testing whether the file exists.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(urlpath)) {
            if (myCallBack != null) {
                myCallBack.error("文件或地址为空");
            }
            return;
        }

        MyThread mMyThread = new MyThread(fileName, filePath, urlpath);
        mMyThread.start();
    }

    private class MyThread extends Thread {
        String mfileName;
        String mfilePath;
        String murlpath;

        public MyThread(String fileName, String filePath, String urlpath) {
            mfileName = fileName;
            mfilePath = filePath;
            murlpath = urlpath;
        }

        public void run() {

            HttpURLConnection conn = null;
            // The same boundary must appear in the Content-Type header, before the part and in the
            // closing line, or the server cannot split the body.
            String BOUNDARY = "7da2e536604c8";
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data"; // 内容类型
            try {
                URL url = new URL(murlpath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // 不允许使用缓存
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("Connection", "keep-alive");
                conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary="
                        + BOUNDARY);

                OutputStream dos = new DataOutputStream(conn.getOutputStream());

                File mfile = new File(mfilePath);
                // 上传信息文件

                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                // The part's filename is always fileName plus ".txt", e.g. "log" gives "log.txt",
                // and it is declared text/plain whatever the file holds.
                String file = "Content-Disposition: form-data; name=\"file\"; filename=\""
                        + mfileName + ".txt\"";
                sb.append(file);
                sb.append(LINE_END);
                sb.append("Content-Type: text/plain");
                sb.append(LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                // 文件
                FileInputStream fis = new FileInputStream(mfile);
                DataInputStream dis = new DataInputStream(fis);
                byte[] buffer = new byte[1024];
                int count = 0;
                int fileSize = 0;
                // available() is used as the file size passed to begin() in arg1.
                fileSize = fis.available();
                Message messageBegin = handler.obtainMessage(0, fileSize, fileSize);
                handler.sendMessage(messageBegin);

                int totalByte = 0;
                while ((count = dis.read(buffer)) != -1) {
                    dos.write(buffer, 0, count);
                    totalByte += count;
                    // Progress reports the cumulative byte count, e.g. a 2500-byte file posts
                    // 1024, 2048 and then 2500.
                    Message messageProgress = handler.obtainMessage(1, totalByte, totalByte);
                    handler.sendMessage(messageProgress);
                }
                // 写上结尾标识
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                dos.write(end_data);

                dis.close();
                dos.flush();
                dos.close();
                // 创建输入流来读取返回数据
                StringBuffer response = new StringBuffer();
                // Reading the input stream completes the request. HttpURLConnection throws for
                // error status codes, so those failures reach the catch block and are reported
                // through error().
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line).append("\n");
                }
                reader.close();
                Message messageFinish = handler.obtainMessage(2, response.toString());
                handler.sendMessage(messageFinish);
            } catch (Exception e) {
                // e.getMessage() can be null, so error() may receive null.
                Message messageError = handler.obtainMessage(3, e.getMessage());
                handler.sendMessage(messageError);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }


    private class MyHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // The codes match those posted by MyThread: 0 carries the size in arg1, 1 the running
            // total in arg1, 2 the response text in obj and 3 the exception message in obj.
            switch (msg.what) {
                case 0:
                    if (mCallBack != null) {
                        mCallBack.begin(msg.arg1);
                    }
                    break;
                case 1:
                    if (mCallBack != null) {
                        mCallBack.progress(msg.arg1);
                    }
                    break;
                case 2:
                    if (mCallBack != null) {
                        mCallBack.finish((String) msg.obj);
                    }
                    break;
                case 3:
                    if (mCallBack != null) {
                        mCallBack.error((String) msg.obj);
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    }

    /***
     * 上传结果回调
     */
    UploadFileCallBack mCallBack;

    /**
     * begin gets the file size in bytes, and progress gets the bytes sent so far. finish gets the
     * response body with "\n" after each line.
     */
    public interface UploadFileCallBack {

        void begin(int count);//开始

        void progress(int pro);//进度

        void finish(String text);//完成 text=返回

        void error(String error);//错误
    }
}
