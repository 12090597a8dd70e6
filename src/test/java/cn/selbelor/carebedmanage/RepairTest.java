/*
 * Covers the worker's repair workflow against the test server, and the list's paging. Shared
 * helpers open the repair list, read its adapter data and scroll a row into view, and scanBed
 * grants the camera and answers the scanner with a given key. The tests submit a failed repair
 * with photos and a network unlock, then read back the stored result. Others reject a scan of the
 * wrong bed, keep the form after a network error, check status labels and the overdue tag, and
 * page with load-more and refresh. RepairViewsTest reuses row, rows and openRepairList.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.selbelor.carebedmanage.activity.FixFinishOrderDetailActivity;
import cn.selbelor.carebedmanage.activity.FixResultActivity;
import cn.selbelor.carebedmanage.activity.ProblemDetailActivity;
import cn.selbelor.carebedmanage.activity.ProblemFixListActivity;
import cn.selbelor.carebedmanage.adapter.ProblemFixAdapter;
import cn.selbelor.carebedmanage.domain.FixOrder;

/** 作业6：维修工单——列表、详情、扫码核对床位、维修结果（成功/失败、描述、照片、开锁）提交后列表刷新 */
public class RepairTest extends AppTestBase {
    /**
     * Device SN of the bed on order BX0001, which passes the detail's scan check.
     */
    static final String CB1 = "860000000000001";

    /** 登录后在首页点“故障维修”，打开维修工单列表并等到它加载完 */
    static ProblemFixListActivity openRepairList(String phone, int rows) {
        login(phone);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_fix_list).performClick();
        ProblemFixListActivity list = open(waitForStarted(main, ProblemFixListActivity.class), ProblemFixListActivity.class);
        // Rows are counted from the adapter data, not from child views, so off-screen rows are
        // included: a worker sees 3, and a director's first page holds 10.
        waitFor(() -> rows(list(list)).size() == rows);
        return list;
    }

    /** 列表的数据（列表行背后的工单） */
    static List<FixOrder> rows(RecyclerView rv) {
        // This is the adapter's own list, so a caller holding it sees later loads change it, as
        // the load-more test relies on.
        return ((ProblemFixAdapter) rv.getAdapter()).getData();
    }

    /** 把工单号为 repairsSn 的行滚进屏幕并返回它；没有这一行时 null */
    static View row(RecyclerView rv, String repairsSn) {
        // The search goes by data position, and the match is scrolled to with the looper idled 20
        // ms so that a view holder is bound before findViewHolderForAdapterPosition.
        for (int i = 0; i < rows(rv).size(); i++) {
            if (rows(rv).get(i).repairsSn.equals(repairsSn)) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // null lets tests assert that an order has left the list.
        return null;
    }

    /** 在工单详情点“扫码”，扮演 CaptureActivity 交回 key_data */
    static void scanBed(Activity detail, String keyData) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detail.findViewById(R.id.ll_scanner).performClick();
        scan(detail, keyData);
    }

    @Test
    public void workerRepairsOrderAndListRefreshes() throws Exception {
        ProblemFixListActivity list = openRepairList(WORKER, 3);
        row(list(list), "BX0001").performClick();
        ProblemDetailActivity detail = open(waitForStarted(list, ProblemDetailActivity.class), ProblemDetailActivity.class);
        assertEquals("BX0001", text(detail, R.id.tv_order_number));
        assertEquals("市第一人民医院", text(detail, R.id.tv_hospital_name));
        assertEquals("心内科1号楼3层3011床", text(detail, R.id.tv_hospital_location));
        assertEquals("设备编码" + CB1, text(detail, R.id.tv_device_sn));
        waitFor(() -> text(detail, R.id.tv_problem_desc).equals("扫码后床锁无反应"));

        scanBed(detail, CB1);
        FixResultActivity form = open(waitForStarted(detail, FixResultActivity.class), FixResultActivity.class);
        assertEquals(CB1, text(form, R.id.tv_device_sn));
        form.findViewById(R.id.rb_fix_failed).performClick();
        type(form, R.id.et_problemdesc, "主板损坏，需返厂");
        pickPhotos(form, 3);
        // pathList holds the selected photo paths; three fills the limit.
        waitFor(() -> form.pathList.size() == 3);
        GridView grid = form.findViewById(R.id.iv_select_imgs);
        assertEquals(3, grid.getAdapter().getCount()); // 满 3 张不再有“加号”

        form.findViewById(R.id.tv_unlock).performClick();
        // The unlock dialog's network option calls the server, whose wasUnlocked record then
        // confirms the request for CB1; isUnlock turns true once the reply arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unlock_network).performClick();
        waitFor(() -> form.isUnlock);
        assertTrue(server.wasUnlocked(CB1));

        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("提交成功！");
        // A successful submit closes both the form and the detail behind it.
        assertTrue(form.isFinishing() && detail.isFinishing());
        // The list reloads on its own after the submit: 3 rows minus BX0001 leaves 2.
        waitFor(() -> rows(list(list)).size() == 2);
        assertNull(row(list(list), "BX0001"));

        // 已完成的详情（服务器存下的结果）
        FixFinishOrderDetailActivity done = open(new Intent().putExtra("id", "1001").putExtra("status", "1"),
                FixFinishOrderDetailActivity.class);
        waitFor(() -> text(done, R.id.tv_fix_result).equals("维修失败"));
        assertEquals("主板损坏，需返厂", text(done, R.id.tv_problem_description));
        assertEquals(3, ((GridView) done.findViewById(R.id.iv_show_imgs)).getAdapter().getCount());

        // 离开列表（页面销毁）后不再接收刷新事件
        ActivityController<ProblemFixListActivity> gone = Robolectric.buildActivity(ProblemFixListActivity.class).setup();
        gone.destroy();
        assertFalse(EventBus.getDefault().isRegistered(gone.get()));
    }

    @Test
    public void scannedBedMustBeTheOrders() {
        ProblemFixListActivity list = openRepairList(WORKER, 3);
        row(list(list), "BX0002").performClick();
        ProblemDetailActivity detail = open(waitForStarted(list, ProblemDetailActivity.class), ProblemDetailActivity.class);
        scanBed(detail, CB1);
        // BX0002's bed is not CB1, so the toast appears and no result form starts.
        assertEquals("设备编号与工单不匹配！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // 二维码是链接时取 deviceSn= 之后的床号
        scanBed(detail, "https://qr.example/bed?deviceSn=860000000000002");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FixResultActivity.class.getName(), next.getComponent().getClassName());
        // The device number taken from the link and order id 1002 reach FixResultActivity as
        // deviceId and id.
        assertEquals("860000000000002", next.getStringExtra("deviceId"));
        assertEquals("1002", next.getStringExtra("id"));
    }

    @Test
    public void failedSubmitKeepsTheForm() throws Exception {
        login(WORKER);
        // The form is opened directly with the extras the detail would pass.
        FixResultActivity form = open(new Intent().putExtra("id", "1001").putExtra("deviceId", CB1), FixResultActivity.class);
        type(form, R.id.et_problemdesc, "已修好");
        server.stop(); // 网络断了
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("网络访问失败，请检查网络/NETWORK ERROR. ");
        assertFalse(form.isFinishing());
        // The typed description survives the failure, so the worker can retry.
        assertEquals("已修好", text(form, R.id.et_problemdesc));
        // The server is started again for the tests that follow.
        startServer();
    }

    @Test
    public void statusLabelsAndOverdueTag() {
        ProblemFixListActivity list = openRepairList(DIRECTOR, 10);
        // Expected status label for each order number; the order number doubles as the assertion
        // message.
        String[][] expect = {{"BX0001", "待处理"}, {"BX0003", "待处理"}, {"BX0004", "维修成功"}, {"BX0005", "维修失败"}};
        for (String[] e : expect) {
            assertEquals(e[0], e[1], text(row(list(list), e[0]), R.id.tv_order_status));
        }
        // Of these two rows, BX0003 is overdue and shows the tv_timeout_status tag, while BX0001
        // hides it.
        assertEquals(View.VISIBLE, row(list(list), "BX0003").findViewById(R.id.tv_timeout_status).getVisibility());
        assertEquals(View.GONE, row(list(list), "BX0001").findViewById(R.id.tv_timeout_status).getVisibility());
    }

    @Test
    public void loadMoreAppendsNextPagesAndRefreshStartsOver() {
        ProblemFixListActivity list = openRepairList(DIRECTOR, 10);
        // shown is the adapter's live list, so it grows as pages are appended.
        List<FixOrder> shown = rows(list(list));
        TwinklingRefreshLayout refresh = list.findViewById(R.id.refresh);
        refresh.startLoadMore(); // 上拉
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Page 2 adds 2 rows, 10 + 2 = 12, kept in order from BX0001 to BX0012.
        waitFor(() -> shown.size() == 12);
        assertEquals("BX0001", shown.get(0).repairsSn);
        assertEquals("BX0012", shown.get(11).repairsSn);
        refresh.startLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Page 3 adds nothing, so the count cannot change, and the progress dialog closing shows
        // that request has returned.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 第 3 页请求已回来
        assertEquals(12, shown.size());
        refresh.startRefresh(); // 下拉刷新：回到第 1 页
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Refresh replaces the data with page 1, so the list is back to 10 rows.
        waitFor(() -> shown.size() == 10);
    }
}
