/*
 * Posts and updates the system notification for an app download, and separately posts standalone
 * ongoing message notifications through static helpers. An instance is bound to one notification
 * ID. showCustomizeNotification must run first: it builds and stores the custom RemoteViews, the
 * builder and the notification on the "update" channel. changeProgressStatus then reuses those
 * stored objects, and removeNotification cancels the ID and deletes the channel. Progress posts
 * are throttled to at most one per 100 ms.
 */
package cn.selbelor.carebedmanage.utils.verison;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.utils.MyUtils;

public class MyNotification {
    /**
     * 下载完成
     */
    public static final int DOWNLOAD_COMPLETE = -2;
    /**
     * 下载失败
     */
    public static final int DOWNLOAD_FAIL = -1;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Elapsed-realtime timestamp in ms of the last progress post that was made; starts at 0.
     */
    private long last;
    /**
     * 自定义布局
     */
    private RemoteViews mRemoteViews;
    /**
     * Used for every notify and cancel call, so one instance controls exactly one notification.
     */
    private int notificationID;
    NotificationCompat.Builder builder;
    /**
     * 通知栏管理类
     */
    private NotificationManager nm;

    private PendingIntent contentIntent;// 点击通知时需要跳转的页面
    /**
     * Static, so it is shared by all callers; each message notification gets the next value as its
     * PendingIntent request code.
     */
    private static int requestCode = 0;

    /**
     * Built once in showCustomizeNotification and posted again on each accepted progress update.
     */
    private Notification notification;

    /**
     * 必要构造函数
     */
    public MyNotification(Context mContext, int notificationID) {
        this.mContext = mContext;
        this.notificationID = notificationID;
        // An immutable PendingIntent around an empty Intent with request code 1.
        this.contentIntent = getDefalutIntent(PendingIntent.FLAG_IMMUTABLE);
        this.nm = (NotificationManager) this.mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

    }


    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        nm.createNotificationChannel(channel);
    }

    /**
     * 设置自定义通知栏消息
     */
    @SuppressLint("NewApi")
    public void showCustomizeNotification() {

        // Starts the custom view at progress 0 of 100 with a "downloading" status. On O and above
        // it then creates the channel, and posts an ongoing notification that can't be cleared and
        // alerts only once.
        mRemoteViews = new RemoteViews(mContext.getPackageName(),
                R.layout.notify_downloading);
        // 指定个性化视图中的图标
        mRemoteViews.setImageViewResource(R.id.custom_progress_icon,
                R.mipmap.ic_launcher);
        // 指定个性化视图中的标题
        mRemoteViews.setTextViewText(R.id.tv_custom_progress_title, mContext.getResources().getString(R.string.app_name));
        // 指定个性化视图中的文字内容
        mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, "正在下载");

        // Max is 100 and the bar is determinate, so later updates can pass a percentage straight
        // through.
        mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, 0, false);
        mRemoteViews.setViewVisibility(R.id.custom_progressbar, View.VISIBLE);

        // 获取NotificationManager实例
        nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 通知栏消息的获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel ID must match the one the builder uses below and the one
            // removeNotification deletes.
            createNotificationChannel("update", "正在下载更新", NotificationManager.IMPORTANCE_HIGH);
        }
        builder = new NotificationCompat.Builder(mContext, "update");
        notification = builder.setContent(mRemoteViews)
                .setContentTitle(mContext.getResources().getString(R.string.app_name) + "版本更新")
                .setContentText("版本更新")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();

        // 设置此通知无法被清除
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Later notify calls with the same ID replace this notification instead of adding another.
        nm.notify(notificationID, notification);
    }


    /**
     * 获取默认的PendingIntent
     *
     * @param flags PendingIntent的标志位
     */
    public PendingIntent getDefalutIntent(int flags) {
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 1, new Intent(), flags);
        return contentIntent;
    }

    /**
     * 传自定义通知布局消息
     *
     * @param id     通知ID
     * @param title  标题
     * @param status 内容
     */
    public static void showCustomizeNotification(Context mContext, String id, String title, String status) {
        // Parses id as the notification number, e.g. "7" gives 7, while "abc" or null gives 22.
        // The raw string also names the channel, so "7" posts on channel "new_message_notice7".
        int notificationId;
        try {
            notificationId = Integer.parseInt(id);
        } catch (Exception e) {
            notificationId = 22;
        }
        MyUtils.log("notificationId::" + notificationId);
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // Returns without posting if the system service is unavailable.
        if (nm == null) {
            return;
        }
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("new_message_notice" + id, mContext.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // PRIORITY_MAX only matters before O; from O on, the channel's IMPORTANCE_HIGH decides.
        notification = new NotificationCompat.Builder(mContext, "new_message_notice" + id)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContentTitle(title).setContentText(status)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(getDefaultIntent(mContext, id, title))
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setOngoing(true)
                .build();

        // 设置此通知无法被清除
        notification.flags |= Notification.FLAG_NO_CLEAR;
        nm.notify(notificationId, notification);

    }

    private static PendingIntent getDefaultIntent(Context mContext, String id, String title) {
        Intent mIntent = new Intent();

        // The pre-increment gives 1, 2, 3… across calls. FLAG_CANCEL_CURRENT replaces any existing
        // PendingIntent with the same request code.
        PendingIntent pi = PendingIntent.getActivity(mContext, ++requestCode,
                mIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;

    }

    /**
     * 根据进度改变样式
     *
     * @param progress
     */

    public void changeProgressStatus(int progress) {
        // elapsedRealtime is monotonic. Calls within 100 ms of the last post are dropped, e.g.
        // calls at 1000 ms and 1050 ms post only the first. This needs showCustomizeNotification
        // to have run, or mRemoteViews and builder are null.
        long cr = SystemClock.elapsedRealtime();
        if (cr - last < 100) {
            return;
        }
        mRemoteViews.setTextViewText(R.id.tv_custom_progress_status, "正在下载" + progress + "%");
        mRemoteViews.setProgressBar(R.id.custom_progressbar, 100, progress, false);
        builder.setContent(mRemoteViews);
        nm.notify(notificationID, notification);
        // Only accepted calls update the timestamp, so dropped calls don't extend the wait.
        last = cr;
    }

    public void removeNotification() {
        // On O and above the "update" channel is also deleted, and the next
        // showCustomizeNotification creates it again.
        nm.cancel(notificationID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.deleteNotificationChannel("update");
        }
    }
}
