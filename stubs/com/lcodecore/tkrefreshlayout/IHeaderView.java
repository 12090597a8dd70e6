// 替身：TwinklingRefreshLayout 的 IHeaderView（刷新头）。
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();
}
