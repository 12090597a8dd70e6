/*
 * Shows one full-inspection order and links to its pending and checked work orders. initData reads
 * the id extra and POSTs it to the detail endpoint. On a code-100 reply, the data object is parsed
 * into a FixOrder and written to the text views by setDetail. The activity registers on EventBus
 * when created and unregisters in onDestroy. While registered, any MessageEvent of type 2
 * refetches the order. setDetail relies on initViews having bound every text view before a reply
 * arrives.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.framework.BaseScannerActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AllCheckDetailActivity extends BaseScannerActivity implements View.OnClickListener {
    /**
     * Set in initData from the id extra and reused by onClick, so both list screens get the same
     * inspection id.
     */
    private String id;
    private TextView tv_order_time;
    private TextView tv_order_status;
    private TextView tv_order_number;
    private TextView tv_hospital_name;
    private TextView tv_finish_time;
    private TextView tv_no_check_count;
    private TextView tv_checked_count;
    /**
     * Null until the first successful reply, and replaced on each refetch.
     */
    private FixOrder order;
    /**
     * String extra read once at creation; in onClick, any value other than "1" makes the pending
     * list receive isDisinfect true.
     */
    private String type;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_all_check_detail);
        setTitlePadding();
        setTitleText("详情");
        // Paired with the unregister in onDestroy, so events stop once the screen is gone.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent messageEvent) {
        // Only type 2 triggers a refetch; MAIN thread mode lets initData and setDetail touch views
        // directly.
        if (messageEvent.type == 2) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_scanner).setOnClickListener(this);
        findViewById(R.id.ll_watch_no_check).setOnClickListener(this);
        findViewById(R.id.ll_watch_checked).setOnClickListener(this);

        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_no_check_count = (TextView) findViewById(R.id.tv_no_check_count);
        tv_checked_count = (TextView) findViewById(R.id.tv_checked_count);

    }

    private void setDetail() {
        tv_order_time.setText(order.startTime);
        // "1" shows grey 已完成, and every other value, including null, shows red 未完成. For example,
        // status "2" falls into the else branch just as "0" does.
        if ("0".equals(order.status)) {
            tv_order_status.setText("未完成");
            tv_order_status.setTextColor(Color.parseColor("#da3d3d"));
        } else if ("1".equals(order.status)) {
            tv_order_status.setText("已完成");
            tv_order_status.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_order_status.setTextColor(Color.parseColor("#da3d3d"));
            tv_order_status.setText("未完成");
        }
        tv_order_number.setText(order.inspectionAllSn);
        tv_hospital_name.setText(order.hospitalName);
        // Counts get the unit 单 appended, so nofinishCount 3 shows as "3单".
        tv_finish_time.setText("要求完成时间：" + order.scheduleTime);
        tv_no_check_count.setText(order.nofinishCount + "单");
        tv_checked_count.setText(order.finishCount + "单");
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        Request<String> request = NoHttp.createStringRequest(Api.getallInspectionDetail, RequestMethod.POST);
        request.add("inspectionAllId", id);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code 100 means success; any other code toasts the server message. A parse
                    // exception is only printed, leaving the previous values on screen.
                    if (jsonObject.getInt("code") == 100) {
                        jsonObject = jsonObject.getJSONObject("data");
                        order = ParseProtocol.parseAllCheckOrderDetail(jsonObject);
                        setDetail();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Logs the HTTP response code and the exception, then shows a generic network
                // toast.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_watch_no_check://待检查的
                startActivity(new Intent(mActivity, AllCheckItemOrderActivity.class)
                        .putExtra("id", id).putExtra("type", 0).putExtra("isDisinfect", !type.equals("1")));
                break;
            case R.id.ll_watch_checked://已检查的
                startActivity(new Intent(mActivity, AllCheckItemOrderActivity.class)
                        .putExtra("id", id).putExtra("type", 1));
                break;
        }
    }

    /**
     * Scan results are ignored on this screen.
     */
    @Override
    public void onScanResult(String result) {
    }
}
