/*
 * Shows a server-fed message list in a RecyclerView with pull-to-refresh. initViews wires the
 * refresh callbacks and builds a HelpCenterAdapter over dataList. initData and pull-to-refresh
 * both reset pageIndex to 1 and call getMessageList. Its success callback clears dataList when on
 * page 1, appends the parsed records and notifies the adapter. On back press, MainActivity is
 * started when its static reference is null.
 */
package cn.selbelor.carebedmanage.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.selbelor.carebedmanage.MainActivity;
import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.HelpCenterAdapter;
import cn.selbelor.carebedmanage.application.MyApplication;
import cn.selbelor.carebedmanage.domain.MsgBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends BaseActivity {
    private HelpCenterAdapter helpCenterAdapter;
    /**
     * The adapter is built on this instance in initViews, and getMessageList clears and appends to
     * it in place before notifying the adapter, so it is never reassigned.
     */
    private List<MsgBean> dataList = new ArrayList<>();
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_normal_recycler);
        setTitlePadding();
        setTitleText("消息");

    }



    @Override
    public void initViews() {
        setRefresh(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Waits 1000 ms on the application handler, then closes the refresh indicator and
                // reloads from page 1.
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                        pageIndex = 1;
                        getMessageList();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                MyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();

                    }
                }, 1000);

            }
        });
        RecyclerView recyclerView = findViewById(R.id.rl_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        helpCenterAdapter = new HelpCenterAdapter(dataList);
        recyclerView.setAdapter(helpCenterAdapter);
        // Empty-state view for the adapter, inflated with no parent.
        helpCenterAdapter.setEmptyView(
                View.inflate(mActivity, R.layout.layout_empty, null));
    }

    @Override
    public void initData() {
        // Page 1 makes onSucceed drop any existing rows before adding the fetched ones;
        // helpCenterAdapter must already exist from initViews, since the callback notifies it.
        pageIndex=1;
        getMessageList();
    }

    public void getMessageList() {
        // Sends the current pageIndex as the page form field; the reply is read as a raw string
        // and parsed by hand below.
        Request<String> request = NoHttp.createStringRequest(Api.messageList, RequestMethod.POST);
        request.add("page", pageIndex);

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {

                // Page 1 is treated as a fresh load, and any other page appends after the current
                // rows; for example, refreshing with 10 rows shown and 5 records returned ends
                // with 5 rows.
                if (pageIndex == 1) {
                    dataList.clear();
                    helpCenterAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 100 adds rows; any other code toasts the server's message field
                    // and leaves dataList as it is, already emptied when on page 1.
                    if (jsonObject.getInt("code") == 100) {
                        JSONObject jsonObject_data = jsonObject.getJSONObject("data");

                        // A missing data or records key throws JSONException, which is caught
                        // below and only printed, so no rows are added.
                        JSONArray jsonArray = jsonObject_data.getJSONArray("records");

                        dataList.addAll(ParseProtocol.parseMessageList(jsonArray));
                        helpCenterAdapter.notifyDataSetChanged();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                // Logs the HTTP code and exception, then shows a generic network toast; dataList
                // is not touched on failure.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When MainActivity has no static instance, it is started after this screen finishes so
        // the user lands on the main screen.
        if(MainActivity.activity==null){
            startNewActivity(MainActivity.class);
        }
    }
}
