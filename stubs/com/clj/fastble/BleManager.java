// 替身：FastBle（com.clj.fastble）的 BleManager。没有真实的蓝牙设备：手机附近的床锁是模拟的，
// 用 BleManager.getInstance().addSimulatedLock(床号) 放一把，clearSimulatedLocks() 全部拿走（单例，测试之间要清）。
// 模拟锁的广播数据（scanRecord，31 字节）：02 01 06 | 0b ff ff ff | 床号（15 位小写十六进制数字，末尾补一个 0，8 字节）| 其余为 0。
// 转成小写十六进制串后床号正好是第 14～28 位，即 BaseActivity 取的 substring(14, 29)。
// 锁的服务 LOCK_SERVICE_UUID、特征 LOCK_CHARACTERISTIC_UUID（写入和通知是同一个特征）：
// 写入 "OPEN" 则开锁并通知回复 "OK"，写入其它内容通知回复 "ERROR"。
// 扫描立即完成：onScanStarted 同步回调，onScanning（每把锁）和 onScanFinished 在主线程回调；连接、通知、写入的回调也都在主线程。
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BleManager {
    public static final String LOCK_SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String LOCK_CHARACTERISTIC_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final BleManager INSTANCE = new BleManager();

    private final List<SimulatedLock> locks = new ArrayList<>();
    private BleScanState scanState = BleScanState.STATE_IDLE;

    private static class SimulatedLock {
        String bedNumber;
        BleDevice device;
        boolean connected;
        boolean open;
        BleGattCallback gattCallback;
        BleNotifyCallback notifyCallback;
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    // 在手机附近放一把床锁；床号须是 15 位小写十六进制数字（广播里只放得下这些）
    public void addSimulatedLock(String bedNumber) {
        if (!bedNumber.matches("[0-9a-f]{15}")) {
            throw new IllegalArgumentException("模拟床锁的床号须为 15 位小写十六进制数字：" + bedNumber);
        }
        byte[] record = new byte[31];
        byte[] head = {0x02, 0x01, 0x06, 0x0b, (byte) 0xff, (byte) 0xff, (byte) 0xff};
        System.arraycopy(head, 0, record, 0, head.length);
        String digits = bedNumber + "0";
        for (int i = 0; i < 8; i++) {
            record[7 + i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
        }
        SimulatedLock lock = new SimulatedLock();
        lock.bedNumber = bedNumber;
        lock.device = new BleDevice(String.format("C0:FF:EE:00:00:%02X", locks.size() + 1), record);
        locks.add(lock);
    }

    public void clearSimulatedLocks() {
        locks.clear();
    }

    // 这把锁是否已被开锁指令打开
    public boolean isSimulatedLockOpen(String bedNumber) {
        for (SimulatedLock lock : locks) {
            if (lock.bedNumber.equals(bedNumber)) {
                return lock.open;
            }
        }
        return false;
    }

    private SimulatedLock findLock(BleDevice device) {
        for (SimulatedLock lock : locks) {
            if (lock.device == device) {
                return lock;
            }
        }
        return null;
    }

    private SimulatedLock connectedLock(BleDevice device, String serviceUuid, String characteristicUuid) {
        SimulatedLock lock = findLock(device);
        if (lock == null || !lock.connected || !LOCK_SERVICE_UUID.equals(serviceUuid)
                || !LOCK_CHARACTERISTIC_UUID.equals(characteristicUuid)) {
            return null;
        }
        return lock;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // 替身不需要上下文
    public void init(Application app) {
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // 以下是连接参数，模拟锁用不到
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int count) {
        return this;
    }

    // 模拟扫描立即完成，用不到扫描规则
    public void initScanRule(BleScanRuleConfig config) {
    }

    public void scan(final BleScanCallback callback) {
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        post(new Runnable() {
            @Override
            public void run() {
                List<BleDevice> found = new ArrayList<>();
                for (SimulatedLock lock : new ArrayList<>(locks)) {
                    if (scanState != BleScanState.STATE_SCANNING) {
                        break;
                    }
                    found.add(lock.device);
                    callback.onScanning(lock.device);
                }
                scanState = BleScanState.STATE_IDLE;
                callback.onScanFinished(found);
            }
        });
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    // 停止扫描；已找到的设备仍由 onScanFinished 交回
    public void cancelScan() {
        scanState = BleScanState.STATE_IDLE;
    }

    /**
     * Returns void here, while the library's connect returns the BluetoothGatt; this stub also
     * hands null instead of a live gatt to onConnectSuccess and onDisConnected.
     */
    public void connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        post(new Runnable() {
            @Override
            public void run() {
                SimulatedLock lock = findLock(device);
                if (lock == null) {
                    callback.onConnectFail(device, new BleException("连接失败：附近没有这个设备"));
                    return;
                }
                lock.connected = true;
                lock.gattCallback = callback;
                callback.onConnectSuccess(device, null, 0);
            }
        });
    }

    public void notify(final BleDevice device, final String serviceUuid, final String notifyUuid,
                       final BleNotifyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                SimulatedLock lock = connectedLock(device, serviceUuid, notifyUuid);
                if (lock == null) {
                    callback.onNotifyFailure(new BleException("打开通知失败：未连接或没有这个特征"));
                    return;
                }
                lock.notifyCallback = callback;
                callback.onNotifySuccess();
            }
        });
    }

    public void write(final BleDevice device, final String serviceUuid, final String writeUuid, final byte[] data,
                      final BleWriteCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                SimulatedLock lock = connectedLock(device, serviceUuid, writeUuid);
                if (lock == null) {
                    callback.onWriteFailure(new BleException("写入失败：未连接或没有这个特征"));
                    return;
                }
                // Always reports a single packet here; the library splits data longer than the
                // split size (20 bytes by default) and reports each packet.
                callback.onWriteSuccess(1, 1, data);
                // 床锁执行指令并通过通知回复
                boolean open = "OPEN".equals(new String(data, StandardCharsets.UTF_8));
                if (open) {
                    lock.open = true;
                }
                if (lock.notifyCallback != null) {
                    lock.notifyCallback.onCharacteristicChanged((open ? "OK" : "ERROR").getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    public void disconnect(final BleDevice device) {
        final SimulatedLock lock = findLock(device);
        if (lock == null || !lock.connected) {
            return;
        }
        lock.connected = false;
        lock.notifyCallback = null;
        post(new Runnable() {
            @Override
            public void run() {
                lock.gattCallback.onDisConnected(true, device, null, 0);
            }
        });
    }
}
