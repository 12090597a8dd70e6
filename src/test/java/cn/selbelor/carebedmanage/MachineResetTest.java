/*
 * Tests bed initialisation. The first test starts from the Mine tab: the reset row starts the
 * zxing CaptureActivity for a result, the test returns the new bed's code with request code 10,
 * and the main page then starts MachineResetActivity. It picks a hospital and a ward with wheel
 * pickers, fills in the room and bed, submits, and reads the server's bed record through
 * reflection. The second test opens the page directly and checks that each missing field gives its
 * own toast and that no location is stored.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.contrarywind.view.WheelView;
import com.skateboard.zxinglib.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.selbelor.carebedmanage.activity.MachineResetActivity;

/** 作业11（含作业18 从“我的”扫码打开设备初始化）：扫新床 -> 选医院、病区，填病房、病床 -> 初始化；缺项各有提示 */
public class MachineResetTest extends AppTestBase {
    /**
     * Shared by both tests; the second one expects this bed's hospitalId to stay empty.
     */
    private static final String NEW_BED = "860000000000100";

    @Test
    public void scanNewBedFromMineAndPlaceIt() throws Exception {
        login(WORKER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_tab2).performClick();
        // Idling lets the second tab build its views before the reset row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_mach_reset).performClick();
        // 扫码页返回结果（相机由系统代为扫码）
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The result arrives with request code 10 and the scanned text under key_data; from this
        // the main page starts the reset page with that code.
        shadowOf(main).receiveResult(capture, 10, new Intent().putExtra("key_data", NEW_BED));
        MachineResetActivity reset = open(MachineResetActivity.class, waitForStarted(main, MachineResetActivity.class));
        assertEquals("设备号：" + NEW_BED, text(reset, R.id.tv_mach_num));

        // Item 1 of each wheel gives 市中心医院 and then 神经外科; the ward list is loaded for the hospital
        // chosen first.
        pick(reset, R.id.ll_select_hospital, 1);
        assertEquals("市中心医院", text(reset, R.id.tv_hospital_name));
        pick(reset, R.id.ll_select_cate, 1);
        assertEquals("神经外科", text(reset, R.id.tv_hospital_area));
        type(reset, R.id.et_hospital_room, "603");
        type(reset, R.id.et_hospital_bed, "2床");
        reset.findViewById(R.id.tv_commit).performClick();
        waitForToast("提交成功！");
        assertTrue(reset.isFinishing());

        // 服务器上这张床已放到 市中心医院 / 神经外科 / 603 / 2床
        JSONObject bed = bed(NEW_BED);
        // Hospital and ward are stored as ids while room and bed keep the typed text. Joining the
        // four fields lets one assertion show all of them.
        assertEquals("2/202/603/2床", bed.optString("hospitalId") + "/" + bed.optString("hospitalAreaId")
                + "/" + bed.optString("roomNo") + "/" + bed.optString("bedNo"));
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsToast() {
        login(WORKER);
        MachineResetActivity reset = open(MachineResetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MachineResetActivity.class).putExtra("id", NEW_BED));
        commit(reset, "请先选择所在医院");
        // The ward picker refuses to open until a hospital has been chosen.
        reset.findViewById(R.id.ll_select_cate).performClick();
        assertEquals("请先选择所在医院", ShadowToast.getTextOfLatestToast());
        pick(reset, R.id.ll_select_hospital, 0);
        commit(reset, "请先选择所在病区");
        pick(reset, R.id.ll_select_cate, 0);
        commit(reset, "请输入所在病房");
        // A room made only of whitespace counts as missing.
        type(reset, R.id.et_hospital_room, " ");
        commit(reset, "请输入所在病房");
        type(reset, R.id.et_hospital_room, "301");
        commit(reset, "请输入所在病床");
        assertTrue(bed(NEW_BED).optString("hospitalId").isEmpty());
    }

    private static void commit(MachineResetActivity reset, String toast) {
        // Resetting the toasts first means a commit that shows no toast fails here, instead of
        // passing on an earlier toast with the same text.
        ShadowToast.reset();
        reset.findViewById(R.id.tv_commit).performClick();
        // Idling runs the posted work, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** 点选择栏，等服务器数据填好的选择器弹出，把滚轮转到第 item 项，点“确定” */
    private static void pick(MachineResetActivity reset, int row, int item) {
        // The earlier dialog is remembered so the wait accepts only a new picker that shows the
        // finish button.
        Dialog before = ShadowDialog.getLatestDialog();
        reset.findViewById(row).performClick();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d.isShowing() && d.findViewById(R.id.tv_finish) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(item);
        // The first wheel is set to index item before confirming, so the finish button reports
        // that entry.
        picker.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 替身服务器里的床位记录（App 没有显示床位位置的页面，也没有查床位的请求） */
    @SuppressWarnings("unchecked")
    private static JSONObject bed(String deviceSn) {
        try {
            // The bed list is read by reflection through the private fields store and beds. A
            // renamed field ends in IllegalStateException, and a missing bed ends in
            // AssertionError.
            Field store = server.getClass().getDeclaredField("store");
            store.setAccessible(true);
            Object s = store.get(server);
            Field beds = s.getClass().getDeclaredField("beds");
            beds.setAccessible(true);
            for (JSONObject b : (List<JSONObject>) beds.get(s)) {
                if (b.optString("deviceSn").equals(deviceSn)) {
                    return b;
                }
            }
            throw new AssertionError("没有这张床 " + deviceSn);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
