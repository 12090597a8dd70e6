/*
 * Drives one unlock attempt through FastBle's BleManager as a chain of callbacks: each step starts
 * the next from its success callback. The public callback must be set before connectDevice,
 * because every outcome is reported through it. A connect failure reports 0 directly; every later
 * outcome goes through finish, which disconnects before reporting. If the lock sends no
 * notification after the write, nothing is reported.
 */
package cn.selbelor.carebedmanage.utils;

import android.bluetooth.BluetoothGatt;

import cn.selbelor.carebedmanage.framework.DialogCallback;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.nio.charset.StandardCharsets;

/**
 * 蓝牙开锁：连接床锁 -> 打开通知 -> 写入开锁指令 "OPEN" -> 锁通过通知回复，"OK" 为已开锁，其它为开锁失败。
 * 结果：callback.onCallBack(1) 开锁成功；onCallBack(0) 失败（连接、通知或写入失败，或锁回复失败）。
 */
public class BleConnectUtils {
    // 床锁的服务和特征（写入和通知是同一个特征）
    private static final String SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final String CMD_OPEN = "OPEN";
    private static final String ANSWER_OK = "OK";

    /**
     * Read without a null check on every outcome, so it must be assigned before connectDevice.
     */
    public DialogCallback callback;

    public void connectDevice(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                MyUtils.log("蓝牙连接失败：" + exception.getDescription());
                // No disconnect here, since no connection was made.
                callback.onCallBack(0);
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // Notifications are enabled before the command is written, so a listener exists
                // when the lock's reply arrives.
                openNotify(device);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
    }

    // 打开通知，用来接收锁的回复
    private void openNotify(final BleDevice device) {
        BleManager.getInstance().notify(device, SERVICE_UUID, CHARACTERISTIC_UUID, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                writeOpen(device);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                MyUtils.log("打开通知失败：" + exception.getDescription());
                finish(device, 0);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // The whole payload is compared: exactly "OK" gives 1; "ERROR" or "OK" with a
                // trailing newline gives 0.
                String answer = new String(data, StandardCharsets.UTF_8);
                MyUtils.log("锁的回复：" + answer);
                finish(device, ANSWER_OK.equals(answer) ? 1 : 0);
            }
        });
    }

    // 写入开锁指令
    private void writeOpen(final BleDevice device) {
        BleManager.getInstance().write(device, SERVICE_UUID, CHARACTERISTIC_UUID, CMD_OPEN.getBytes(StandardCharsets.UTF_8), new BleWriteCallback() {
            // A successful write reports nothing; the result waits for the lock's notified reply.
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                MyUtils.log("写入开锁指令失败：" + exception.getDescription());
                finish(device, 0);
            }
        });
    }

    /**
     * Disconnects and then reports, so the lock is released on success and on failure alike.
     */
    private void finish(BleDevice device, int result) {
        BleManager.getInstance().disconnect(device);
        callback.onCallBack(result);
    }
}
