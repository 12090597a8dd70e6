/*
 * Robolectric tests of unlocking a bed from a worker's repair form, either by Bluetooth against
 * locks simulated in BleManager or by network unlock, checked through the server's wasUnlocked for
 * that bed. Each case logs in, opens FixResultActivity for an order and a bed, and sets the
 * phone's Bluetooth, location and permissions through shadows. It then clicks the unlock button
 * and a way in the dialog that follows. The second test runs its cases in sequence on shared
 * state: granted or denied permissions, added locks and the Bluetooth switch carry into later
 * cases, and the @After method empties the simulated locks.
 */
package cn.selbelor.carebedmanage;

import static cn.selbelor.carebedmanage.RepairTest.CB1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.clj.fastble.BleManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.selbelor.carebedmanage.activity.FixResultActivity;
import cn.selbelor.carebedmanage.framework.BaseActivity;

/** 作业12：在维修或巡检表单上开锁——网络开锁（scanRoute 后 openDevice）与蓝牙开锁（扫描、连接、开锁指令、应答） */
public class UnlockTest extends AppTestBase {
    /**
     * The same array is granted, denied and passed to onRequestPermissionsResult, and the denial
     * result array is sized from it (4 entries), so the two arrays always line up.
     */
    static final String[] BT_PERMISSIONS = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Locks are added to the object from BleManager.getInstance(); clearing them after each test
     * keeps a lock such as 860000000000002 from being found in a later test if that object is
     * reused.
     */
    @After
    public void takeLocksAway() {
        BleManager.getInstance().clearSimulatedLocks();
    }

    /** 已登录的工人在维修单 1001 扫过床 CB0001 后的维修表单 */
    static FixResultActivity repairForm() {
        // Login comes first so that the form opens for a signed-in worker.
        login(WORKER);
        // The deviceId extra picks the lock to open: with the CB1 and 860000000000002 locks both
        // nearby, only CB1 opens.
        return open(new Intent().putExtra("id", "1001").putExtra("deviceId", CB1), FixResultActivity.class);
    }

    /** 手机这一侧：蓝牙开着、定位服务 on/off */
    static void phone(boolean location) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location switch and both providers are set together, so they agree whichever of them
        // the form checks.
        shadowOf(lm).setLocationEnabled(location);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, location);
    }

    static void pickWay(Activity form, int unlockButton, int way) {
        // The click must show the choice dialog at once, because getLatestDialog gives null when
        // no dialog was shown, and the next line would then throw.
        form.findViewById(unlockButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
    }

    @Test
    public void bluetoothUnlockOpensTheLockNearby() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and location are set before the form opens, so the Bluetooth way goes
        // straight to scanning.
        shadowOf(app).grantPermissions(BT_PERMISSIONS);
        phone(true);
        // A lock for another bed sits next to CB1 to show that the scan chooses by bed id and not
        // by being first found.
        BleManager.getInstance().addSimulatedLock("860000000000002");
        BleManager.getInstance().addSimulatedLock(CB1);
        FixResultActivity form = repairForm();
        pickWay(form, R.id.tv_unlock, R.id.tv_unlock_bt);
        waitFor(() -> form.isUnlock);
        assertTrue(BleManager.getInstance().isSimulatedLockOpen(CB1));
        assertFalse(BleManager.getInstance().isSimulatedLockOpen("860000000000002"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // “正在开锁”已关
        // After a Bluetooth unlock the server has not opened the bed, so this way makes no network
        // unlock as well.
        assertFalse(server.wasUnlocked(CB1));
    }

    @Test
    public void bluetoothRefusalsAndRescan() {
        FixResultActivity form = repairForm();
        // Nothing has been granted yet, so picking Bluetooth asks for permissions.
        phone(false);
        // 没有定位权限：请求权限，用户拒绝
        pickWay(form, R.id.tv_unlock, R.id.tv_unlock_bt);
        assertEquals(BaseActivity.ACTION_REQUEST_PERMISSIONS, shadowOf(form).getLastRequestedPermission().requestCode);
        int[] denied = new int[BT_PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Robolectric shows no system permission prompt, so the user's refusal is delivered by
        // calling the result method directly.
        form.onRequestPermissionsResult(BaseActivity.ACTION_REQUEST_PERMISSIONS, BT_PERMISSIONS, denied);
        assertEquals("定位权限授权被拒绝，是否进行网络开锁？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_notice_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick(); // 取消开锁

        // 有权限但定位服务关着：提示并打开定位设置
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BT_PERMISSIONS);
        pickWay(form, R.id.tv_unlock, R.id.tv_unlock_bt);
        assertEquals("蓝牙扫描需要开启定位服务！", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the intent off the queue of started activities, so each
        // intent is checked only once.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(form).getNextStartedActivity().getAction());

        // 附近只有别的床的锁：没扫到，问是否重新扫描；放上本床的锁后重新扫描即开锁
        phone(true);
        BleManager.getInstance().addSimulatedLock("860000000000002");
        pickWay(form, R.id.tv_unlock, R.id.tv_unlock_bt);
        // The notice dialog appears only after the scan has ended, so the test waits for the
        // notice text view before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_text) != null);
        // The dialog is kept in a variable because a later dialog, such as the unlocking one,
        // would replace the latest dialog.
        Dialog notFound = ShadowDialog.getLatestDialog();
        assertEquals("没有扫描到指定设备，是否重新扫描？", text(notFound.getWindow().getDecorView(), R.id.tv_notice_text));
        assertFalse(form.isUnlock);
        // The CB1 lock is added only after the failed scan, so just the rescan can find it.
        BleManager.getInstance().addSimulatedLock(CB1);
        TextView rescan = notFound.findViewById(R.id.tv_sure); // 点写着“重新扫描”的按钮
        assertEquals("重新扫描", rescan.getText().toString());
        rescan.performClick();
        waitFor(() -> form.isUnlock);
        assertTrue(BleManager.getInstance().isSimulatedLockOpen(CB1));
        assertFalse(server.wasUnlocked(CB1)); // 取消开锁没有开锁

        // 蓝牙未开启、用户也不打开：选网络开锁，像开锁方式里的网络开锁一样由服务器开锁
        form.findViewById(R.id.tv_unlock).performClick();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unlock_bt).performClick();
        assertEquals(BaseActivity.REQUEST_ENABLE_BT, shadowOf(form).getNextStartedActivityForResult().requestCode);
        // RESULT_CANCELED with null data stands for the user declining to turn Bluetooth on.
        form.onActivityResult(BaseActivity.REQUEST_ENABLE_BT, Activity.RESULT_CANCELED, null);
        assertEquals("蓝牙未开启，是否进行网络开锁？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_notice_text));
        // Here tv_sure accepts network unlock, so this time the server opens CB1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> server.wasUnlocked(CB1));

        // 维修单 1002（床 860000000000002）上拒绝授权：选网络开锁同样开锁
        FixResultActivity other = open(new Intent().putExtra("id", "1002").putExtra("deviceId", "860000000000002"), FixResultActivity.class);
        // This undoes the grant made above, so the second form asks for permissions again and gets
        // the same denial array.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BT_PERMISSIONS);
        pickWay(other, R.id.tv_unlock, R.id.tv_unlock_bt);
        other.onRequestPermissionsResult(BaseActivity.ACTION_REQUEST_PERMISSIONS, BT_PERMISSIONS, denied);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> server.wasUnlocked("860000000000002"));
    }
}
