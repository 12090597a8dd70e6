/*
 * Static helpers for status-bar height, the app's version name, opening the dialer, and writing a
 * Bitmap to a JPEG file for upload. saveFile takes no Context and reads the application from
 * BaseApplication.mApplication instead.
 */
package cn.selbelor.carebedmanage.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.selbelor.carebedmanage.framework.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 界面相关工具
 */
public class AtyUtils {

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimen, and the method then reports 0
        // px.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 版本名称
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 拨打电话（跳到拨号界面）
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets this start from a non-Activity Context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 把图片压缩成 jpg 存到缓存目录，返回文件（用于上传）
     */
    public static File saveFile(Bitmap bitmap) {
        Context context = BaseApplication.mApplication;
        // External cache can be unavailable (null), so it falls back to the internal cache
        // directory.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Named by the current time in milliseconds, so two calls in the same millisecond write to
        // the same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 80 of 100; if opening or writing throws, the trace is printed and the
            // same File object is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
