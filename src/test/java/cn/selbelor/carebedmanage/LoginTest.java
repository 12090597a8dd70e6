/*
 * Tests the login page. Before each test a fresh LoginActivity is built and the push alias
 * cleared, so the alias check reflects only that test's login. tapLogin presses the login button
 * and returns the newest toast, which for the local checks is the refusal just shown. The success
 * test checks the stored token, name, role and alias and that the page finishes. The refusal test
 * walks the checks in their order, then submits a wrong password that the server rejects.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.selbelor.carebedmanage.activity.LoginActivity;
import cn.selbelor.carebedmanage.utils.SpUtils;

/** 作业2：登录（手机号、密码、勾选协议；成功保存令牌和用户、设置推送别名、进入主页；各种拒绝） */
public class LoginTest extends AppTestBase {

    /**
     * This is rebuilt by freshInstall before every test.
     */
    private LoginActivity login;

    /** 新安装：推送替身没有别名 */
    @Before
    public void freshInstall() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clearing the alias first means a stored alias later can only come from this test's
        // login.
        JPushInterface.deleteAlias(login, 0);
    }

    private String tapLogin() {
        login.findViewById(R.id.tv_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginStoresSessionSetsAliasAndOpensMain() {
        type(login, R.id.et_phone_number, WORKER);
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.iv_agree).performClick();
        tapLogin();
        waitForStarted(login, MainActivity.class);
        // The toast is read after MainActivity starts, so it belongs to the server's reply and not
        // to a local check.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // With "" as the default, an absent token reads as empty and fails this check.
        assertFalse(SpUtils.getString(login, "access_TOKEN", "").isEmpty());
        assertEquals("张师傅", SpUtils.getString(login, "userName", ""));
        assertEquals("Worker", SpUtils.getString(login, "roleType", ""));
        assertEquals("1", JPushInterface.getStoredAlias());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusalsAndWrongPassword() {
        assertEquals("请输入手机号", tapLogin());
        type(login, R.id.et_phone_number, WORKER);
        assertEquals("请输入密码", tapLogin());
        type(login, R.id.et_pwd, "654321");
        // The checks run in this order: phone, password, agreement. All three are refused before
        // any request is sent.
        assertEquals("请先阅读并同意《用户服务协议》和《隐私政策》", tapLogin());
        login.findViewById(R.id.iv_agree).performClick();
        tapLogin();
        waitForToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A rejected login leaves no token; the empty default shows that nothing was stored.
        assertEquals("", SpUtils.getString(login, "access_TOKEN", ""));
    }
}
