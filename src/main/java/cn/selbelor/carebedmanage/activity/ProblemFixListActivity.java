/*
 * Lists repair work orders page by page. getList POSTs the inherited pageIndex to
 * Api.workRepairsList and fills dataList, which ProblemFixAdapter displays. Pull-to-refresh resets
 * pageIndex to 1 and load-more increments it, each after a one-second delay. A page-1 reply
 * replaces the list, and later pages are appended. MessageEvents of type 1 or 10 also reload from
 * page 1, and pressing back starts MainActivity when no instance of it is recorded.
 */
package cn.selbelor.carebedmanage.activity;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.selbelor.carebedmanage.MainActivity;
import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.ProblemFixAdapter;
import cn.selbelor.carebedmanage.application.MyApplication;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.fragment.Fragment1;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工单维修列表
 */

public class ProblemFixListActivity extends BaseActivity {

    /**
     * Backing list that the adapter holds by reference. It is changed in place and followed by
     * notifyDataSetChanged, and it is never reassigned.
     */
    private List<FixOrder> dataList = new ArrayList<>();
    private ProblemFixAdapter helpCenterAdapter;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_normal_recycler);
        setTitlePadding();
        setTitleText("故障维修");
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommit(MessageEvent event) {
        // Either event type restarts at page 1, so the list is replaced rather than appended.
        if (event.type == 1 || event.type == 10) {
            pageIndex = 1;
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        findViewById(R.id.v_split).setVisibility(View.VISIBLE);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits 1000 ms on the application handler, then ends the refresh animation and
                // reloads page 1.
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                        pageIndex = 1;
                        getList();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        // Moves to the next page before requesting, for example from page 2 to 3.
                        // The reply is appended to the rows already shown.
                        pageIndex++;
                        getList();
                    }
                }, 1000);
            }
        }, true);

        RecyclerView recyclerView = findViewById(R.id.rl_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setBackgroundColor(Color.parseColor("#f3f4f5"));
        recyclerView.setAdapter(helpCenterAdapter = new ProblemFixAdapter(dataList));
        // The adapter shows this view while dataList is empty, for example after page 1 returns no
        // records.
        helpCenterAdapter.setEmptyView(View.inflate(mActivity, R.layout.layout_empty, null));
    }

    @Override
    public void initData() {
        pageIndex = 1;
        getList();
    }

    private void getList() {
        Request<String> request = NoHttp.createStringRequest(Api.workRepairsList, RequestMethod.POST);
        // The status value "-1" is sent only when the static Fragment1.isMana flag is set.
        // Otherwise the request carries no status parameter.
        if (Fragment1.isMana) {
            request.add("status", "-1");
        }
        request.add("page", pageIndex);
        request.add("handlerName", "orderRepairsListHandler");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                // For page 1 the list is cleared before the body is checked. A page-1 reply with a
                // code other than 100, or with bad JSON, therefore leaves the list empty.
                if (pageIndex == 1) {
                    dataList.clear();
                    helpCenterAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // Code 100 means success: the records array under data is parsed and appended
                    // to the rows already loaded.
                    if (obj.getInt("code") == 100) {
                        JSONObject object = obj.getJSONObject("data");
                        JSONArray dataArray = object.getJSONArray("records");
                        dataList.addAll(ParseProtocol.parseFixOrderList(dataArray));
                        helpCenterAdapter.notifyDataSetChanged();
                    } else {
                        MyUtils.showToast(mActivity, obj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen first. If the static MainActivity.activity reference is null,
        // MainActivity is then started.
        if (MainActivity.activity == null) {
            startNewActivity(MainActivity.class);
        }
    }
}
