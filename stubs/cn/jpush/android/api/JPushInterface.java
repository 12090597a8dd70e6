// 替身：极光推送 SDK 的入口（cn.jpush.android.api.JPushInterface）。不连接推送服务，只记下当前别名；
// getStoredAlias() 是替身自己加的，供测试查看 setAlias / deleteAlias 的结果。
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // Stored at once here; real JPush sets aliases asynchronously server-side.
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static String getStoredAlias() {
        return alias;
    }
}
