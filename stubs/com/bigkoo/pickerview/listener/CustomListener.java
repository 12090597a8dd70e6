// 替身：Android-PickerView 的 CustomListener（自定义布局加载后回调）。
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
