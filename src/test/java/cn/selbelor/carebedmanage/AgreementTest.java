/*
 * Checks that the service agreement, the privacy policy and the about page each open
 * RegistProtocolActivity with the right title and HTML from the server. The login text links and
 * the settings row are tapped, and the intent each tap started is used to build the protocol page.
 * assertPage then checks the title and polls the WebView until the loaded markup holds both the
 * expected sentence and the title as an h3 heading.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import cn.selbelor.carebedmanage.activity.AppSettingActivity;
import cn.selbelor.carebedmanage.activity.LoginActivity;
import cn.selbelor.carebedmanage.activity.RegistProtocolActivity;

/** 作业3：协议页（用户服务协议、隐私政策、关于我们：RegistProtocolActivity flag 1、2、6，WebView 显示服务器的 HTML） */
public class AgreementTest extends AppTestBase {

    @Test
    public void pagesShowServerHtml() {
        // 登录页协议文字里的两个链接
        LoginActivity loginPage = open(LoginActivity.class, null);
        TextView protocol = loginPage.findViewById(R.id.tv_login_protocol);
        // The span order decides the assertions: index 0 is taken as the service agreement and
        // index 1 as the privacy policy, so reordering the link text would swap them.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        links[0].onClick(protocol);
        assertPage(shadowOf(loginPage).getNextStartedActivity(), "用户服务协议", "使用本应用即表示您同意遵守本协议");
        links[1].onClick(protocol);
        assertPage(shadowOf(loginPage).getNextStartedActivity(), "隐私政策", "我们仅收集完成工单所需的手机号");
        // 设置页的“关于我们”
        login(WORKER);
        // The settings page is opened only after logging in as the worker.
        AppSettingActivity settings = open(AppSettingActivity.class, null);
        settings.findViewById(R.id.ll_2_about_us).performClick();
        assertPage(shadowOf(settings).getNextStartedActivity(), "关于我们", "为医院护理床提供巡检、维修与初始化服务");
    }

    private static void assertPage(Intent intent, String title, String html) {
        RegistProtocolActivity page = Robolectric.buildActivity(RegistProtocolActivity.class, intent).setup().get();
        assertEquals(title, text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.web_agreement);
        // The HTML is loaded asynchronously, so the last loadDataWithBaseURL call is polled rather
        // than read once; null means nothing has been loaded yet.
        waitFor(() -> {
            ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
            return loaded != null && loaded.data.contains(html) && loaded.data.contains("<h3>" + title + "</h3>");
        });
    }
}
