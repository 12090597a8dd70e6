// 替身：FastBle 的 BleScanState（扫描状态）。
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
