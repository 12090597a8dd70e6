/*
 * Runs NoHttp requests on daemon background threads and delivers their results on the main thread.
 * add() attaches the saved login token as a Bearer header when one exists, optionally shows a
 * WaitDialog, and then hands the request to the shared pool. There it executes synchronously, and
 * a task posted to the main looper closes the dialog and calls the listener. The listener gets
 * onSucceed with the body or onFailed with the whole response.
 */
package cn.selbelor.carebedmanage.nohttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.selbelor.carebedmanage.dialog.WaitDialog;
import cn.selbelor.carebedmanage.utils.SpUtils;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SyncRequestExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：子线程执行请求，主线程回调结果
 */
public class CallServer {

    /**
     * Single shared instance, created on first use inside the class-locked getRequestInstance.
     */
    private static CallServer callServer;

    /**
     * A cached pool gives each request an idle or new thread, so concurrent requests don't wait on
     * each other; daemon threads don't keep the process's JVM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "CallServer");
        thread.setDaemon(true);
        return thread;
    });

    private CallServer() {
    }

    public static synchronized CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * 添加请求：带上登录令牌，showDialog 为 true 时显示等待框
     */
    public void add(Context context, Request<String> request, HttpListener listener, boolean showDialog) {
        String token = SpUtils.getString(context, "access_TOKEN", "");
        if (!TextUtils.isEmpty(token)) {
            request.addHeader("Authorization", "Bearer " + token);
        }
        WaitDialog dialog = null;
        // A WaitDialog needs an Activity window, so for any other Context, or an Activity already
        // finishing, no dialog is shown even when showDialog is true.
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new WaitDialog(context);
            dialog.show();
        }
        // Final copy for the lambdas; it is non-null only when context is an Activity, which is
        // what makes the Activity cast in the main-thread check valid.
        final WaitDialog waitDialog = dialog;
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Blocks this worker thread until the response arrives, keeping network work off the
            // main thread.
            Response<String> response = SyncRequestExecutor.INSTANCE.execute(request);
            handler.post(() -> {
                //页面已销毁时窗口已移除，不再关闭
                if (waitDialog != null && waitDialog.isShowing() && !((Activity) context).isDestroyed()) {
                    waitDialog.dismiss();
                }
                if (response.isSucceed()) {
                    // The what argument is always 0, so a listener shared by several requests
                    // can't tell them apart by it.
                    listener.onSucceed(0, response.get());
                } else {
                    listener.onFailed(0, response);
                }
            });
        });
    }
}
