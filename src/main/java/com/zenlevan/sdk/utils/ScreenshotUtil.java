/*
 * Captures an activity's window as a bitmap and writes it to a fixed PNG file in app storage.
 * getScreenshot passes the result of takeScreenShot to savePic, which asks getPath for the target
 * directory. savePic returns the same bitmap whether or not the write succeeded.
 */
package com.zenlevan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：SDK自动保存截屏到图片
 */
public class ScreenshotUtil
{
    private static final String TAG = "ScreenshotUtil";

    public static Bitmap getScreenshot(Context context, Activity activity)
    {
        LogUtil.log(TAG, "getScreenshot");
        return savePic(context, takeScreenShot(activity));
    }

    /**
     * 获取指定Activity的截屏
     *
     * @return
     */
    public static Bitmap takeScreenShot(Activity activity)
    {
        LogUtil.log(TAG, "takeScreenShot");
        // 1.构建Bitmap
        View v = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache can return a bitmap.
        // A null cache makes the method return null.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap originBitmap = v.getDrawingCache();
        if (originBitmap == null)
        {
            return null;
        }

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;//状态栏高度

        // Crops from the top-left corner to the smaller of the cache size and the display size.
        // For example, a 1080x2400 cache on a 1080x2340 display gives a 1080x2340 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, Math.min(originBitmap.getWidth(), activity.getWindowManager().getDefaultDisplay().getWidth()),
                Math.min(originBitmap.getHeight(), activity.getWindowManager().getDefaultDisplay().getHeight()));
        v.destroyDrawingCache();

        return bitmap;
    }

    /**
     * 保存到png文件
     *
     * @param context
     * @param bitmap  要保存的bitmap
     * @return 返回保存后的bitmap
     */
    public static Bitmap savePic(Context context, Bitmap bitmap)
    {
        LogUtil.log(TAG, "savePic");
        FileOutputStream fos = null;
        File file = getPath(context);
        LogUtil.log(TAG, "AbsolutePath = " + file.getAbsolutePath().toString());
        // A failed mkdirs is only logged. The FileOutputStream below then throws
        // FileNotFoundException, which is caught and logged.
        if (!file.exists())
        {
            boolean mkdirs = file.mkdirs();
            if (mkdirs)
            {
                LogUtil.log(TAG, "文件夹建立成功" + file.toString());
            } else
            {
                LogUtil.log(TAG, "文件夹建立失败" + file.toString());
            }
        } else
        {
            LogUtil.log(TAG, "文件夹已存在" + file.toString());
        }
        // The name is fixed, so every capture overwrites the previous share.png.
        file = new File(file, "share.png");
        try
        {
            fos = new FileOutputStream(file);
            try
            {
                // PNG is lossless, so Android ignores the quality value of 90 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally
            {
                // Closing in finally releases the file even when compress or flush throws.
                fos.close();
            }
            Log.d(TAG, file.getAbsolutePath());
        } catch (FileNotFoundException e)
        {
            LogUtil.log(TAG, "FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e)
        {
            LogUtil.log(TAG, "IOException");
            e.printStackTrace();
        }
        return bitmap;
    }

    public static File getPath(Context context)
    {
        LogUtil.log(TAG, "getPath");
        String path = "";
        // App-specific external storage is used when it is mounted or built in; otherwise the
        // internal cache directory is used. The returned Screenshot directory may not exist yet.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
        {
            //外部存储可用
            path = context.getExternalFilesDir("HWCacheDir").getPath();
        } else
        {
            //外部存储不可用
            path = context.getCacheDir().getPath();
        }
        return new File(path + File.separator + "Screenshot");
    }
}
