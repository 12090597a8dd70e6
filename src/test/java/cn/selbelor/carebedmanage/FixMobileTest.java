/*
 * Tests the SMS-code password reset reached from the personal info page. openFromPersonInfo logs
 * in as the worker, taps the change-password row and builds FixMobileActivity into the shared page
 * field; requestCode and commit then act on that field. requestCode waits for the countdown label
 * and reads the code the server last sent to that phone. One test resets the password and then
 * logs in with it; the other walks through each refusal toast in order.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.selbelor.carebedmanage.activity.FixMobileActivity;
import cn.selbelor.carebedmanage.activity.LoginActivity;
import cn.selbelor.carebedmanage.activity.PersonInfoActivity;

/** 作业14：短信验证码修改密码（个人信息 -> FixMobileActivity：获取验证码、倒计时、重置；各项拒绝） */
public class FixMobileTest extends AppTestBase {

    /**
     * This is set by openFromPersonInfo, so every test must call that first.
     */
    private FixMobileActivity page;

    /** 登录后从个人信息页点“修改密码”打开 */
    private void openFromPersonInfo() {
        login(WORKER);
        PersonInfoActivity info = open(PersonInfoActivity.class, null);
        info.findViewById(R.id.ll_exchange_pwd).performClick();
        page = Robolectric.buildActivity(FixMobileActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    /** 点“获取验证码”，等到服务器发出验证码，返回它 */
    private String requestCode() {
        page.findViewById(R.id.tv_get_old_code).performClick();
        // Waiting for the countdown label makes sure the code request has been handled before the
        // server is asked for the code.
        waitFor(() -> text(page, R.id.tv_get_old_code).endsWith("s后重新获取"));
        return server.lastSmsCode(WORKER);
    }

    private String commit() {
        page.findViewById(R.id.tv_commit).performClick();
        // Returns the newest toast. For the local checks this is the toast just raised; server
        // replies are awaited with waitForToast instead.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetPasswordBySmsCodeThenLoginWithIt() {
        openFromPersonInfo();
        View root = page.getWindow().getDecorView();
        assertEquals("138****0001", text(root, R.id.tv_mobile));
        String code = requestCode();
        assertFalse(root.findViewById(R.id.tv_get_old_code).isClickable());
        // After 20 seconds of looper time the label reads 39 or 40 seconds left, which fits a
        // countdown from about 60 (60 − 20 = 40); the second value allows for where the first tick
        // fell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(text(root, R.id.tv_get_old_code).matches("(39|40)s后重新获取"));

        type(page, R.id.et_old_code, code);
        type(page, R.id.et_new_pwd, "654321");
        type(page, R.id.et_confirm_pwd, "654321");
        commit();
        waitForToast("密码修改成功");
        assertTrue(page.isFinishing());

        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone_number, WORKER);
        type(login, R.id.et_pwd, "654321");
        // The agreement box must be ticked or the login is refused before any request, as
        // LoginTest shows.
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.tv_commit).performClick();
        waitForStarted(login, MainActivity.class);
    }

    @Test
    public void refusals() {
        openFromPersonInfo();
        // The checks run in a fixed order: new password, code requested, code entered,
        // confirmation entered, then match. Each step fills only the field the previous toast
        // asked for.
        assertEquals("请输入新密码", commit());
        type(page, R.id.et_new_pwd, "654321");
        assertEquals("请先获取手机验证码", commit());
        String code = requestCode();
        assertEquals("请输入手机验证码", commit());
        // The chosen code always differs from the real one, so only the server can reject it.
        type(page, R.id.et_old_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("请再次输入新密码", commit());
        type(page, R.id.et_confirm_pwd, "654320");
        assertEquals("两次密码输入不一致", commit());
        type(page, R.id.et_confirm_pwd, "654321");
        commit();
        waitForToast("验证码错误");
        // A rejection from the server leaves the page open.
        assertFalse(page.isFinishing());
    }
}
