// 替身：Android-PickerView 的 BasePickerView：在 Dialog 里显示应用的自定义布局。
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final Context context;
    protected final ViewGroup contentContainer;
    private final Dialog dialog;

    public BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        this.context = context;
        contentContainer = new FrameLayout(context);
        customListener.customLayout(LayoutInflater.from(context).inflate(layoutRes, contentContainer));
        // Always a Dialog here, whereas the library by default attaches the picker to the
        // activity's decor view.
        dialog = new Dialog(context);
        dialog.setContentView(contentContainer);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    // 自定义布局里按 id 名找滚轮（原库的 id：options1..3、year/month/day/hour/min/second）
    protected WheelView findWheel(String idName) {
        return contentContainer.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
