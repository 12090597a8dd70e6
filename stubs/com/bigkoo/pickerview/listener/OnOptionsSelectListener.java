// 替身：Android-PickerView 的 OnOptionsSelectListener（条件选择器确定回调）。
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
