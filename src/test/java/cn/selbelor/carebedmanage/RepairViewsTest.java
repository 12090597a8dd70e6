/*
 * Checks the read-only repair screens. A director opening BX0006 sees the overtime detail with the
 * assigned worker's name and phone. A worker opens the order list from the Mine tab, where orders
 * are split over three tab pages, each compared by order number. The worker then opens a finished
 * order's detail and checks its result, description and two photos. numbers and page read a tab's
 * RecyclerView data through RepairTest's helpers.
 */
package cn.selbelor.carebedmanage;

import static cn.selbelor.carebedmanage.RepairTest.row;
import static cn.selbelor.carebedmanage.RepairTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.selbelor.carebedmanage.activity.FixFinishOrderDetailActivity;
import cn.selbelor.carebedmanage.activity.OvertimeProblemDetailActivity;
import cn.selbelor.carebedmanage.activity.ProblemFixListActivity;
import cn.selbelor.carebedmanage.activity.ProblemOrderListActivity;
import cn.selbelor.carebedmanage.domain.FixOrder;

/** 作业7：维修工单的查看——主管看的详情、已完成工单详情、工人“故障工单”的分状态标签页 */
public class RepairViewsTest extends AppTestBase {

    @Test
    public void directorOpensOrderDetailWithWorker() {
        ProblemFixListActivity list = RepairTest.openRepairList(DIRECTOR, 10);
        // For the director, BX0006 opens OvertimeProblemDetailActivity rather than
        // ProblemDetailActivity.
        row(list(list), "BX0006").performClick();
        OvertimeProblemDetailActivity d = open(waitForStarted(list, OvertimeProblemDetailActivity.class),
                OvertimeProblemDetailActivity.class);
        // Waiting for the worker's name gives the detail request time to fill the other fields.
        waitFor(() -> text(d, R.id.tv_worker_name).equals("王师傅"));
        assertEquals("13800000003", text(d, R.id.tv_worker_mobile));
        assertEquals("BX0006", text(d, R.id.tv_order_number));
        assertEquals("市中心医院", text(d, R.id.tv_hospital_name));
        assertEquals("儿科门诊楼2层2011床", text(d, R.id.tv_hospital_location));
        assertEquals("未完成", text(d, R.id.tv_order_status));
        assertEquals("无法开锁", text(d, R.id.tv_problem_type));
    }

    /** 某个标签页列表里的工单号 */
    static List<String> numbers(ProblemOrderListActivity tabs, int tab) {
        List<String> l = new ArrayList<>();
        // rows reads the adapter data, so orders off screen are included, in adapter order.
        for (FixOrder o : rows(page(tabs, tab))) {
            l.add(o.repairsSn);
        }
        return l;
    }

    static RecyclerView page(ProblemOrderListActivity tabs, int tab) {
        // The tab's fragment view must already be created; otherwise getView returns null.
        return tabs.fragmentList.get(tab).getView().findViewById(R.id.rl_list);
    }

    @Test
    public void workerTabsShowEachStatusAndFinishedDetail() {
        login(WORKER);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_tab2).performClick();
        // ll_fix_order_list appears only once the Mine page is in the view tree, hence the wait.
        waitFor(() -> main.findViewById(R.id.ll_fix_order_list) != null);
        main.findViewById(R.id.ll_fix_order_list).performClick();
        ProblemOrderListActivity tabs = open(waitForStarted(main, ProblemOrderListActivity.class), ProblemOrderListActivity.class);
        int[] tabIds = {R.id.rl_tab_1, R.id.rl_tab_2, R.id.rl_tab_3};
        String[] expect = {"[BX0001, BX0002, BX0003]", "[BX0004, BX0005]", "[BX0003]"}; // 进行中 / 已完成 / 超时
        for (int i = 0; i < 3; i++) {
            tabs.findViewById(tabIds[i]).performClick();
            // Clicking a tab header moves the pager to the same index.
            assertEquals(i, tabs.vp_content.getCurrentItem());
            // The loop index is copied to an effectively final local for the lambda.
            int tab = i;
            // BX0003 appears on both the in-progress and the overtime pages, so the pages can
            // overlap.
            waitFor(() -> numbers(tabs, tab).toString().equals(expect[tab]));
        }

        tabs.findViewById(R.id.rl_tab_2).performClick();
        // BX0004 is on page 1, the finished tab.
        row(page(tabs, 1), "BX0004").performClick();
        FixFinishOrderDetailActivity done = open(waitForStarted(tabs, FixFinishOrderDetailActivity.class),
                FixFinishOrderDetailActivity.class);
        waitFor(() -> text(done, R.id.tv_fix_result).equals("维修成功"));
        assertEquals("已更换锁舌，开锁正常", text(done, R.id.tv_problem_description));
        assertEquals("已完成", text(done, R.id.tv_order_status));
        assertEquals("市第一人民医院", text(done, R.id.tv_hospital_name));
        assertEquals(2, ((GridView) done.findViewById(R.id.iv_show_imgs)).getAdapter().getCount());
        refreshAfterSessionLost(tabs.fragmentList.get(0).getView());
    }
}
