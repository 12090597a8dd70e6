/*
 * A load-more footer for tkrefreshlayout: a small spinner followed by a text label, centered in a
 * horizontal LinearLayout, which getView returns as itself.
 */
package cn.selbelor.carebedmanage.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 加载更多底部视图：进度圈 + “加载中...”
 */
public class LoadMoreProgressView extends LinearLayout implements IBottomView {

    public LoadMoreProgressView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // progressBarStyleSmall as the style attribute gives the small indeterminate system
        // spinner.
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView tvText = new TextView(context);
        tvText.setText("加载中...");
        addView(tvText);
    }

    @Override
    public View getView() {
        return this;
    }
}
