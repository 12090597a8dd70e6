/*
 * Submits a repair report for an order: up to 3 photos, a description, the success or failure
 * choice, and whether the device was unlocked. Image picking is inherited from
 * BaseImageSelectActivity, which initViews configures through TOTAL_COUNT and busType before
 * calling initSelectGridView. initData reads the "id" and "deviceId" extras. The unlock button
 * calls the inherited unlock(deviceId, id), and commit reads the inherited isUnlock flag. On
 * response code 100, commit posts MessageEvent(1) on EventBus so subscribers can refresh, then
 * closes the screen.
 */
package cn.selbelor.carebedmanage.activity;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.framework.BaseImageSelectActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报维修信息页面
 */

public class FixResultActivity extends BaseImageSelectActivity implements View.OnClickListener {

    private EditText et_problemdesc;
    private RadioButton rb_fix_success;
    private TextView tv_device_sn;
    String deviceId;
    String id;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_fix_result_report);
        setTitlePadding();
        setTitleText("维修信息");
    }

    @Override
    public void initViews() {
        // Both inherited fields are assigned before initSelectGridView is called; the notice text
        // below states the same limit of 3.
        TOTAL_COUNT = 3;
        this.busType="repairs";
        initSelectGridView();
        TextView tv_notice= (TextView) findViewById(R.id.tv_img_notice);
        tv_notice.setText( Html.fromHtml("维修照片（<font color='#ff0000'>*</font>最多上传3张）") );
        tv_device_sn = (TextView) findViewById(R.id.tv_device_sn);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        et_problemdesc = (EditText) findViewById(R.id.et_problemdesc);
        rb_fix_success = (RadioButton) findViewById(R.id.rb_fix_success);
    }

    @Override
    public void initData() {
        id=getIntent().getStringExtra("id");
        deviceId = getIntent().getStringExtra("deviceId");
        // This listener is attached here rather than in initViews; deviceId and id are already
        // read when the button can be tapped.
        findViewById(R.id.tv_unlock).setOnClickListener(this);
        tv_device_sn.setText(deviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                commit();
                break;
            case R.id.tv_unlock:
                unlock(deviceId,id);
                break;
        }
    }

    private void commit() {
//        deviceSn, orderRepairsId, repairsImgs, repairsMsg, submitTime, status(1-完成)，isOpen(0–未开锁，1-开锁), repairsStatus
        Request<String> request = NoHttp.createStringRequest(Api.addrepairs, RequestMethod.POST);
        request.add("deviceSn", deviceId);
        request.add("orderRepairsId", id);
        // If building the image string throws JSONException, repairsImgs is left out and the
        // request is still sent.
        try {
            request.add("repairsImgs", getImageString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.add("repairsMsg",et_problemdesc.getText().toString().trim());
        // The submit time comes from the device clock at the moment of commit.
        request.add("submitTime",MyUtils.getTodayDateTime());
        // The order status is always sent as "1". isOpen is "1" only when isUnlock is set, and
        // repairsStatus is "1" for the success radio button and "-1" otherwise.
        request.add("status","1");
        request.add("isOpen", isUnlock?"1":"0");
        request.add("repairsStatus",rb_fix_success.isChecked()?"1":"-1");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 100) {
                        // The event is posted before finish so that listening screens refresh
                        // while this one closes.
                        EventBus.getDefault().post(new MessageEvent(1));
                        MyUtils.showToast(mActivity, "提交成功！");
                        finish();
                    } else {
                        MyUtils.showToast(mActivity, object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                MyUtils.log("失败 返回的:"+response.responseCode()+"\n数据：："+response.getException().toString());
                MyUtils.showToast(mActivity,"网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        },true);
    }
}
