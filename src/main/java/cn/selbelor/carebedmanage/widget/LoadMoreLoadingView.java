/*
 * A centered text footer for tkrefreshlayout's load-more area; getView returns the view itself, so
 * the layout adds it directly.
 */
package cn.selbelor.carebedmanage.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 加载更多底部视图：“正在加载...”
 */
public class LoadMoreLoadingView extends TextView implements IBottomView {

    public LoadMoreLoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在加载...");
    }

    @Override
    public View getView() {
        return this;
    }
}
