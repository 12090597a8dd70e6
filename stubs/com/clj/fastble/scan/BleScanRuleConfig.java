// 替身：FastBle 的 BleScanRuleConfig（扫描规则）；模拟扫描立即完成，规则不起作用。
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    public static class Builder {
        /**
         * The time-out is dropped here; in FastBle it limits, in milliseconds, how long a scan
         * runs.
         */
        public Builder setScanTimeOut(long timeOut) {
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig();
        }
    }
}
