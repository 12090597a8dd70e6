// 替身：Android-PickerView 的 com.contrarywind.view.WheelView（滚轮）。
// 只显示当前项的文字；点上半部分选上一项、点下半部分选下一项，代替滚动。
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends TextView {
    private WheelAdapter adapter;
    private int selectedItem;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        showCurrentItem();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        selectedItem = currentItem;
        showCurrentItem();
    }

    public int getCurrentItem() {
        if (adapter == null) {
            return 0;
        }
        return Math.max(0, Math.min(selectedItem, adapter.getItemsCount() - 1));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void showCurrentItem() {
        if (adapter == null || adapter.getItemsCount() == 0) {
            setText("");
        } else {
            setText(String.valueOf(adapter.getItem(getCurrentItem())));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null) {
            int item = getCurrentItem() + (event.getY() < getHeight() / 2f ? -1 : 1);
            if (item >= 0 && item < adapter.getItemsCount()) {
                setCurrentItem(item);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(item);
                }
            }
        }
        return true;
    }
}
