// 替身：Android-PickerView 的 com.contrarywind.adapter.WheelAdapter（滚轮数据源）。
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
