/*
 * Base fragment that inflates its layout through onCreateThisFragment, keeps the root view and
 * host activity, and later calls initViews and then initData once the activity is created.
 * Subclasses can therefore rely on views being wired before data loading starts. Helpers pad a
 * title bar below the status bar, set up the pull-to-refresh layout with the app's header and
 * footer, read the stored user id, and format dates.
 */
package cn.selbelor.carebedmanage.framework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.utils.AtyUtils;
import cn.selbelor.carebedmanage.utils.SpUtils;
import cn.selbelor.carebedmanage.widget.LoadMoreProgressView;
import cn.selbelor.carebedmanage.widget.ProgressRefreshLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragment extends Fragment {
    public static final String[] readPermission = {Manifest.permission.READ_EXTERNAL_STORAGE};
    //刷新参数
    protected int pageIndex = 1;

    protected Activity context;

    protected View viewFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity is captured here, so context is null before onCreateView runs.
        context = getActivity();
        viewFragment = onCreateThisFragment(inflater, container);
        return viewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound before data is loaded, so initData may safely touch any view set up in
        // initViews.
        initViews(viewFragment);
        initData();
    }

    public abstract View onCreateThisFragment(LayoutInflater inflater, ViewGroup container);

    public abstract void initViews(View viewFragment);

    public abstract void initData();

    protected void setTitlePadding() {
        // From API 21 the title bar is pushed down by the status bar height; the layout must
        // contain R.id.rl_title or findViewById returns null and setPadding throws.
        if (Build.VERSION.SDK_INT >= 21) {
            viewFragment.findViewById(R.id.rl_title).setPadding(0, AtyUtils.getStatusHeight(context),
                    0, 0);
        }
    }

    protected TwinklingRefreshLayout setRefresh(RefreshListenerAdapter addRefresh) {
        return setRefresh(addRefresh, false);
    }

    protected TwinklingRefreshLayout setRefresh(RefreshListenerAdapter addRefresh, boolean loadMore) {
        // Returns null when the layout has no R.id.refresh, so callers must check the result
        // before using it.
        TwinklingRefreshLayout refresh = viewFragment.findViewById(R.id.refresh);
        if (refresh == null )
            return null;
        refresh.setHeaderView(new ProgressRefreshLayout(this.context));
        refresh.setBottomView(new LoadMoreProgressView(this.context));
        refresh.setOverScrollRefreshShow(false);//取消回弹
        // Load-more stays off unless the caller passes true; the one-argument overload always
        // passes false.
        refresh.setEnableLoadmore(loadMore);
        refresh.setOnRefreshListener(addRefresh);
        return refresh;
    }

    // 获取令牌
    public String getToken() {
        // Reads the "user_id" preference and returns an empty string when it has never been
        // stored.
        return SpUtils.getString(context, "user_id", "");
    }

    public int index;

    /**
     * 获取年月日和当前的小时分钟
     */
    public String getTimeNYR(Date date) {
        // A new formatter is built on each call, giving a four-digit year, month and day separated
        // by slashes, then 24-hour hours and minutes.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(date);
    }

}
