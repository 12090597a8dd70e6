/*
 * Checks whether a server version is newer than the installed version code. It downloads the new
 * APK on a worker thread into an app-specific folder and starts installation when done.
 * downLoadApk shows a progress notification and a progress dialog, then starts the thread. The
 * thread writes the file and sends DOWNLOAD, DOWNLOAD_FINISH or DOWNLOAD_ERROR to a Handler, which
 * updates or closes the dialog and on finish installs. The thread and the Handler share progress,
 * mSavePath and serviceCode as fields. isUpdate must set serviceCode before a download, because it
 * names the APK both when writing and when installing.
 */
package cn.selbelor.carebedmanage.utils.verison;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.utils.MyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

    private Context mContext;

    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 下载出错 */
    private static final int DOWNLOAD_ERROR = 3;
    /**
     * The APK is saved as prefix_serviceCode.apk, e.g. xdrd_12.apk for serviceCode "12".
     */
    private String apkNamePrefix = "xdrd";
    private MyNotification notify;
    /**
     * Static and fixed, so every download reuses the same notification slot.
     */
    private static int notifyID = 0x161;

    DownloadingDialog downDialog;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    private boolean cancelUpdate = false;

    /**
     * The no-argument constructor binds to the looper of the thread that creates this manager, so
     * messages from the download thread are handled there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条位置
                    if (downDialog != null && downDialog.isShowing()) {
                        // The message has no payload; the value comes from the shared progress
                        // field the download thread writes.
                        downDialog.setProgress(progress);
                    }
                    break;
                case DOWNLOAD_FINISH:
                    if (downDialog != null && downDialog.isShowing()) {
                        downDialog.dismissDialog();
                    }
                    // 安装文件
                    installApk();
                    break;
                // Falls through to default; an error only closes the dialog.
                case DOWNLOAD_ERROR:
                    if (downDialog != null && downDialog.isShowing()) {
                        downDialog.dismissDialog();
                    }
                default:
                    break;
            }
        }

    };
    /**
     * Percentage computed by the download thread and read by the Handler.
     */
    private int progress;
    /**
     * Server version set by isUpdate; also part of the APK file name.
     */
    public String serviceCode;

    private String downloadUrl;

    /**
     * Returns true only when both strings parse as floats and the installed one is smaller. For
     * example, installed "12" against server "13" gives 12.0 < 13.0, so true. Equal strings, a
     * lower server value or an unparsable one give false. It also stores serviceCode for the
     * download.
     */
    public boolean isUpdate(String serviceCode) {
        this.serviceCode = serviceCode;
        String versionCode = getVersionCode(mContext);

        // 版本判断
        if (!versionCode.equals(serviceCode)) {
            try {
                if (Float.parseFloat(versionCode) < Float.parseFloat(serviceCode))
                    return true;

            } catch (Exception e) {

            }
        }

        return false;
    }

    // 得到版本号
    private String getVersionCode(Context context) {
        // "1.0" is kept only if the package lookup fails. Otherwise the integer versionCode
        // becomes text, e.g. 12 gives "12".
        String versionCode = "1.0";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Call isUpdate first so serviceCode is set. Each call replaces notify and downDialog and
     * starts a new thread; the dialog is built on the passed context.
     */
    public void downLoadApk(Context context, String url) {
        this.downloadUrl = url;
        notify = new MyNotification(mContext, notifyID);
        notify.showCustomizeNotification();
        downDialog = new DownloadingDialog(context);
        downDialog.showDialog();
        // 线程下载
        new downloadApkThread().start();
    }

    /**
     * 下载目录
     */
    private String mSavePath;

    private class downloadApkThread extends Thread {
        public void run() {
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡上本应用目录的路径（其他应用无法改写）
                    String sdpath = mContext.getExternalFilesDir(null)
                            + "/";
                    // getExternalFilesDir can return null, which makes the string "null/". That
                    // path doesn't exist, so internal storage is used instead.
                    boolean dirExists = new File(sdpath).exists();


                    if (!dirExists) {
                        sdpath = mContext.getFilesDir().getAbsolutePath();
                    }

                    // The internal path has no trailing slash, so ".../files" becomes
                    // ".../filesdownload"; the external path gives ".../download".
                    mSavePath = sdpath + "download";

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File apkFile = new File(mSavePath, apkNamePrefix + "_"
                            + serviceCode + ".apk");
                    // Any earlier file with this name is deleted, so the download starts from an
                    // empty file.
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    URL url = new URL(downloadUrl);//这个是下载的URL

                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // count sums the bytes read; progress = count*100/length, e.g. 51200 of 204800
                    // bytes gives 25. getContentLength returns -1 when the server sends no length,
                    // and progress is then negative.
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);

                        // read returns -1 at end of stream. DOWNLOAD_FINISH is sent here, before
                        // the streams are closed after the loop.
                        if (numread <= 0) {
                            // 下载完成
                            if (notify != null) {
                                notify.removeNotification();
                            }
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        notify.changeProgressStatus(progress);

                        fos.write(buf, 0, numread);
                    } while (true);
                    fos.close();
                    is.close();
                } else {
                    // Without mounted external storage nothing is downloaded, yet DOWNLOAD_FINISH
                    // is still sent; installApk then returns if no file with that name exists.
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    if (notify != null) {
                        notify.removeNotification();
                    }
                    MyUtils.log("无存储卡");
                    MyUtils.showToast(mContext, "无内存卡，无法下载！");


                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
                MyUtils.showToast(mContext, "无效的下载地址！");
                if (notify != null) {
                    notify.removeNotification();
                }
                // Both error paths remove the notification and send DOWNLOAD_ERROR, which only
                // closes the dialog.
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            } catch (IOException e) {
                MyUtils.showToast(mContext, "下载失败，下载地址无效或手机空间不足！");
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                if (notify != null) {
                    notify.removeNotification();
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Rebuilds the path the thread wrote, so mSavePath and serviceCode must be unchanged since
        // the download.
        File apkfile = new File(mSavePath, apkNamePrefix + "_" + serviceCode + ".apk");
        if (!apkfile.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, installing needs the user-granted permission. Without it the user is sent
            // to settings, and the file is not installed from here.
            boolean canInstall = mContext.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                installApk(apkfile);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);

                builder.setTitle("提示");
                builder.setMessage("无法安装！请在设置中打开允许安装未知来源应用！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        mContext.startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(true);
                builder.show();
            }
        } else {
            installApk(apkfile);
        }
    }

    protected void installApk(File apkfile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri =
                    FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".dfileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 a plain file URI is passed.
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

}
