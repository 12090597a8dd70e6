/*
 * A pull-to-refresh header for tkrefreshlayout, with a small spinner beside a label in a centered
 * horizontal LinearLayout, which getView returns as itself.
 */
package cn.selbelor.carebedmanage.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * 下拉刷新头：进度圈 + “正在刷新...”
 */
public class ProgressRefreshLayout extends LinearLayout implements IHeaderView {
    public ProgressRefreshLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView tvText = new TextView(context);
        tvText.setText("正在刷新...");
        addView(tvText);
    }

    @Override
    public View getView() {
        return this;
    }
}
