/*
 * Tests routine inspection orders and provides static helpers that GeneralInspectionTest reuses.
 * home grants camera and storage permissions, logs in and opens the main page. next waits for an
 * activity to be started and builds it. row lays a RecyclerView out on a large fixed area and
 * searches its rows for a TextView with exactly the given text, and waitRow polls row. The tests
 * cover a worker reporting a fault with a photo after unlocking, the refusals for a wrong bed and
 * an incomplete fault, the worker's tabs and finished details, and the director's view of
 * everyone's orders.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.selbelor.carebedmanage.activity.CheckFinishedOrderDetailActivity;
import cn.selbelor.carebedmanage.activity.CheckListActivity;
import cn.selbelor.carebedmanage.activity.CheckOrderListActivity;
import cn.selbelor.carebedmanage.activity.CommitCheckFormActivity;
import cn.selbelor.carebedmanage.activity.OvertimeCheckDetailActivity;

/** 作业8：巡检工单（列表、扫码、巡检表单：正常/故障、照片、开锁、提交；已完成详情、主管详情、本人工单分页） */
public class InspectionTest extends AppTestBase {
    /**
     * Device code of the bed that XJ0001 and the full-check order QJ0001 point to.
     */
    static final String BED1 = "860000000000001";
    /** 等 from 启动 target，再像系统一样打开它 */
    static <T extends Activity> T next(Activity from, Class<T> target) {
        // The intent returned by waitForStarted is passed on, so the target receives the extras
        // set by the caller.
        return open(target, waitForStarted(from, target));
    }

    /** 登录后打开主页（Fragment1 按登录的角色定主管/工人模式），授予相机与存储权限 */
    static MainActivity home(String phone) {
        // Granting these first means the scan and photo flows find the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login(phone);
        return open(MainActivity.class, new Intent());
    }

    /** 列表中含文字 text 的那一行（没有则 null） */
    static View row(RecyclerView list, String text) {
        // Forcing a measure and layout at 1080 by 8000 pixels binds the rows of the current data
        // as children; a row lying beyond 8000 pixels would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The match is on the whole text, so a row whose label only contains the text does not
            // match; this is why bed rows are searched with the full 设备编码 prefix.
            if (has(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View waitRow(RecyclerView list, String text) {
        waitFor(() -> row(list, text) != null);
        // The row is looked up again because the lambda's result is not kept; the second call
        // returns the view from the latest layout.
        return row(list, text);
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The type test sits in the loop condition, so a view that is not a ViewGroup ends the
        // search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** 故障类型单选（字典 faultType 填充） */
    private static void pickFaultType(CommitCheckFormActivity form, String name) {
        RadioGroup types = form.findViewById(R.id.rp_btn_all);
        // Waits until the faultType dictionary has filled exactly four buttons; any other count
        // from the server times out here.
        waitFor(() -> types.getChildCount() == 4);
        for (int i = 0; i < types.getChildCount(); i++) {
            // Labels are trimmed before comparing, and every button whose label matches is
            // clicked, not only the first.
            if (((TextView) types.getChildAt(i)).getText().toString().trim().equals(name)) {
                types.getChildAt(i).performClick();
            }
        }
    }

    /** 扫到本单床位后打开的巡检表单 */
    private static CommitCheckFormActivity openForm(CheckListActivity list, String number, String bed) {
        waitRow(list(list), number).findViewById(R.id.iv_scan).performClick();
        scan(list, bed);
        return next(list, CommitCheckFormActivity.class);
    }

    @Test
    public void workerSubmitsFaultWithPhotoAfterUnlockAndOrderLeavesList() throws Exception {
        MainActivity main = home(WORKER);
        main.findViewById(R.id.ll_check_list).performClick();
        CheckListActivity list = next(main, CheckListActivity.class);
        CommitCheckFormActivity form = openForm(list, "XJ0001", BED1);
        Intent started = form.getIntent();
        assertEquals("2001", started.getStringExtra("orderInspectionId"));
        assertEquals("设备号：" + BED1, text(form, R.id.tv_mach_num));

        // Choosing the fault option is what makes the problem section visible.
        form.findViewById(R.id.rb_fix_failed).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_has_problem).getVisibility());
        pickFaultType(form, "床体损坏");
        type(form, R.id.et_problemdesc, "护栏松动");

        // 相册宿主：选中一张真实的小图片
        pickPhotos(form, 1);
        GridView grid = form.findViewById(R.id.iv_select_imgs);
        // After one photo the grid holds 2 cells, one more than the number of photos picked; the
        // detail grid checked later counts only the photo.
        waitFor(() -> grid.getAdapter().getCount() == 2);

        // The network option in the unlock dialog is used. The test waits for the form's isUnlock
        // flag and then confirms that the server saw an unlock for this bed.
        form.findViewById(R.id.tv_unlock_2_check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unlock_network).performClick();
        waitFor(() -> form.isUnlock);
        assertTrue(server.wasUnlocked(BED1));

        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        // 列表收到刷新事件后重载：该单不再待处理
        waitFor(() -> row(list(list), "XJ0001") == null && row(list(list), "XJ0002") != null);

        // The finished detail is opened directly with the record id and status extras rather than
        // through the tabs.
        CheckFinishedOrderDetailActivity done = open(CheckFinishedOrderDetailActivity.class,
                new Intent().putExtra("id", "2001").putExtra("status", "1"));
        waitFor(() -> "设备异常".equals(text(done, R.id.tv_check_status)));
        assertEquals("床体损坏", text(done, R.id.tv_problem_type));
        assertEquals("护栏松动", text(done, R.id.tv_problem_desc));
        assertEquals(1, ((GridView) done.findViewById(R.id.iv_show_imgs)).getAdapter().getCount());
    }

    @Test
    public void wrongBedAndIncompleteFaultAreRefused() {
        MainActivity main = home(WORKER);
        main.findViewById(R.id.ll_check_list).performClick();
        CheckListActivity list = next(main, CheckListActivity.class);
        waitRow(list(list), "XJ0001").findViewById(R.id.iv_scan).performClick();
        // A code that is not this order's bed is refused with a toast, and no activity is started.
        scan(list, "860000000000004");
        waitForToast("设备号与工单不匹配！");
        assertNull(shadowOf(list).getNextStartedActivity());

        CommitCheckFormActivity form = openForm(list, "XJ0001", BED1);
        form.findViewById(R.id.rb_fix_failed).performClick();
        type(form, R.id.et_problemdesc, "护栏松动");
        // The fault type is checked before the description, so a filled description with no type
        // gets the type toast.
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请选择故障类型");
        pickFaultType(form, "床体损坏");
        // A single space counts as no description.
        type(form, R.id.et_problemdesc, " ");
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请输入故障描述");
        assertFalse(form.isFinishing());
    }

    /** 工人：本人工单分页、状态标签、扫码按钮、点击目标（待处理不跳转，已完成进详情） */
    @Test
    public void workerTabsLabelsAndFinishedDetails() {
        MainActivity main = home(WORKER);
        main.findViewById(R.id.ll_tab2).performClick();
        waitFor(() -> main.findViewById(R.id.ll_check_order_list) != null);
        main.findViewById(R.id.ll_check_order_list).performClick();
        CheckOrderListActivity tabs = next(main, CheckOrderListActivity.class);
        View pending = waitRow(tabList(tabs, 0), "XJ0001");
        // Plain row is used because XJ0002 comes from the same load that waitRow just waited for.
        View overdue = row(tabList(tabs, 0), "XJ0002");
        assertEquals("待处理", text(pending, R.id.tv_order_status));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.iv_scan).getVisibility());
        // XJ0001 is pending and not overdue, so its timeout mark is hidden; XJ0002 is still
        // pending but overdue, so its mark shows.
        assertEquals(View.GONE, pending.findViewById(R.id.tv_timeout_status).getVisibility());
        assertEquals("待处理", text(overdue, R.id.tv_order_status));
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.tv_timeout_status).getVisibility());
        pending.performClick();
        // Tapping a pending row starts nothing.
        assertNull(shadowOf(tabs).getNextStartedActivity());

        tabs.findViewById(R.id.rl_tab_3).performClick();
        waitRow(tabList(tabs, 2), "XJ0002");
        assertNull(row(tabList(tabs, 2), "XJ0001"));

        // rl_tab_2 selects the finished list at index 1, just as rl_tab_3 selected index 2.
        tabs.findViewById(R.id.rl_tab_2).performClick();
        View fault = waitRow(tabList(tabs, 1), "XJ0004");
        assertEquals("已完成", text(fault, R.id.tv_order_status));
        // Finished rows hide the scan button.
        assertEquals(View.GONE, fault.findViewById(R.id.iv_scan).getVisibility());
        fault.performClick();
        CheckFinishedOrderDetailActivity detail = next(tabs, CheckFinishedOrderDetailActivity.class);
        waitFor(() -> "设备异常".equals(text(detail, R.id.tv_check_status)));
        assertEquals("床体损坏", text(detail, R.id.tv_problem_type));
        assertEquals("护栏螺丝缺失", text(detail, R.id.tv_problem_desc));
        assertEquals("张师傅", text(detail, R.id.tv_worker_name));
        // The server holds two images for XJ0004, so the detail grid shows exactly two.
        assertEquals(2, ((GridView) detail.findViewById(R.id.iv_show_imgs)).getAdapter().getCount());

        // No wait is needed because XJ0003 belongs to the same finished load that produced XJ0004.
        row(tabList(tabs, 1), "XJ0003").performClick();
        CheckFinishedOrderDetailActivity normal = next(tabs, CheckFinishedOrderDetailActivity.class);
        waitFor(() -> "设备正常".equals(text(normal, R.id.tv_check_status)));
        // A normal result hides the whole problem section.
        assertEquals(View.GONE, normal.findViewById(R.id.ll_problem_layout).getVisibility());
        refreshAfterSessionLost(tabs.fragmentList.get(0).getView());
    }

    private static RecyclerView tabList(CheckOrderListActivity tabs, int index) {
        return tabs.fragmentList.get(index).getView().findViewById(R.id.rl_list);
    }

    /** 主管：看到所有人的巡检单，无扫码按钮，点击进入主管详情（未完成时列出人员） */
    @Test
    public void directorSeesAllOrdersAndOpensOvertimeDetail() {
        MainActivity main = home(DIRECTOR);
        main.findViewById(R.id.ll_check_list).performClick();
        CheckListActivity list = next(main, CheckListActivity.class);
        View others = waitRow(list(list), "XJ0005");
        assertNotNull(row(list(list), "XJ0006"));
        // Director rows belong to other workers and carry no scan button.
        assertEquals(View.GONE, others.findViewById(R.id.iv_scan).getVisibility());
        others.performClick();
        OvertimeCheckDetailActivity detail = next(list, OvertimeCheckDetailActivity.class);
        // Only an unfinished order lists its workers, so the status is awaited before the worker
        // list is read.
        waitFor(() -> "未完成".equals(text(detail, R.id.tv_order_status)));
        RecyclerView workers = detail.findViewById(R.id.rv_work_list);
        assertEquals(View.VISIBLE, workers.getVisibility());
        assertNotNull(row(workers, "王师傅"));
        refreshAfterSessionLost(list.getWindow().getDecorView());
    }
}
