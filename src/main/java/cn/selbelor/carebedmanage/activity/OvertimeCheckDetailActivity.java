/*
 * Loads one inspection order by the id and status passed in the Intent and fills a detail screen
 * from it. initViews binds the views, and initData posts orderInspectionId and status. On a code
 * 100 reply, ParseProtocol.parseCheckOrderDetail builds the FixOrder kept in order, then setDetail
 * copies its fields into the views. Hospital name and address come from the Intent extras, not the
 * response. setDetail also chooses between a list of workers and a single worker card.
 */
package cn.selbelor.carebedmanage.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.selbelor.carebedmanage.ParseProtocol;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.WorkListAdapter;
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

/**
 * 检验人员详情（超期检验）
 */

public class OvertimeCheckDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Null until the detail request succeeds; setDetail dereferences it, so it may only run from
     * the success callback after assignment.
     */
    private FixOrder order;
    private TextView tv_order_time,tv_order_status,tv_hospital_name,tv_hospital_location,tv_device_sn,tv_finish_time,tv_worker_name,tv_worker_mobile,tv_order_number;
    private ImageView iv_worker_avatar;
    private RecyclerView rv_work_list;
    /**
     * Both read from the launching Intent in initData and sent unchanged as request parameters.
     */
    private String id;
    private String status;
    /**
     * Single-worker card; it is hidden whenever the worker list is shown instead, and the two are
     * never visible together.
     */
    private View ll_worker_info;


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_overtime_check_detail);
        setTitlePadding();
        setTitleText("详情");


    }

    @Override
    public void initViews() {
        tv_order_time=(TextView)findViewById(R.id.tv_order_time);
        tv_order_status=(TextView)findViewById(R.id.tv_order_status);
        tv_order_number=(TextView) findViewById(R.id.tv_order_number);
        tv_hospital_name=(TextView)findViewById(R.id.tv_hospital_name);
        tv_hospital_location=(TextView)findViewById(R.id.tv_hospital_location);
        tv_device_sn=(TextView)findViewById(R.id.tv_device_sn);
        tv_finish_time=(TextView)findViewById(R.id.tv_finish_time);
        iv_worker_avatar=(ImageView)findViewById(R.id.iv_worker_avatar);
        tv_worker_name=(TextView)findViewById(R.id.tv_worker_name);
        tv_worker_mobile=(TextView)findViewById(R.id.tv_worker_mobile);
        rv_work_list=(RecyclerView)findViewById(R.id.rv_work_list);
        ll_worker_info=findViewById(R.id.ll_worker_info);
    }

    private void setDetail(){
        tv_order_time.setText(order.startTime);


        // Statuses 0 and -1 both show 未完成 in #da3d3d, and 1 shows 已完成 in #999999; any other value
        // keeps the text and color from the layout.
        if ("0".equals(order.status)) {

            tv_order_status.setText("未完成");
            tv_order_status.setTextColor(Color.parseColor("#da3d3d"));
        }else if("1".equals(order.status)){
            tv_order_status.setText("已完成");
            tv_order_status.setTextColor(Color.parseColor("#999999"));
        }else if("-1".equals(order.status)){
            tv_order_status.setTextColor(Color.parseColor("#da3d3d"));
            tv_order_status.setText("未完成");
        }

        tv_order_number.setText(order.inspectionSn);
        // Name and address use the Intent extras hosName and add, so the caller must pass those
        // exact keys or the fields show empty.
        tv_hospital_name.setText(getIntent().getStringExtra("hosName"));
        tv_hospital_location.setText(getIntent().getStringExtra("add"));
        // Label and value are joined with no separator, and a null deviceSn prints as the text
        // null.
        tv_device_sn.setText("设备编码"+order.deviceSn);
        tv_finish_time.setText("要求完成时间："+ order.scheduleTime);
        // The worker list is used only for a non-empty workerBeanList on an order whose status is
        // not 1. For example, status 0 with two workers shows the RecyclerView, while status 1 or
        // an empty list falls back to the single worker built from avatar, mobile and userName.
        if(order.workerBeanList!=null&&order.workerBeanList.size()>0&&!"1".equals(order.status)){
            ll_worker_info.setVisibility(View.GONE);
            rv_work_list.setVisibility(View.VISIBLE);
            rv_work_list.setLayoutManager(new LinearLayoutManager(mActivity));
            rv_work_list.setAdapter(new WorkListAdapter(order.workerBeanList));
        }else {
            ll_worker_info.setVisibility(View.VISIBLE);
            rv_work_list.setVisibility(View.GONE);
            // R.mipmap.logo is passed to JustGlide along with the avatar URL and target view.
            JustGlide.justGlide(mActivity, order.avatar, iv_worker_avatar,R.mipmap.logo);
            tv_worker_mobile.setText(order.mobile);
            tv_worker_name.setText(order.userName);
        }


    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        status = getIntent().getStringExtra("status");
        // Posts to getworkInspectionDetail; the response string is parsed manually in onSucceed.
        Request<String> request = NoHttp.createStringRequest(Api.getworkInspectionDetail, RequestMethod.POST);
        request.add("orderInspectionId", id);
        request.add("status", status);

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than 100 toasts the server message and leaves the views at
                    // their layout defaults.
                    if (jsonObject.getInt("code") == 100) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        order = ParseProtocol.parseCheckOrderDetail(json);
                        setDetail();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                // Failure only logs and toasts; order stays null and setDetail is not called.
                MyUtils.log("失败 返回的:"+response.responseCode()+"\n数据：："+response.getException().toString());
                MyUtils.showToast(mActivity,"网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        },true);



    }

    @Override
    public void onClick(View v) {
    }
}
