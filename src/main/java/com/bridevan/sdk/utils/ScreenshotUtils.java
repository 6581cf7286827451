package com.bridevan.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenlevan.sdk.utils.ScreenshotUtil;

/**
 * 截屏保存（注册后保存账号密码的画面），交给新版 SDK 的 ScreenshotUtil
 */
public class ScreenshotUtils {
    private static ScreenshotUtils instance;

    private ScreenshotUtils() {
    }

    public static synchronized ScreenshotUtils getInstance() {
        if (instance == null) {
            instance = new ScreenshotUtils();
        }
        return instance;
    }

    /**
     * @return the saved picture, or null when it could not be taken or saved
     */
    public Bitmap GetandSaveCurrentImage(Activity activity) {
        try {
            return ScreenshotUtil.getScreenshot(activity, activity);
        } catch (Exception e) {
            LogUtil.e("screenshot failed: " + e);
            return null;
        }
    }
}
