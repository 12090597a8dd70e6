// 替身：Android-PickerView 的 OnTimeSelectChangeListener（时间滚轮变化回调）。
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
