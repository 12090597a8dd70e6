/*
 * Shows one repair work order. Fields passed in the launching intent fill the header at once. A
 * POST to Api.getWorkDetail with the order id and status then fetches the full detail, which
 * setDetail draws over those fields. Tapping the scanner row hands the intent's device serial and
 * order id to the inherited scanner, and onScanResult opens FixResultActivity only when the
 * scanned id matches that serial. The activity is registered with EventBus from creation until
 * destroy, and it closes itself when a type 1 MessageEvent arrives.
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

/**
 * 故障维修详情页
 */

public class ProblemDetailActivity extends BaseScannerActivity implements View.OnClickListener {

    private TextView tv_order_time;
    private TextView tv_order_number;
    private TextView tv_hospital_name;
    private TextView tv_hospital_location;
    private TextView tv_device_sn;
    private TextView tv_problem_type;
    private TextView tv_problem_desc;
    private TextView tv_order_status;
    private TextView tv_finish_time;
    /**
     * Summary order from the intent extra "data". It is read by initData, onClick and
     * onScanResult, and the server reply never replaces it.
     */
    private FixOrder data;
    private String id;
    /**
     * Detail order parsed from the server reply. It stays null until the request succeeds, and
     * only setDetail reads it.
     */
    private FixOrder order;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_problem_detail);
        setTitlePadding();
        setTitleText("详情");
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. A type 1 event closes this page, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MessageEvent event) {
        if (event.type == 1) {
            finish();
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
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_hospital_name = findViewById(R.id.tv_hospital_name);
        tv_hospital_location = findViewById(R.id.tv_hospital_location);
        tv_device_sn = findViewById(R.id.tv_device_sn);
        tv_problem_type = findViewById(R.id.tv_problem_type);
        tv_problem_desc = findViewById(R.id.tv_problem_desc);
        tv_order_status = findViewById(R.id.tv_order_status);
        tv_finish_time = findViewById(R.id.tv_finish_time);
    }

    @Override
    public void initData() {
        // Both extras must be present: data is dereferenced at once, and id is sent as
        // orderRepairsId and passed on to the result screen. This also relies on initViews having
        // bound the text views.
        id = getIntent().getStringExtra("id");
        data = (FixOrder) getIntent().getSerializableExtra("data");
        tv_order_time.setText(data.scheduleTime);
        tv_order_number.setText(data.repairsSn);
        tv_hospital_name.setText(data.hospitalName);
        tv_hospital_location.setText(data.addDetail);
        tv_device_sn.setText("设备编码" + data.deviceSn);
        Request<String> request = NoHttp.createStringRequest(Api.getWorkDetail, RequestMethod.POST);
        request.add("orderRepairsId", id);
        request.add("status", data.status);
        // Success is judged by the JSON body, not the HTTP status. Code 100 means the data object
        // is parsed and shown, and any other code shows the server message as a toast. A parse
        // error is only printed, so the intent values stay on screen.
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("code") == 100) {
                        JSONObject object = obj.getJSONObject("data");
                        order = ParseProtocol.parseFixOrderDetail(object);
                        setDetail();
                    } else {
                        MyUtils.showToast(mActivity, obj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Logs the response code and exception, then shows a generic network toast. The
                // header keeps the values from the intent.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    /**
     * Replaces the order time taken from the intent with the server's operator time. Status "0"
     * and "-1" both show the same red unfinished label, and "1" shows the grey finished label. Any
     * other status leaves the label as the layout set it.
     */
    private void setDetail() {
        tv_order_time.setText(order.operatorTime);
        tv_finish_time.setText("要求完成时间：" + order.scheduleTime);
        if ("0".equals(order.status)) {
            tv_order_status.setText("未完成");
            tv_order_status.setTextColor(Color.parseColor("#da3d3d"));
        } else if ("1".equals(order.status)) {
            tv_order_status.setText("已完成");
            tv_order_status.setTextColor(Color.parseColor("#999999"));
        } else if ("-1".equals(order.status)) {
            tv_order_status.setTextColor(Color.parseColor("#da3d3d"));
            tv_order_status.setText("未完成");
        }
        tv_problem_type.setText(order.faultTypeName);
        tv_problem_desc.setText(order.faultMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scanner:
                // Uses the intent's serial and id, not the server detail, so a scan can start
                // before the detail request returns.
                scanner(data.deviceSn, id, 0);
                break;
        }
    }

    @Override
    public void onScanResult(String deviceId) {
        // When data is null the serial check is skipped and any scanned id goes through. On a
        // mismatch, for example scanned "B02" against order serial "B01", only a toast is shown
        // and no screen opens.
        if (data != null && !deviceId.equals(data.deviceSn)) {
            MyUtils.showToast(mActivity, "设备编号与工单不匹配！");
            return;
        }
        startActivity(new Intent(mActivity, FixResultActivity.class).putExtra("id", id).putExtra("deviceId", deviceId));
    }
}
