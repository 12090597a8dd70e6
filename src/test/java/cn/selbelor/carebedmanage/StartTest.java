package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

import cn.selbelor.carebedmanage.activity.LoginActivity;
import cn.selbelor.carebedmanage.activity.SplashActivity;
import cn.selbelor.carebedmanage.application.MyApplication;

/** 作业1：启动页、首次同意弹窗、按登录状态进入登录页或主页 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartAgreeStoresConsentAndOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        rule.findViewById(R.id.btn_sure).performClick();
        // Advances the main looper clock 2 s so delayed navigation posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Consent is stored as "1", with the preferences file and the key both named
        // "notice_protocol".
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("notice_protocol", Context.MODE_PRIVATE).getString("notice_protocol", ""));
    }

    /** 拒绝：RuleDialog 调 finish() 和 System.exit(0)；测试扮演宿主，拦下退出并记下状态码 */
    @Test
    @SuppressWarnings("removal")
    public void firstStartRefuseQuits() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // -1 means exit was never attempted.
        int[] exitStatus = {-1};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing stops the JVM from exiting; the exception comes back through
                // performClick and is caught below.
                throw new SecurityException("exit");
            }

            // Allows every other check, including restoring the old manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so later tests do not run under this manager.
            System.setSecurityManager(old);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Even after the delay nothing is started, since the app is quitting.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** 已同意、已登录：再次启动直接进主页 */
    @Test
    public void withTokenOpensMain() {
        // The first launch stores consent, so the next launch shows no consent dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        login(WORKER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the one agreed to above, now closed; a new consent dialog
        // would be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
