/*
 * Tests the settings screen and the director's Mine page against the test server. Both show the
 * service phone from the server, and a confirm dialog starts ACTION_DIAL. Logout clears the stored
 * token, user id and push alias and returns to LoginActivity. The version check either downloads
 * the apk with progress and starts an install view, or reports that the app is already the newest
 * version. The private helpers read text from the latest dialog, press its tv_sure button and
 * check the result of a logout.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import cn.selbelor.carebedmanage.activity.AppSettingActivity;
import cn.selbelor.carebedmanage.activity.LoginActivity;
import cn.selbelor.carebedmanage.utils.SpUtils;

/** 作业15：设置（客服电话与拨号、检查更新与下载安装、退出登录）；主管“我的”页的同样功能 */
public class SettingsTest extends AppTestBase {

    private static String dialogText(int id) {
        // Reads the latest dialog's decor view, so it only sees the dialog shown most recently.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /** 在确认框里点右边的按钮（拨打 / 确定） */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    private static void assertLoggedOutToLogin(Activity from) {
        // getNextStartedActivity removes the intent it returns; the next start must be
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // Empty strings mean both keys are cleared; the default is also empty, so a removed key
        // passes as well.
        assertEquals("", SpUtils.getString(from, "access_TOKEN", ""));
        assertEquals("", SpUtils.getString(from, "user_id", ""));
    }

    @Test
    public void serviceLineDialsAndLogoutReturnsToLogin() {
        login(WORKER);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_tab2).performClick();
        waitFor(() -> main.findViewById(R.id.iv_setting) != null);
        main.findViewById(R.id.iv_setting).performClick();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class,
                waitForStarted(main, AppSettingActivity.class)).setup().get();
        // The telephone number arrives from the server asynchronously, hence the wait.
        waitFor(() -> text(settings, R.id.tv_service_telephone).equals("400-800-1234"));

        settings.findViewById(R.id.ll_custom_phone).performClick();
        assertEquals("拨打：400-800-1234", dialogText(R.id.tv_notice_text));
        confirm();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // Login stored alias 1 for the worker, and logout must clear it.
        assertEquals("1", JPushInterface.getStoredAlias());
        settings.findViewById(R.id.tv_logout).performClick();
        confirm();
        assertLoggedOutToLogin(settings);
        assertNull(JPushInterface.getStoredAlias());
        // Logout finishes both the settings screen and the MainActivity below it.
        assertTrue(main.isFinishing() && settings.isFinishing());
    }

    @Test
    public void versionCheckDownloadsAndInstallsElseAlreadyNewest() {
        login(WORKER);
        AppSettingActivity settings = open(AppSettingActivity.class, null);
        // 宿主：有存储卡，且允许本应用安装 apk
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);

        // 服务器 verNo 2 > 本机 versionCode 1：更新弹窗 -> 下载（进度）-> 安装
        settings.findViewById(R.id.ll_check_version).performClick();
        // Once btn_sureupda exists, the dialog answering the version request is showing.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_sureupda) != null);
        assertEquals("发现新版本", dialogText(R.id.text_view));
        assertEquals("1. 新增网络开锁\n2. 修复已知问题", dialogText(R.id.tv_update_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sureupda).performClick();
        Dialog downloading = ShadowDialog.getLatestDialog();
        ProgressBar progress = downloading.findViewById(R.id.pb_progress);
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // By the time the install intent appears, progress has reached at least 99 and the
        // download dialog is closed.
        assertTrue(progress.getProgress() >= 99);
        assertFalse(downloading.isShowing());
        // apk 在本应用自己的目录里（那里 FileProvider 用 root 根，即文件系统根）
        File apk = new File(install[0].getData().getPath().substring("/root".length()));
        // The apk's grandparent is getExternalFilesDir(null), so the file lies one folder below
        // the app's external files directory.
        assertEquals(settings.getExternalFilesDir(null), apk.getParentFile().getParentFile());
        // The size must match the server's file: 8192 bytes.
        assertEquals(8192, apk.length());

        // 本机版本与服务器相同：已是最新版本
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
        settings.findViewById(R.id.ll_check_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_sureupda) != null);
        assertEquals("您的当前版本\n\n已是最新版本", dialogText(R.id.text_view));
        // On the newest version, the dialog hides the update button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_sureupda).getVisibility());
    }

    @Test
    public void directorProfileDialsServiceLineAndLogsOut() {
        login(DIRECTOR);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_tab2).performClick();
        // The director's Mine page shows the hotline with a prefix that the settings screen does
        // not use.
        waitFor(() -> text(main, R.id.tv_service_telephone).equals("客服热线：400-800-1234"));
        main.findViewById(R.id.ll_custom_phone).performClick();
        confirm();
        assertEquals("tel:400-800-1234", shadowOf(main).getNextStartedActivity().getDataString());
        // The director's stored alias is 2, and logout must clear it.
        assertEquals("2", JPushInterface.getStoredAlias());
        main.findViewById(R.id.tv_logout).performClick();
        confirm();
        assertLoggedOutToLogin(main);
        assertNull(JPushInterface.getStoredAlias());
        assertTrue(main.isFinishing());
    }
}
