/*
 * Shows the detail of one inspection order. initData posts the id and status intent extras to
 * Api.getworkInspectionDetail, turns the data object into a FixOrder with
 * ParseProtocol.parseCheckOrderDetail, and only then calls setDetail, which reads the order fields
 * into the views. The hospital name and address come from the hosName and add extras rather than
 * from the response.
 */
package cn.selbelor.carebedmanage.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.JustShowImageAdapter;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.JustGlide;
import cn.selbelor.carebedmanage.utils.MyUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

public class CheckFinishedOrderDetailActivity extends BaseActivity {
    private GridView iv_show_imgs;
    private TextView tv_order_time;
    private TextView tv_order_status;
    private TextView tv_order_number;
    private TextView tv_hospital_name;
    private TextView tv_hospital_location;
    private TextView tv_device_sn;
    private ImageView iv_worker_avatar;
    private TextView tv_worker_name;
    private TextView tv_worker_mobile;
    private TextView tv_fix_time;
    private TextView tv_check_status;
    private TextView tv_problem_desc;
    private TextView tv_problem_type;
    private TextView tv_finish_time;
    /**
     * Null until a successful response is parsed, so setDetail must not run before then.
     */
    private FixOrder order;
    private String id;
    private String status;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_check_finish_order);
        setTitlePadding();
        setTitleText("详情");
    }

    @Override
    public void initViews() {
        iv_show_imgs = (GridView) findViewById(R.id.iv_show_imgs);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_hospital_location = (TextView) findViewById(R.id.tv_hospital_location);
        tv_device_sn = (TextView) findViewById(R.id.tv_device_sn);
        iv_worker_avatar = (ImageView) findViewById(R.id.iv_worker_avatar);
        tv_worker_name = (TextView) findViewById(R.id.tv_worker_name);
        tv_worker_mobile = (TextView) findViewById(R.id.tv_worker_mobile);
        tv_fix_time = (TextView) findViewById(R.id.tv_fix_time);
        tv_check_status = (TextView) findViewById(R.id.tv_check_status);
        tv_problem_desc = (TextView) findViewById(R.id.tv_problem_desc);
        tv_problem_type = (TextView) findViewById(R.id.tv_problem_type);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
    }


    private void setDetail() {
        tv_order_time.setText(order.startTime);
        tv_finish_time.setText("要求完成时间：" + order.scheduleTime);

        // "0" and "-1" (timed out) both show 未完成 in red, and "1" shows 已完成 in grey; any other
        // status leaves the text view as the layout defines it.
        if ("0".equals(order.status)) {//0未完成
            tv_order_status.setText("未完成");
            tv_order_status.setTextColor(Color.parseColor("#da3d3d"));

        } else if ("1".equals(order.status)) {//1 已完成
            tv_order_status.setText("已完成");
            tv_order_status.setTextColor(Color.parseColor("#999999"));

        } else if ("-1".equals(order.status)) {   //-1   超时
            tv_order_status.setTextColor(Color.parseColor("#da3d3d"));
            tv_order_status.setText("未完成");
        }

        // The problem block with fault message and fault type is shown only when isProblem is
        // exactly "1"; any other value, null included, shows 设备正常 and hides it.
        if ("1".equals(order.isProblem)) {
            tv_check_status.setText("设备异常");
            findViewById(R.id.ll_problem_layout).setVisibility(View.VISIBLE);
            tv_problem_desc.setText(order.faultMsg);
            tv_problem_type.setText(order.faultTypeName);
        } else {
            tv_check_status.setText("设备正常");
            findViewById(R.id.ll_problem_layout).setVisibility(View.GONE);
        }

        iv_show_imgs.setAdapter(new JustShowImageAdapter(mActivity, order.imageArr, true));

        tv_order_number.setText(order.inspectionSn);
        tv_hospital_name.setText(getIntent().getStringExtra("hosName"));
        tv_hospital_location.setText(getIntent().getStringExtra("add"));
        // The label is joined with no separator, so deviceSn "A01" displays as "设备编码A01".
        tv_device_sn.setText("设备编码" + order.deviceSn);
        tv_fix_time.setText(order.submitTime);
        JustGlide.justGlide(mActivity, order.avatar, iv_worker_avatar);
        tv_worker_mobile.setText(order.mobile);
        tv_worker_name.setText(order.userName);
        // Set again whatever the isProblem value is, so the hidden problem view still holds the
        // message.
        tv_problem_desc.setText(order.faultMsg);

    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        Request<String> request = NoHttp.createStringRequest(Api.getworkInspectionDetail, RequestMethod.POST);
        request.add("orderInspectionId", id);
        request.add("status", status);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    // Only code 100 fills the screen; other codes show the server message as a
                    // toast, and any exception from parsing or from setDetail is only logged,
                    // leaving the views unfilled.
                    if (code == 100) {
                        JSONObject data = jo.getJSONObject("data");
                        order = ParseProtocol.parseCheckOrderDetail(data);
                        setDetail();
                    } else {
                        MyUtils.showToast(mActivity, jo.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Logs the HTTP response code and the exception text, then shows a network error
                // toast in both Chinese and English.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }
}
