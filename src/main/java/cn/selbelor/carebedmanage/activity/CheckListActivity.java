/*
 * Shows a paged list of inspection work orders, in one of two modes chosen by the "random" intent
 * extra: spot-check orders when it is 1, routine inspection otherwise. Pull-to-refresh resets
 * pageIndex to 1 and load-more advances it, and both call getList, which clears dataList on page 1
 * and appends the parsed records of every successful response. EventBus events of type 2 or 10
 * also reload from page 1. startScan remembers an order's device serial, and onScanResult opens
 * the commit form only when the scanned code equals it.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.selbelor.carebedmanage.MainActivity;
import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.WatchCheckAdapter;
import cn.selbelor.carebedmanage.application.MyApplication;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.fragment.Fragment1;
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

public class CheckListActivity extends BaseScannerActivity implements View.OnClickListener {

    /**
     * The adapter is built on this same list object, so getList changes it in place and then calls
     * notifyDataSetChanged rather than handing over a new list.
     */
    private List<FixOrder> dataList = new ArrayList<>();
    private WatchCheckAdapter helpCenterAdapter;
    /**
     * Only the value 1 is treated specially; any other value, including the default 0 when the
     * extra is absent, means inspection mode for the title, the adapter flag and the request
     * endpoint.
     */
    private int random;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_check_list);
        setTitlePadding();
        random = getIntent().getIntExtra("random", 0);
        if (random == 1){
            setTitleText("抽检工单");
        }else {
            setTitleText("巡检维护");
        }
        // Paired with unregister in onDestroy, so the bus does not keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it resets pageIndex and, through getList, changes the
     * adapter's list. Type 2 is posted by CommitCheckFormActivity after a successful submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent){
        if (messageEvent.type == 2 || messageEvent.type == 10){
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
        // Both handlers wait 1000 ms on the shared handler before ending the animation and
        // requesting. Refresh sets pageIndex to 1 so the list is replaced; load more moves it,
        // e.g. from 2 to 3, so the new records are appended.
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
                        pageIndex++;
                        getList();
                    }
                }, 1000);
            }
        }, true);
        RecyclerView rl_list = findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(mActivity));
        rl_list.setBackgroundColor(Color.parseColor("#f3f4f5"));
        // The flag is true only in spot-check mode.
        helpCenterAdapter = new WatchCheckAdapter(dataList, random == 1);
        rl_list.setAdapter(helpCenterAdapter);
        helpCenterAdapter.setEmptyView(View.inflate(mActivity, R.layout.layout_empty, null));
    }

    @Override
    public void initData() {
        pageIndex = 1;
        getList();
    }

    /**
     * Spot-check mode posts status 0 to managerworkorderList. Inspection mode posts to
     * workInspectionList with type 1 and a status of -1 when Fragment1.isMana is set, else 0. Both
     * add the current page and the same handlerName.
     */
    private void getList(){
        Request<String> stringRequest;
        if (random == 1){
            stringRequest = NoHttp.createStringRequest(Api.managerworkorderList, RequestMethod.POST);
            stringRequest.add("status","0");
        }else {
            stringRequest = NoHttp.createStringRequest(Api.workInspectionList, RequestMethod.POST);
            if (Fragment1.isMana){
                stringRequest.add("status","-1");
            }else {
                stringRequest.add("status","0");
            }
            stringRequest.add("type",1);
        }
        stringRequest.add("page",pageIndex);
        stringRequest.add("handlerName","orderInspectionHandler");
        CallServer.getRequestInstance().add(mActivity, stringRequest, new HttpListener() {
            @Override
            public void onSucceed(int what, String json) {
                // The list is cleared before parsing, so on page 1 a non-100 code or a parse error
                // leaves it empty rather than showing the previous results.
                if (pageIndex == 1){
                    dataList.clear();
                    helpCenterAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jb = new JSONObject(json);
                    // Code 100 means success, and the rows are read from data.records. Any other
                    // code shows the server's message and leaves the list unchanged.
                    if (jb.getInt("code") == 100) {
                        JSONArray jsonArray = jb.getJSONObject("data").getJSONArray("records");
                        dataList.addAll(ParseProtocol.parseFixOrderList(jsonArray));
                        helpCenterAdapter.notifyDataSetChanged();
                    } else {
                        MyUtils.showToast(mActivity, jb.optString("message"));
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
        switch (v.getId()) {

        }
    }

    /**
     * Set by startScan so that onScanResult, which receives only the scanned text, can check it
     * against the order and pass the order id on.
     */
    private String deviceSn,orderInspectionId;
    public void startScan(String deviceSn, String orderInspectionId) {
        this.deviceSn = deviceSn;
        this.orderInspectionId = orderInspectionId;
        scanner(deviceSn, orderInspectionId,0);
    }

    @Override
    public void onScanResult(String result) {
        // The scanned text must equal the order's device serial exactly. On a match it is passed
        // on as "id", which the form shows as the device number and submits as deviceSn.
        if (!deviceSn.equals(result)){
            MyUtils.showToast(mActivity,"设备号与工单不匹配！");
            return;
        }
        startActivity(new Intent(mActivity, CommitCheckFormActivity.class).putExtra("orderInspectionId", orderInspectionId).putExtra("id", result));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, MainActivity is opened if its static reference is null.
        if (MainActivity.activity == null) {
            startNewActivity(MainActivity.class);
        }
    }
}
