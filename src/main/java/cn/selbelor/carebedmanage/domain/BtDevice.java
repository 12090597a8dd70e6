/*
 * Plain holder that pairs a FastBle device with its Android BluetoothDevice, plus a record string,
 * an address, a name and a target flag.
 */
package cn.selbelor.carebedmanage.domain;

import android.bluetooth.BluetoothDevice;

import com.clj.fastble.data.BleDevice;

public class BtDevice {
        public BleDevice bleDevice;
        public BluetoothDevice bluetoothDevice;
        public String record;
        public String address;
        public String name;
        public boolean isTarget;
    }
