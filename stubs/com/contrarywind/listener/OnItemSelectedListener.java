// 替身：Android-PickerView 的 com.contrarywind.listener.OnItemSelectedListener（滚轮选中项变化）。
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
