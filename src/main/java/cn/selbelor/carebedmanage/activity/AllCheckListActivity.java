/*
 * Shows a paged list of full-inspection and disinfection orders. getList POSTs a status of -1 (all
 * orders) when Fragment1.isMana is set, or 0 (unfinished only) otherwise. A reply for page 1
 * replaces the list and later pages are appended. Refresh and load-more each run after a
 * one-second delay. EventBus events of type 2 or 10 reload page 1. Pressing back starts
 * MainActivity when its static reference is null.
 */
package cn.selbelor.carebedmanage.activity;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.selbelor.carebedmanage.MainActivity;
import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.AllCheckAdapter;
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

public class AllCheckListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter by reference; it is mutated in place and then followed by
     * notifyDataSetChanged.
     */
    private List<FixOrder> dataList = new ArrayList<>();
    private AllCheckAdapter helpCenterAdapter;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_check_list);
        setTitlePadding();
        setTitleText("全检/消毒工单");
    }

    @Override
    public void initViews() {
        findViewById(R.id.v_split).setVisibility(View.VISIBLE);
        // This screen passes an extra true to setRefresh, which the item-order screen does not
        // pass.
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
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
                        // pageIndex advances before getList; an empty records array appends
                        // nothing.
                        pageIndex++;
                        getList();
                    }
                }, 1000);
            }
        }, true);


        RecyclerView rl_list = (RecyclerView) findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(mActivity));
        rl_list.setBackgroundColor(Color.parseColor("#f3f4f5"));
        rl_list.setAdapter(helpCenterAdapter = new AllCheckAdapter(dataList));
        helpCenterAdapter.setEmptyView(View.inflate(mActivity, R.layout.layout_empty, null));
        // Hides the scan icon in the shared layout, since this screen has no scan action.
        findViewById(R.id.iv_scan_2_).setVisibility(View.GONE);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        // Reloads on type 10 as well as type 2, so it refreshes on more event types than the
        // detail and item screens.
        if (messageEvent.type == 2||messageEvent.type == 10) {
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
    public void initData() {
        pageIndex = 1;
        getList();
    }

    private void getList() {
        Request<String> request = NoHttp.createStringRequest(Api.getallInsction, RequestMethod.POST);
        // isMana is read on every request, so a change to it takes effect at the next refresh or
        // page load.
        if (Fragment1.isMana) {
            request.add("status", "-1");//护士管理人员看到的是全部的工单
        } else {
            request.add("status", "0");//只查询未完成工单
        }

        request.add("page", pageIndex);
        request.add("handlerName", "orderallInspectionHandler");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                // Page 1 clears before parsing, so a failed first-page reply leaves the list empty
                // rather than stale.
                if (pageIndex == 1) {
                    dataList.clear();
                    helpCenterAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 100) {
                        jsonObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        // Parsed with parseAllCheckOrderList, which is the parser the detail
                        // screen's single-order call is paired with.
                        List<FixOrder> list = ParseProtocol.parseAllCheckOrderList(jsonArray);
                        dataList.addAll(list);
                        helpCenterAdapter.notifyDataSetChanged();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first. When the static MainActivity.activity is
        // null, MainActivity is started so that backing out lands on the main screen.
        if (MainActivity.activity == null) {
            startNewActivity(MainActivity.class);
        }
    }
}
