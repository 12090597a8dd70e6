/*
 * Shows the details of a finished or failed repair order fetched from the server. initData reads
 * the "id" and "status" extras and posts them to Api.getWorkDetail. When the response code is 100,
 * it parses "data" into a FixOrder with ParseProtocol and fills the views through setDetail; any
 * other code shows the server message as a toast. Hospital name and address come from the intent
 * extras "hosname" and "add", not from the response. The order field stays null until a response
 * is parsed, so setDetail must run only after that.
 */
package cn.selbelor.carebedmanage.activity;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.JustShowImageAdapter;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * 已完成、失败订单详细
 */

public class FixFinishOrderDetailActivity extends BaseActivity {

    private GridView iv_show_imgs;
    private TextView tv_order_time;
    private TextView tv_order_number;
    private TextView tv_hospital_name;
    private TextView tv_hospital_location;
    private TextView tv_device_sn;
    private TextView tv_finish_time;
    private TextView tv_problem_type;
    private TextView tv_problem_desc;
    private TextView tv_fix_time;
    private TextView tv_problem_description;
    private TextView tv_order_status;
    private TextView tv_fix_result;
    private String id;
    private String status;
    /**
     * Null until the detail request succeeds; setDetail reads it without a null check.
     */
    private FixOrder order;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_fix_finish_order);
        setTitlePadding();
        setTitleText("详情");
    }


    @Override
    public void initViews() {
        iv_show_imgs = (GridView) findViewById(R.id.iv_show_imgs);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_hospital_location = (TextView) findViewById(R.id.tv_hospital_location);
        tv_device_sn = (TextView) findViewById(R.id.tv_device_sn);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_problem_type = (TextView) findViewById(R.id.tv_problem_type);
        tv_problem_desc = (TextView) findViewById(R.id.tv_problem_desc);
        tv_fix_time = (TextView) findViewById(R.id.tv_fix_time);
        tv_problem_description = (TextView) findViewById(R.id.tv_problem_description);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_fix_result = (TextView) findViewById(R.id.tv_fix_result);
    }

    private void setDetail() {
        // The image grid gets a new adapter over order.imageArr each time setDetail runs.
        iv_show_imgs.setAdapter(new JustShowImageAdapter(mActivity, order.imageArr, true));
        tv_order_time.setText(order.startTime);
        tv_finish_time.setText("要求完成时间：" + order.scheduleTime);
        tv_order_number.setText(order.repairsSn);
        // These two values come from the launching intent; if an extra is missing, getStringExtra
        // returns null and the view shows no text.
        tv_hospital_name.setText(getIntent().getStringExtra("hosname"));
        tv_hospital_location.setText(getIntent().getStringExtra("add"));
        tv_device_sn.setText("设备编码" + order.deviceSn);
        tv_problem_type.setText(order.faultTypeName);
        tv_problem_desc.setText(order.faultMsg);
        tv_fix_time.setText(order.submitTime);
        tv_problem_description.setText(order.repairsMsg);
        // Only the string "1" counts as a successful repair; any other value, including null,
        // shows the failure text.
        tv_fix_result.setText("1".equals(order.repairsStatus) ? "维修成功" : "维修失败");
        // Both "0" and "-1" show 未完成 in red (#da3d3d), and "1" shows 已完成 in grey. Any other status
        // leaves the view as the layout set it.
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
    }

    @Override
    public void initData() {
        // These extras go to the server as orderRepairsId and status; initViews must already have
        // run, because the response handler writes to the views.
        id = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        Request<String> request = NoHttp.createStringRequest(Api.getWorkDetail, RequestMethod.POST);
        request.add("orderRepairsId", id);
        request.add("status", status);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                // Any exception from parsing or from setDetail is only printed, so a malformed
                // response leaves the screen empty with no message.
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("code") == 100) {
                        JSONObject jo=object.getJSONObject("data");
                        order= ParseProtocol.parseFixOrderDetail(jo);
                        setDetail();
                    } else {
                        MyUtils.showToast(mActivity, object.optString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // The HTTP code and the exception are logged before the generic network toast.
                MyUtils.log("失败 返回的:"+response.responseCode()+"\n数据：："+response.getException().toString());
                MyUtils.showToast(mActivity,"网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        },true);
    }
}
