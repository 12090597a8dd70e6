/*
 * Shows the update prompt. It asks UpdateManager whether the given server version is newer than
 * the installed one, then shows either the version, its notes and an update button, or only an
 * "already latest" message. The update button checks install permission on O and above, then hands
 * the URL to UpdateManager to download and install. The cancel button dismisses the dialog; for a
 * forced update that is still pending, it also reports code 1 to the callback given to
 * setCallBack. Back presses and outside touches can't close it.
 */
package cn.selbelor.carebedmanage.utils.verison;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.utils.MyUtils;

public class NewestVersionDialog extends Dialog implements View.OnClickListener {
    private TextView btn_cancel;
    private TextView btn_sureupda;
    private TextView text_view;
    private TextView tv_update_content;
    /**
     * Created in onCreate; onClick asks it again whether version is newer.
     */
    private UpdateManager updateManager;
    private Context context;
    //新版本号
    private String version;
    //更新地址
    private String appUrl;
    //是否强制更新
    private boolean forceUpdate;
    //更新内容
    private String content;
    private View ll_update_notice;
    /**
     * Optional; while null, a forced cancel is reported to no one.
     */
    private DialogCallback dialogCallback;

    /**
     * Only stores the arguments; the views are looked up in onCreate, which runs when the dialog
     * is first shown.
     */
    public NewestVersionDialog(Context context, String version, String appUrl, boolean forceUpdate, String content) {
        super(context);
        this.context = context;
        this.version = version;
        this.appUrl = appUrl;
        this.forceUpdate = forceUpdate;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.versupdata);
        // An empty BitmapDrawable draws nothing, so only the layout itself is visible behind the
        // window.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        text_view = (TextView) findViewById(R.id.text_view);
        btn_sureupda = (TextView) findViewById(R.id.btn_sureupda);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        setCancelable(false);
        // 点击dialog之外的地方不消失
        setCanceledOnTouchOutside(false);

        // Permits all operations, disk and network included, on the calling thread from here on,
        // beyond the life of this dialog.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        updateManager = new UpdateManager(context);
        btn_sureupda.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        ll_update_notice = findViewById(R.id.ll_update_notice);
        tv_update_content = (TextView) findViewById(R.id.tv_update_content);
        //显示更新框
        if (updateManager.isUpdate(version)) {
            ll_update_notice.setVisibility(View.VISIBLE);
            // With a forced update, cancel is hidden, leaving the update button as the only
            // choice.
            if (forceUpdate) {
                btn_cancel.setVisibility(View.GONE);
            }
            btn_sureupda.setVisibility(View.VISIBLE);
            try {
                text_view.setText("新版本：" + version);
                tv_update_content.setText(content);

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // The cancel button becomes the acknowledgement here; its click only dismisses,
            // because isUpdate is false.
            ll_update_notice.setVisibility(View.GONE);
            btn_cancel.setText("我知道了");
            btn_sureupda.setVisibility(View.GONE);
            text_view.setText("您的当前版本\n\n已是最新版本");
        }
    }

    public NewestVersionDialog setCallBack(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
        return this;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                // Dismisses first, then reports 1 only for a forced update whose version is still
                // newer.
                if (forceUpdate) {
                    if (updateManager.isUpdate(version)) {
                        if (dialogCallback != null) {
                            dialogCallback.onCallBack(1);
                        }
                    }

                }
                break;
            case R.id.btn_sureupda:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Without install permission it prompts, and the positive button opens this
                    // app's unknown-sources settings page. The update dialog stays open and
                    // nothing is downloaded.
                    boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
                    if (!canInstall) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                        builder.setTitle("提示");
                        builder.setMessage("无法安装！请在设置中打开允许安装未知来源应用！");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                context.startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setCancelable(true);
                        builder.show();
                        // Leaves the switch without dismissing, so the user can tap update again
                        // after granting permission.
                        break;
                    }
                }
                // Dismissed before the URL check, so an empty URL closes the dialog and just shows
                // a toast.
                this.dismiss();
                if (TextUtils.isEmpty(appUrl)) {
                    MyUtils.showToast(context, "暂无法获取新版下载地址，请稍后重试。");
                    return;
                }
                // UpdateManager then shows the notification and the progress dialog and starts the
                // background download.
                updateManager.downLoadApk(context, appUrl);
                break;
            default:
                break;
        }
    }

}
