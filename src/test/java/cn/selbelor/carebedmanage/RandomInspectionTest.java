/*
 * Runs the director's random-check order flow with InspectionTest's helpers. The list shows two
 * tabs, with the third hidden. Pending CJ0001 has no finish time, CJ0002 has no scan button, a
 * plain row tap starts nothing, and the finished tab holds CJ0003. Scanning the wrong device shows
 * a mismatch toast, and scanning BED2 opens CommitCheckFormActivity for order 2201.
 */
package cn.selbelor.carebedmanage;

import static cn.selbelor.carebedmanage.InspectionTest.home;
import static cn.selbelor.carebedmanage.InspectionTest.next;
import static cn.selbelor.carebedmanage.InspectionTest.row;
import static cn.selbelor.carebedmanage.InspectionTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.selbelor.carebedmanage.activity.CommitCheckFormActivity;
import cn.selbelor.carebedmanage.activity.RandomCheckOrderListActivity;

/** 作业10：主管的抽检工单（待处理/已完成分页 -> 扫码 -> 巡检表单） */
public class RandomInspectionTest extends AppTestBase {
    /**
     * Device number of the bed that matches CJ0001's scan check.
     */
    private static final String BED2 = "860000000000002";

    @Test
    public void directorScansRandomOrderBedAndOpensForm() {
        MainActivity main = home(DIRECTOR);
        main.findViewById(R.id.ll_somecheck_list).performClick();
        RandomCheckOrderListActivity tabs = next(main, RandomCheckOrderListActivity.class);
        assertEquals(View.GONE, tabs.findViewById(R.id.rl_tab_3).getVisibility());
        View pending = waitRow(tab(tabs, 0), "CJ0001");
        assertEquals("待处理", text(pending, R.id.tv_order_status));
        assertEquals(View.GONE, pending.findViewById(R.id.ll_finish_time_layout).getVisibility());
        assertEquals(View.GONE, row(tab(tabs, 0), "CJ0002").findViewById(R.id.iv_scan).getVisibility());
        pending.performClick();
        // Only the scan icon starts the form; a row tap leaves no started activity.
        assertNull(shadowOf(tabs).getNextStartedActivity());
        tabs.findViewById(R.id.rl_tab_2).performClick();
        assertEquals("已完成", text(waitRow(tab(tabs, 1), "CJ0003"), R.id.tv_order_status));
        // A pending order does not also appear on the finished page.
        assertNull(row(tab(tabs, 1), "CJ0001"));
        tabs.findViewById(R.id.rl_tab_1).performClick();
        pending = waitRow(tab(tabs, 0), "CJ0001");

        pending.findViewById(R.id.iv_scan).performClick();
        // The mismatch is only reported, so scanning can be retried from the same row.
        scan(tabs, "860000000000009");
        waitForToast("设备号与工单不匹配！");
        pending.findViewById(R.id.iv_scan).performClick();
        scan(tabs, BED2);
        CommitCheckFormActivity form = next(tabs, CommitCheckFormActivity.class);
        assertEquals("2201", form.getIntent().getStringExtra("orderInspectionId"));
        assertEquals("设备号：" + BED2, text(form, R.id.tv_mach_num));
        refreshAfterSessionLost(tabs.fragmentList.get(0).getView());
    }

    private static RecyclerView tab(RandomCheckOrderListActivity tabs, int index) {
        // Index 0 is the pending page and index 1 the finished page; the fragment's view must
        // already exist, or getView returns null.
        return tabs.fragmentList.get(index).getView().findViewById(R.id.rl_list);
    }
}
