package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("notice_protocol", Context.MODE_PRIVATE).getString("notice_protocol", ""));
    }
}
