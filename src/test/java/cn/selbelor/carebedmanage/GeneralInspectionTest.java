/*
 * Covers full-check and disinfection orders. The first test follows a worker from the home tile
 * through the order list, the detail counts and the unchecked-bed list, then scans a bed and
 * submits its form. It then checks that the bed moves from unchecked to checked and that each
 * count shifts by one. The second test opens the worker's own order tabs and checks which orders
 * appear as ongoing, finished and overdue, and that overdue rows show a timeout mark. The list
 * helpers come from InspectionTest, and earlier activities stay referenced so later waits can see
 * their reloaded lists.
 */
package cn.selbelor.carebedmanage;

import static cn.selbelor.carebedmanage.InspectionTest.BED1;
import static cn.selbelor.carebedmanage.InspectionTest.home;
import static cn.selbelor.carebedmanage.InspectionTest.next;
import static cn.selbelor.carebedmanage.InspectionTest.row;
import static cn.selbelor.carebedmanage.InspectionTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.selbelor.carebedmanage.activity.AllCheckDetailActivity;
import cn.selbelor.carebedmanage.activity.AllCheckItemOrderActivity;
import cn.selbelor.carebedmanage.activity.AllCheckListActivity;
import cn.selbelor.carebedmanage.activity.AllCheckOrderListActivity;
import cn.selbelor.carebedmanage.activity.CommitCheckFormActivity;

/** 作业9：全检/消毒工单（列表 -> 详情已检/未检数 -> 未检床位 -> 路线校验 + 扫码 -> 巡检表单；本人全检工单分页） */
public class GeneralInspectionTest extends AppTestBase {

    @Test
    public void workerChecksBedOfFullCheckAndItMovesToChecked() {
        MainActivity main = home(WORKER);
        main.findViewById(R.id.ll_allcheck_list).performClick();
        AllCheckListActivity orders = next(main, AllCheckListActivity.class);
        View full = waitRow(list(orders), "QJ0001");
        assertEquals("全检工单", text(full, R.id.tv_order_type));
        // Plain row is enough here because XJ0002 arrives in the same list load that waitRow
        // already waited for.
        assertEquals("消毒工单", text(row(list(orders), "XD0002"), R.id.tv_order_type));
        full.performClick();

        AllCheckDetailActivity detail = next(orders, AllCheckDetailActivity.class);
        waitFor(() -> "2单".equals(text(detail, R.id.tv_no_check_count)));
        assertEquals("1单", text(detail, R.id.tv_checked_count));
        detail.findViewById(R.id.ll_watch_no_check).performClick();

        AllCheckItemOrderActivity beds = next(detail, AllCheckItemOrderActivity.class);
        View bed = waitRow(list(beds), "设备编码" + BED1);
        assertEquals("未巡检", text(bed, R.id.tv_order_status));
        // 先经路线校验（scanRoute），通过后才打开扫码
        bed.findViewById(R.id.iv_scan).performClick();
        // The bed code is delivered as the scan result; the form opens only because it matches
        // this order's bed.
        scan(beds, BED1);
        CommitCheckFormActivity form = next(beds, CommitCheckFormActivity.class);
        // The form is tied to the bed's inspection record through the orderInspectionId extra.
        assertEquals("2101", form.getIntent().getStringExtra("orderInspectionId"));
        // No field is touched, so the form's default state must be enough to submit.
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("提交成功");

        // After the submit the unchecked list reloads. The scanned bed disappears while the other
        // bed stays, which shows the list was rebuilt and not just emptied.
        waitFor(() -> row(list(beds), "设备编码" + BED1) == null
                && row(list(beds), "设备编码860000000000002") != null);
        // One submission moves the counts from 2 unchecked and 1 checked to 1 and 2.
        waitFor(() -> "1单".equals(text(detail, R.id.tv_no_check_count)));
        assertEquals("2单", text(detail, R.id.tv_checked_count));
        detail.findViewById(R.id.ll_watch_checked).performClick();
        AllCheckItemOrderActivity checked = next(detail, AllCheckItemOrderActivity.class);
        assertEquals("已巡检", text(waitRow(list(checked), "设备编码" + BED1), R.id.tv_order_status));
    }

    @Test
    public void workerTabsSplitOngoingFinishedAndOverdue() {
        MainActivity main = home(WORKER);
        main.findViewById(R.id.ll_tab2).performClick();
        // The second tab's content appears only after switching, so the tile is awaited before it
        // is clicked.
        waitFor(() -> main.findViewById(R.id.ll_du_order_list) != null);
        main.findViewById(R.id.ll_du_order_list).performClick();
        AllCheckOrderListActivity tabs = next(main, AllCheckOrderListActivity.class);
        waitRow(tab(tabs, 0), "QJ0001");
        waitRow(tab(tabs, 0), "XD0002");
        assertEquals("已完成", text(waitRow(tab(tabs, 1), "QJ0003"), R.id.tv_order_status));
        // The overdue tab is selected before its list at index 2 is read.
        tabs.findViewById(R.id.rl_tab_3).performClick();
        View overdue = waitRow(tab(tabs, 2), "XD0002");
        // QJ0001 is ongoing but not overdue, so it must not appear in the overdue tab.
        assertNull(row(tab(tabs, 2), "QJ0001"));
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.tv_timeout_status).getVisibility());
        overdue.performClick();
        AllCheckDetailActivity detail = next(tabs, AllCheckDetailActivity.class);
        waitFor(() -> "2单".equals(text(detail, R.id.tv_no_check_count)));
        refreshAfterSessionLost(tabs.fragmentList.get(0).getView());
    }

    /**
     * Tab fragments follow the tab order (0 ongoing, 1 finished, 2 overdue), and the chosen
     * fragment must already have a view.
     */
    private static RecyclerView tab(AllCheckOrderListActivity tabs, int index) {
        return tabs.fragmentList.get(index).getView().findViewById(R.id.rl_list);
    }
}
