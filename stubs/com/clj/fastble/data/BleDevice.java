// 替身：FastBle 的 BleDevice（扫描到的设备）。
package com.clj.fastble.data;

/**
 * Keeps a MAC string, not a BluetoothDevice.
 */
public class BleDevice {
    private final String mac;
    private final byte[] scanRecord;

    public BleDevice(String mac, byte[] scanRecord) {
        this.mac = mac;
        this.scanRecord = scanRecord;
    }

    public String getMac() {
        return mac;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
