/*
 * Runs the app interactively under Robolectric from a plain main method, which runs the single
 * test through JUnit and turns its outcome into the exit code. The test starts StubServer,
 * publishes its URL as carebed.server, and builds the splash activity. If a dialog is showing, it
 * prints the dialog and reads a y or n answer from standard input to press one of its buttons.
 * After two seconds of main-looper time it builds whichever activity the splash started and prints
 * that screen's visible text and input hints.
 */
package cn.selbelor.carebedmanage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import cn.selbelor.carebedmanage.activity.SplashActivity;
import stubserver.StubServer;

/**
 * 程序的启动：Robolectric 充当 Android 宿主，先起替身服务器并用 carebed.server 指向它，
 * 再像系统一样创建 MyApplication、打开启动页 SplashActivity，把用户看到的内容打印出来。
 * 首次启动显示隐私政策弹窗：输入 y（或直接回车）同意，输入 n 不同意（App 退出）。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // This is set before runClasses because Robolectric reads it when the runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Exit code 0 means the test passed and 1 means it failed.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // The property is set before the splash activity is built, so the app reaches this server
        // from its first request.
        System.setProperty("carebed.server", server.url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
            System.out.print("同意请输入 y，不同意请输入 n：");
            String answer = new BufferedReader(new InputStreamReader(System.in)).readLine();
            // Only an explicit "n" (trimmed, any case) presses cancel; end of input (null), an
            // empty line, "y" or any other text presses the confirm button.
            dialog.findViewById("n".equalsIgnoreCase(answer == null ? "" : answer.trim()) ? R.id.tv_cancle : R.id.btn_sure).performClick();
        }
        // Advancing the clock two seconds lets the splash page's delayed work run before the test
        // asks which activity it started; if it started none, next is null and the next line
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started class is loaded by name and built from the same intent, so it receives the
        // extras the splash page passed.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("\n==== " + screen.getClass().getSimpleName() + "（" + screen.getTitle() + "）====");
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    /** 打印可见的文字与输入框提示 */
    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it is also a TextView; for it the hint is printed
        // instead of the typed text. A TextView with empty text prints nothing.
        if (view instanceof EditText) {
            System.out.println("[输入框] " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
