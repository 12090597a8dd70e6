/*
 * Starts each runnable on a new thread, or posts it to the Handler taken from
 * BaseApplication.handler when the class loads.
 */
package cn.selbelor.carebedmanage.utils;

import android.os.Handler;

import cn.selbelor.carebedmanage.framework.BaseApplication;

public class ThreadUtils {

    private static Handler handler = BaseApplication.handler;

    public static void runInThread(Runnable runnable){
       new Thread(runnable).start();
    }

    public static void runUIThread(Runnable runnable){
        handler.post(runnable);
    }
}
