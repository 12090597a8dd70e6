/*
 * Startup screen that routes the user after launch. If the "notice_protocol" preference is empty,
 * a RuleDialog is shown and routing waits for its confirm button. Otherwise routing starts at
 * once. go() then waits one second on the application handler and opens LoginActivity when no
 * "access_TOKEN" is stored, or MainActivity otherwise. The permission path (checkPer and
 * onRequestPermissionsResult) also ends in go(). The isGo flag keeps navigation to a single run
 * even if go() is called more than once.
 */
package cn.selbelor.carebedmanage.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.selbelor.carebedmanage.MainActivity;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.application.MyApplication;
import cn.selbelor.carebedmanage.dialog.PermissonNoticeDialog;
import cn.selbelor.carebedmanage.dialog.RuleDialog;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.utils.SpUtils;
import cn.selbelor.carebedmanage.utils.TimeCounterUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Set by the first gotoMainActivity call; any later call returns at once.
     */
    private boolean isGo;
    private TimeCounterUtils time;
    /**
     * Request code that onRequestPermissionsResult matches to spot this screen's permission
     * request.
     */
    public static final int ACTION_REQUEST_PERMISSIONS = 10;
    private AlertDialog mDialog;
    private int mAuthCount;
    private static final String TAG = "DDS";
    /**
     * Checked as a group and requested as a group, so one denied entry causes the whole list to be
     * requested again.
     */
    private final String[] permissionList = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean isDark() {
        return false;
    }

    @Override
    public void initData() {
        SharedPreferences shareData = MyApplication.mApplication.getSharedPreferences("notice_protocol", Context.MODE_PRIVATE);
        String noticeProtocol = shareData.getString("notice_protocol", "");
        // A missing key also reads as empty, so a fresh install always sees the dialog.
        if (TextUtils.isEmpty(noticeProtocol)) {
            RuleDialog dialog = new RuleDialog(this, R.style.rule_dialog);
            dialog.setDialogViewListener(new RuleDialog.DialogViewListener() {
                @Override
                public void onSureClick() {
                    go();
                }
            });
            dialog.show();
        } else {
            go();
        }
    }

    private void checkPer() {
        boolean isGranted = true;
        for (String per : permissionList) {
            // Logical AND over every entry: a single denied permission makes isGranted false.
            isGranted &= ContextCompat.checkSelfPermission(mActivity, per) == PackageManager.PERMISSION_GRANTED;
        }
        if (!isGranted) {
            PermissonNoticeDialog dialog = new PermissonNoticeDialog(mActivity, "1、访问手机存储空间：App内需要访问手机存储空间，以对App内数据进行缓存，以获得更流畅的用户体验。\n2、定位权限：App需要访问您的位置，用来选择服务地址。", new DialogCallback() {
                @Override
                public void onCallBack(int what, Object... param) {
                    // Only what == 1 starts the system request; any other value leaves the user on
                    // the splash screen without routing.
                    if (what == 1) {
                        ActivityCompat.requestPermissions(mActivity, permissionList, ACTION_REQUEST_PERMISSIONS);
                    }
                }
            });
            dialog.showDialog();
        } else {
            go();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACTION_REQUEST_PERMISSIONS:
                boolean isGranted = true;
                // An empty grantResults array, as from a cancelled request, leaves isGranted true,
                // so no toast is shown.
                for (int per : grantResults) {
                    isGranted &= per == PackageManager.PERMISSION_GRANTED;
                }
                if (!isGranted) {
                    Toast.makeText(mActivity, "权限未开启，可能造成部分功能无法使用！", Toast.LENGTH_SHORT).show();
                }
                //不管是否授权都进入应用页面
                go();

                break;

        }
    }

    private void go() {
        getLocation();

        time = new TimeCounterUtils(mActivity, 1000, 1000, null);
        time.start();
        // Delays routing by 1000 ms; each call to go() posts its own runnable, which is why
        // gotoMainActivity guards with isGo.
        MyApplication.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMainActivity();
            }
        }, 1000);
    }

    //定位（当前为空实现）
    private void getLocation() {
    }

    //跳转页面
    private synchronized void gotoMainActivity() {
        // synchronized together with isGo makes sure only one runnable starts an activity and
        // calls finish.
        if (isGo) return;
        isGo = true;

        SharedPreferences sPreferences = getSharedPreferences("FIRSTOPEN_KEY_SP2", Context.MODE_PRIVATE);
        String something = sPreferences.getString("something", "");
        // No stored token means the user is not logged in and goes to the login screen.
        if (TextUtils.isEmpty(SpUtils.getString(mActivity, "access_TOKEN", ""))) {
            startActivity(new Intent(mActivity, LoginActivity.class));
        } else {
            Intent pushIntent = getIntent();
            String id = pushIntent.getStringExtra("id");
            int type = pushIntent.getIntExtra("type", 0);
            Intent intent = new Intent(mActivity, MainActivity.class);
            // Push extras are forwarded only when "id" is non-empty; "type" defaults to 0.
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("id", id);
                intent.putExtra("type", type);
            }
            startActivity(intent);
        }
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        finish();
    }
}
