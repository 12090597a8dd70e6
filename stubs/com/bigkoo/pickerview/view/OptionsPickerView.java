// 替身：Android-PickerView 的 OptionsPickerView（一至三级联动的条件选择器）。
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final int[] selectOptions;
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    /**
     * The library builds this through OptionsPickerBuilder and a PickerOptions object; this stub's
     * constructor takes the parts directly.
     */
    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener listener, int[] selectOptions) {
        super(context, layoutRes, customListener);
        this.optionsSelectListener = listener;
        this.selectOptions = selectOptions;
        wvOption1 = findWheel("options1");
        wvOption2 = findWheel("options2");
        wvOption3 = findWheel("options3");
        // 联动：上一级变了，下一级换成对应的列表并回到第一项
        wvOption1.setOnItemSelectedListener(index -> {
            if (options2Items != null) {
                wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(index)));
                wvOption2.setCurrentItem(0);
            }
            if (options3Items != null) {
                wvOption3.setAdapter(new ArrayWheelAdapter<>(options3Items.get(index).get(0)));
                wvOption3.setCurrentItem(0);
            }
        });
        wvOption2.setOnItemSelectedListener(index -> {
            if (options3Items != null) {
                wvOption3.setAdapter(new ArrayWheelAdapter<>(options3Items.get(wvOption1.getCurrentItem()).get(index)));
                wvOption3.setCurrentItem(0);
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wvOption1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wvOption1.setCurrentItem(selectOptions[0]);
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(wvOption1.getCurrentItem())));
            wvOption2.setCurrentItem(selectOptions[1]);
        }
        if (options3Items != null) {
            wvOption3.setAdapter(new ArrayWheelAdapter<>(options3Items.get(wvOption1.getCurrentItem()).get(wvOption2.getCurrentItem())));
            wvOption3.setCurrentItem(selectOptions[2]);
        }
    }

    // 把各滚轮的当前项交给选择回调（自定义布局时原库传的 View 为 null）
    public void returnData() {
        optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), wvOption2.getCurrentItem(),
                wvOption3.getCurrentItem(), null);
    }
}
