/*
 * Shows a paged list of the work orders inside one full inspection, filtered by the status passed
 * as the type extra. getList POSTs the status, page and inspection id. A reply for page 1 replaces
 * the list and any later page is appended. Pull-to-refresh resets to page 1 and load-more advances
 * the page, each after a one-second delay on the application handler. EventBus type 2 reloads page
 * 1. startScan must run before a scan result arrives, because onScanResult checks the scanned text
 * against the device number it stored.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.AllCheckItemAdapter;
import cn.selbelor.carebedmanage.application.MyApplication;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.framework.BaseScannerActivity;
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

public class AllCheckItemOrderActivity extends BaseScannerActivity implements View.OnClickListener {
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FixOrder> dataList = new ArrayList<>();
    private AllCheckItemAdapter helpCenterAdapter;
    /**
     * Set by startScan and forwarded to CommitCheckFormActivity on a matching scan.
     */
    private String orderInspectionId;
    private String id;
    /**
     * Set by startScan; onScanResult dereferences it, so a scan result before startScan would find
     * it null.
     */
    private String deviceSn;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_normal_recycler);
        setTitlePadding();
        setTitleText("工单列表");
    }

    @Override
    public void initViews() {
        findViewById(R.id.v_split).setVisibility(View.VISIBLE);
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is set before getList so that onSucceed sees page 1 and clears
                        // the old rows.
                        pageIndex = 1;
                        refreshLayout.finishRefreshing();
                        getList();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; if the server returns no more records,
                        // nothing is appended and the list stays as is.
                        pageIndex++;
                        refreshLayout.finishLoadmore();
                        getList();
                    }
                }, 1000);
            }
        });
        RecyclerView rl_list = (RecyclerView) findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(mActivity));
        rl_list.setBackgroundColor(Color.parseColor("#f3f4f5"));
        rl_list.setAdapter(helpCenterAdapter = new AllCheckItemAdapter(dataList));
        helpCenterAdapter.setEmptyView(View.inflate(mActivity, R.layout.layout_empty, null));
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        if (messageEvent.type == 2) {
            pageIndex = 1;
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getList() {
        Request<String> request = NoHttp.createStringRequest(Api.workInspectionList, RequestMethod.POST);
        // Integer type extra with default 0; the detail screen passes 0 for pending and 1 for
        // checked.
        request.add("status", getIntent().getIntExtra("type", 0));
        request.add("page", pageIndex);
        request.add("handlerName", "orderInspectionHandler");
        // id is filled in by initData, which sets it before its first getList call.
        request.add("inspectionAllId", id);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                // The clear happens before parsing, so a page-1 reply with an error code or bad
                // JSON leaves the list empty.
                if (pageIndex == 1) {
                    dataList.clear();
                    helpCenterAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 100) {
                        jsonObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("records");
                        // Records are parsed with parseFixOrderList, not the all-check parser used
                        // by the list screen.
                        List<FixOrder> list = ParseProtocol.parseFixOrderList(jsonArray);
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
    public void initData() {
        id = getIntent().getStringExtra("id");
        pageIndex = 1;
        getList();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Public entry point that remembers which order and device the scan is for, then hands off to
     * the base scanner.
     */
    public void startScan(String deviceSn, String orderInspectionId) {
        this.orderInspectionId = orderInspectionId;
        this.deviceSn = deviceSn;
        scanner(deviceSn, orderInspectionId, 2);
    }


    @Override
    public void onScanResult(String result) {
        // Exact string match: a scan of "A1" against deviceSn "A1" opens the form, while "A1 "
        // only shows the mismatch toast.
        if (deviceSn.equals(result)) {
            // Defaults to false when the extra is absent, which is the case when the checked list
            // is open.
            boolean isDisinfect = getIntent().getBooleanExtra("isDisinfect", false);
            startActivity(new Intent(mActivity, CommitCheckFormActivity.class)
                    .putExtra("orderInspectionId", orderInspectionId)
                    .putExtra("id", result)
                    .putExtra("isDisinfect", isDisinfect)

            );
        } else {
            MyUtils.showToast(mActivity, "设备号与工单不匹配！");
        }

    }
}
