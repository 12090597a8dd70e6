/*
 * Stateless static helpers used across the app: toasts callable from any thread, debug logging
 * under one tag, the version code, a manufacturer check, the current time as text, and byte-to-hex
 * conversion.
 */
package cn.selbelor.carebedmanage.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具
 */
public class MyUtils {

    private static final String TAG = "carebedmanage";

    /**
     * 显示提示
     */
    public static void showToast(Context context, String msg) {
        showToast(context, msg, -1);
    }

    /**
     * 显示提示，gravity 为显示位置（Gravity），-1 为默认位置
     */
    public static void showToast(final Context context, final String msg, final int gravity) {
        // Off the main thread the call reposts itself to the main looper and returns; the reposted
        // call passes this check and shows the toast.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 子线程中切回主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, gravity);
                }
            });
            return;
        }
        // Uses the application context, so showing the toast doesn't need the passed Activity to
        // still be alive.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // -1 keeps the system's default position; any other value is passed to setGravity with
        // zero x and y offsets.
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * 打印日志
     */
    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * 获取本地版本号（versionCode）
     */
    public static int getVersionCode(Context context) {
        try {
            // Returns 0 if looking up the app's own package fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 是否小米系统
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getTodayDateTime() {
        // Uses the device's default time zone and locale; a new formatter per call, since
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 字节数组转十六进制字符串（小写）
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        // null input gives an empty string instead of throwing.
        if (src == null) {
            return "";
        }
        for (byte b : src) {
            // Masking with 0xFF makes the byte unsigned: (byte) -1 gives 255, "ff"; values below
            // 16 get a leading 0, as 10 gives "a", then "0a".
            String hv = Integer.toHexString(b & 0xFF);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }
}
