// 替身：TwinklingRefreshLayout 的 header.progresslayout.ProgressLayout（圆形进度刷新头）。
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends ProgressBar implements IHeaderView {
    public ProgressLayout(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
