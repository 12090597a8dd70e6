// 替身：FastBle 的 BleException（操作失败的原因）。
package com.clj.fastble.exception;

/**
 * Holds only a description, no error code.
 */
public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
