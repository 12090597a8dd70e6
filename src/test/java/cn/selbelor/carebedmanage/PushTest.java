/*
 * Simulates push delivery by broadcasting JPush intents to the app's own package. The first test
 * opens the repair list and has another client submit repair 1002 through the server API with the
 * same token. It then sends a custom message and expects the list to reload without that order.
 * The second test sends notification-opened intents with types 0 to 5 in a nested extra. For each
 * one it checks which activity is started and that the start carries FLAG_ACTIVITY_NEW_TASK.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.service.JPushMessageReceiver;
import cn.selbelor.carebedmanage.activity.AllCheckListActivity;
import cn.selbelor.carebedmanage.activity.CheckListActivity;
import cn.selbelor.carebedmanage.activity.MsgListActivity;
import cn.selbelor.carebedmanage.activity.ProblemFixListActivity;
import cn.selbelor.carebedmanage.activity.RandomCheckOrderListActivity;
import cn.selbelor.carebedmanage.utils.SpUtils;

/** 作业17：推送（JPushReceiver）：自定义消息刷新打开着的列表；点开通知按 extra 里的 type 打开对应列表 */
public class PushTest extends AppTestBase {

    @Test
    @Config(qualifiers = "h1000dp")   // 高一点的屏，列表三行都在屏上
    public void customMessageReloadsOpenRepairList() throws Exception {
        login(WORKER);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_fix_list).performClick();
        ProblemFixListActivity list = open(ProblemFixListActivity.class, waitForStarted(main, ProblemFixListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rl_list);
        // The child count, not the adapter count, is compared, which is why all rows must fit on
        // screen.
        waitFor(() -> rv.getChildCount() == 3);

        // 同时在服务器上（另一台手机）提交了维修单 1002
        String token = SpUtils.getString(list, "access_TOKEN", "");
        // The form marks order 1002, for device 860000000000002, with repairsStatus 1; post
        // asserts that the reply carries code 100.
        post("/app/bus/addrepairs", token, "orderRepairsId=1002&deviceSn=860000000000002&repairsStatus=1");

        deliver(new Intent(JPushMessageReceiver.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, "工单有变化").putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{}"));
        // 3 rows minus the submitted 1002 leaves 2: BX0001 and BX0003.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("BX0001 BX0003", text(rv.getChildAt(0), R.id.tv_order_number) + " "
                + text(rv.getChildAt(1), R.id.tv_order_number));
    }

    /** 通知的 type 1~5 各开对应列表，没有 type 开消息列表 */
    @Test
    public void openedNotificationOpensTheListItsTypeNames() {
        // Indexed by type: 0 means no type, and types 2 and 3 both open AllCheckListActivity.
        Class<?>[] expected = {MsgListActivity.class, CheckListActivity.class, AllCheckListActivity.class,
                AllCheckListActivity.class, ProblemFixListActivity.class, RandomCheckOrderListActivity.class};
        for (int type = 0; type <= 5; type++) {
            // The payload is wrapped twice: the outer JSON has an extra field whose value is the
            // inner JSON as a quoted string, so type 3 gives {"extra":"{\"type\":3}"}.
            String extra = type == 0 ? "{}" : "{\"type\":" + type + "}";
            deliver(new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushMessageReceiver.EXTRA_NOTIFICATION_TITLE, "新工单")
                    .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{\"extra\":" + JSONObject.quote(extra) + "}"));
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the start caused by its own broadcast.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("type " + type, expected[type].getName(), started.getComponent().getClassName());
            // A start from a receiver's context has no activity task behind it, so Android
            // requires NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    /** 推送服务把消息以广播交给 App 的接收器 */
    private static void deliver(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app so its registered receiver gets it; idling
        // runs onReceive on the main looper.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void post(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The reply is read as text and must contain code 100; any other reply fails the test.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":100"));
    }
}
