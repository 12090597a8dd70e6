// 替身：TwinklingRefreshLayout 的 IBottomView（加载更多的底部视图）。
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();
}
