// 替身：Android-PickerView 的 TimePickerView（年月日时分秒选择器）。
// 简化：年份按起止日期限定，月份 1-12，日按所选年月的天数。
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private final OnTimeSelectListener timeSelectListener;
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(Context context, int layoutRes, CustomListener customListener,
                          OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener,
                          Calendar date, Calendar startDate, Calendar endDate, boolean[] type) {
        super(context, layoutRes, customListener);
        this.timeSelectListener = listener;
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = findWheel(WHEEL_IDS[i]);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
        Calendar current = date != null ? date : Calendar.getInstance();
        // Only the year wheel follows startDate and endDate here. Android-PickerView also narrows
        // the month and day wheels in the first and last years, so this stub lets dates outside
        // the range be picked.
        int startYear = startDate != null ? startDate.get(Calendar.YEAR) : 1900;
        int endYear = endDate != null ? endDate.get(Calendar.YEAR) : 2100;
        wheels[0].setAdapter(new NumericWheelAdapter(startYear, endYear));
        wheels[0].setCurrentItem(current.get(Calendar.YEAR) - startYear);
        wheels[1].setAdapter(new NumericWheelAdapter(1, 12));
        wheels[1].setCurrentItem(current.get(Calendar.MONTH));
        updateDays();
        wheels[2].setCurrentItem(current.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[3].setCurrentItem(current.get(Calendar.HOUR_OF_DAY));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[4].setCurrentItem(current.get(Calendar.MINUTE));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setCurrentItem(current.get(Calendar.SECOND));
        OnItemSelectedListener wheelListener = index -> {
            updateDays();
            if (changeListener != null) {
                changeListener.onTimeSelectChanged(getTime());
            }
        };
        for (WheelView wheel : wheels) {
            wheel.setOnItemSelectedListener(wheelListener);
        }
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheelValue(0), wheelValue(1) - 1, 1);
        wheels[2].setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    // 滚轮当前显示的数字（应用会把时、分换成从当前时刻起的范围）
    private int wheelValue(int wheel) {
        return (Integer) wheels[wheel].getAdapter().getItem(wheels[wheel].getCurrentItem());
    }

    private Date getTime() {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(wheelValue(0), wheelValue(1) - 1, wheelValue(2), wheelValue(3), wheelValue(4), wheelValue(5));
        return time.getTime();
    }

    // 把滚轮上的时间交给选择回调（自定义布局时原库传的 View 为 null）
    public void returnData() {
        timeSelectListener.onTimeSelect(getTime(), null);
    }
}
