/*
 * Drives the message flow against the test server. It opens the list from the home icon and
 * expects the worker's four messages, newest first. Then it has the server issue a fifth message,
 * pulls to refresh, and opens one row's detail to compare its title, time and WebView body with
 * that row. It ends with refreshAfterSessionLost on the list's root view.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;

import java.time.Duration;

import cn.selbelor.carebedmanage.activity.MessageDetailActivity;
import cn.selbelor.carebedmanage.activity.MsgListActivity;

/** 作业5：首页消息图标 -> 消息列表（服务器的消息）-> 点一条打开详情（标题、时间、内容） */
public class MessageTest extends AppTestBase {

    @Test
    public void messagesListedAndTappedOneOpensItsDetail() {
        login(WORKER);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.iv_msg).performClick();
        MsgListActivity list = open(MsgListActivity.class, waitForStarted(main, MsgListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rl_list);
        // 工人1 的消息（本人 3 条 + 全员 1 条），新的在前
        waitFor(() -> rv.getChildCount() == 4);
        assertEquals("新的维修工单", text(rv.getChildAt(0), R.id.tv_msg_title));
        assertEquals("市第一人民医院心内科全检工单 QJ0001 已派发。", text(rv.getChildAt(1), R.id.tv_msg_content));
        assertEquals("系统通知", text(rv.getChildAt(3), R.id.tv_msg_title));

        // 列表打开后服务器又发来一条：下拉刷新后出现在最前
        server.issueMessage(1, "抽检任务", "抽检工单 CJ0005 已派发。");
        ((TwinklingRefreshLayout) list.findViewById(R.id.refresh)).startRefresh();
        // idleFor advances the main looper clock by one second, so delayed work queued by
        // startRefresh can run before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(rv.getChildAt(0), R.id.tv_msg_title).equals("抽检任务"));
        // The adapter count is used because only laid-out rows are children: 4 earlier messages
        // plus 1 new one gives 5.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("新的维修工单", text(rv.getChildAt(1), R.id.tv_msg_title));

        // After the refresh, row 2 holds the earlier row 1, whose content was already asserted, so
        // the detail's body is known in advance. Its time must look like yyyy-MM-dd HH:mm:ss.
        String time = text(rv.getChildAt(2), R.id.tv_msg_date);
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        rv.getChildAt(2).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        MessageDetailActivity detail = open(MessageDetailActivity.class, next);
        assertEquals("全检任务", text(detail, R.id.tv_msg_title));
        assertEquals(time, text(detail, R.id.tv_msg_date));
        // The detail renders its body through loadDataWithBaseURL, so the data of the shadow's
        // last call is the message content.
        assertEquals("市第一人民医院心内科全检工单 QJ0001 已派发。",
                shadowOf((WebView) detail.findViewById(R.id.web_agreement)).getLastLoadDataWithBaseURL().data);
        refreshAfterSessionLost(list.getWindow().getDecorView());
    }
}
