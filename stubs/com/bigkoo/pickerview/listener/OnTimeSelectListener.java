// 替身：Android-PickerView 的 OnTimeSelectListener（时间选择器确定回调）。
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
