/*
 * Shows one tab of paged orders in a RecyclerView with pull-to-refresh and load-more, choosing
 * between two endpoints by the random flag. initData and a refresh reset pageIndex to 1, load-more
 * increments it, and each path calls getList. On a success reply, getList appends the parsed
 * records to dataList, which the adapter also renders; a page-1 reply clears the list first.
 * random must be set before initViews, because that is where it is handed to the adapter.
 */
package cn.selbelor.carebedmanage.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.CheckOrderListActivity;
import cn.selbelor.carebedmanage.adapter.WatchCheckAdapter;
import cn.selbelor.carebedmanage.application.MyApplication;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.framework.BaseFragment;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListFragment extends BaseFragment {
    private List<FixOrder> dataList = new ArrayList<>();


    private WatchCheckAdapter helpCenterAdapter;
    /**
     * Selects the random-check endpoint and raw status numbering; it is read both when the adapter
     * is built and on every request.
     */
    public boolean random;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_recycler, null);
    }

    @Override
    public void initViews(View view) {
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Waits one second before reloading page 1; finishRefreshing runs as soon as the
                // request is queued, not after its reply.
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next page is requested and its records are appended, since only page
                        // 1 clears dataList.
                        pageIndex++;
                        getList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        }, true);

        RecyclerView rl_list = (RecyclerView) view.findViewById(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(context));
        rl_list.setBackgroundColor(Color.parseColor("#f3f4f5"));
        // The adapter receives random's value at this moment, so later changes to the field do not
        // reach it.
        rl_list.setAdapter(helpCenterAdapter = new WatchCheckAdapter(dataList,random));
        helpCenterAdapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null));

    }

    @Override
    public void initData() {
        pageIndex = 1;
        getList();
    }

    private void getList() {
        //非抽检时，第一个标签不传 status，第三个标签传 -1
        Request<String> request;
        if (random){
            request = NoHttp.createStringRequest(Api.managerworkorderList, RequestMethod.POST);
            // Random mode sends the tab index unchanged as status, so tab 2 sends 2.
            request.add("status", index);
        }else {
            request = NoHttp.createStringRequest(Api.workInspectionList, RequestMethod.POST);
            // Tab 0 sends no status at all; tab 1 sends 1 and tab 2 sends -1.
            if (index!=0) {
                request.add("status", index == 2 ? -1 : index);
            }
            request.add("type",1);
        }
        request.add("page", pageIndex);
        request.add("handlerName", "orderInspectionHandler");
        // The last argument is true only when the host pager shows this fragment's tab; context
        // must be a CheckOrderListActivity, or the cast throws.
        CallServer.getRequestInstance().add(context, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                // Clearing comes before the code check, so a failed page-1 reply still empties the
                // list.
                if (pageIndex == 1) {
                    dataList.clear();
                    helpCenterAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Only code 100 is parsed; a missing data or records key throws into the
                    // catch, which just prints the trace and leaves the rows as they are.
                    if (code == 100) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("records");
                        dataList.addAll(ParseProtocol.parseFixOrderList(jsonArray));
                        helpCenterAdapter.notifyDataSetChanged();
                    } else {
                        MyUtils.showToast(context, json.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, ((CheckOrderListActivity)context).vp_content.getCurrentItem()==index);
    }
}
