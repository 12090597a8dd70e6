/*
 * Switches the status bar to dark icons on Android 6.0 (API 23) and later. The one-argument method
 * picks type 3 when supported and returns it, or returns 0. The two-argument method applies the
 * flags only for type 3 on a supported system, so a caller can keep the returned type and pass it
 * back later.
 */
package cn.selbelor.carebedmanage.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏浅色模式（黑色文字图标）
 */
public class StatusBarUtil {

    /**
     * 设置状态栏浅色模式，返回类型：3 为 Android 6.0 以上，0 为不支持
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarLightMode(activity, 3);
            return 3;
        }
        return 0;
    }

    /**
     * 按类型设置状态栏浅色模式
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORed into the current flags so other system UI settings stay; LAYOUT_FULLSCREEN also
            // lets content draw behind the status bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
