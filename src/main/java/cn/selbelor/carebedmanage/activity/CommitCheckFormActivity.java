/*
 * Form for submitting one inspection result for a scanned device. initData reads the order id and
 * device serial from the intent, then loads the fault-type dictionary and turns each entry into a
 * radio button. Checking the failed button shows the problem section, and commit then requires a
 * fault type and a description. The submit posts the device, unlock flag, images, message and
 * fault fields to addInspection. On success it posts MessageEvent(2) so the inspection list
 * reloads, then closes. The unlock button passes the same device id and order id to the inherited
 * unlock.
 */
package cn.selbelor.carebedmanage.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.domain.SelectionItem;
import cn.selbelor.carebedmanage.framework.BaseImageSelectActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommitCheckFormActivity extends BaseImageSelectActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View ll_has_problem;
    private RadioButton rb_fix_success,rb_fix_failed;
    private EditText et_problemdesc;
    private RadioGroup rp_btn_all;
    private TextView tv_mach_num;
    private String orderInspectionId;
    /**
     * Device serial from the scan, already checked against the order's serial by the caller; shown
     * on screen and sent as deviceSn.
     */
    String id;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_check_form_report);
        setTitlePadding();
        setTitleText("巡检信息");
    }

    @Override
    public void initViews() {
        // Fields inherited from the image-select base, set before initSelectGridView is called;
        // the limit of 3 matches the three-photo notice text.
        TOTAL_COUNT = 3;
        busType = "inspection";
        initSelectGridView();
        tv_mach_num = findViewById(R.id.tv_mach_num);
        TextView tv_img_notice = findViewById(R.id.tv_img_notice);
        tv_img_notice.setText(Html.fromHtml("巡检照片（<font color='#ff0000'>*</font>最多上传3张）"));//*号为FF0000
        ll_has_problem = findViewById(R.id.ll_has_problem);
        et_problemdesc = findViewById(R.id.et_problemdesc);
        rb_fix_success = findViewById(R.id.rb_fix_success);
        rb_fix_failed = findViewById(R.id.rb_fix_failed);
        // Both status buttons share this activity's onCheckedChanged, which shows or hides the
        // problem section.
        rb_fix_success.setOnCheckedChangeListener(this);
        rb_fix_failed.setOnCheckedChangeListener(this);
        rp_btn_all = findViewById(R.id.rp_btn_all);
        findViewById(R.id.tv_unlock_2_check).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        getIntent().getBooleanExtra("isDisinfect",false);
    }

    @Override
    public void initData() {
        orderInspectionId = getIntent().getStringExtra("orderInspectionId");
        id = getIntent().getStringExtra("id");
        tv_mach_num.setText("设备号："+id);
        // Each entry of the returned data array becomes a SelectionItem with its code and name, in
        // response order. addRadioButton then builds one button per item.
        final Request<String> stringRequest = NoHttp.createStringRequest(Api.getdictByType, RequestMethod.POST);
        stringRequest.add("dicType","faultType");
        CallServer.getRequestInstance().add(mActivity, stringRequest, new HttpListener() {
            @Override
            public void onSucceed(int what, String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    if (jb.getInt("code") == 100) {
                        JSONArray jsonArray = jb.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            SelectionItem item = new SelectionItem();
                            item.code = jo.optString("code");
                            item.name = jo.optString("name");
                            selectionItems.add(item);
                        }
                        addRadioButton();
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


    //故障类型
    private List<SelectionItem> selectionItems = new ArrayList<>();
    /**
     * Stays null until the user checks a fault button; commit reads its code only when the failed
     * option is checked.
     */
    private SelectionItem selectionItem;
    /**
     * Each button's tag is its index in selectionItems, which its listener uses to set
     * selectionItem. setSelected sets only the selected state, not the checked state, so no fault
     * type is chosen until the user taps one.
     */
    private void addRadioButton() {
        for (int i = 0; i < selectionItems.size(); i++) {
            RadioButton rb = (RadioButton) View.inflate(mActivity, R.layout.single_radiobutton, null);
            rb.setSelected(i == 0);
            rb.setText(selectionItems.get(i).name + "  ");
            rp_btn_all.addView(rb);
            rb.setTag(i);
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int index = (int) buttonView.getTag();
                        selectionItem = selectionItems.get(index);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_unlock_2_check:
                unlock(id,orderInspectionId);
                break;
            case R.id.tv_commit:
                // The checks run only when failed is checked: a fault type must be chosen and the
                // description must not be blank after trimming. Any other state submits without
                // them.
                if (rb_fix_failed.isChecked() && selectionItem == null){
                    MyUtils.showToast(mActivity,"请选择故障类型");
                    return;
                }
                if (rb_fix_failed.isChecked() && TextUtils.isEmpty(et_problemdesc.getText().toString().trim())){
                    MyUtils.showToast(mActivity,"请输入故障描述");
                    return;
                }
                commit();
                break;
        }
    }

    private void commit() {
        Request<String> stringRequest = NoHttp.createStringRequest(Api.addInspection, RequestMethod.POST);
        stringRequest.add("deviceSn",id);
        // isUnlock comes from the base class and is sent as "1" or "0". If getImageString throws
        // JSONException, the images field is left out and the request is still sent.
        stringRequest.add("isOpen",isUnlock ? "1" : "0");
        try {
            stringRequest.add("inspectionImgs",getImageString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The trimmed description is always sent as inspectionMsg, and again as faultMsg when a
        // problem is reported.
        stringRequest.add("inspectionMsg",et_problemdesc.getText().toString().trim());
        stringRequest.add("isProblem",rb_fix_failed.isChecked() ? "1" : "0");
        if (rb_fix_failed.isChecked()){
            stringRequest.add("faultType",selectionItem.code);
            stringRequest.add("faultMsg",et_problemdesc.getText().toString().trim());
        }
        stringRequest.add("orderInspectionId",orderInspectionId);
        CallServer.getRequestInstance().add(mActivity, stringRequest, new HttpListener() {
            @Override
            public void onSucceed(int what, String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    if (jb.getInt("code") == 100) {
                        // CheckListActivity reloads page 1 on type 2. CheckOrderListActivity does
                        // not subscribe to this type but reloads in onResume when the form closes.
                        EventBus.getDefault().post(new MessageEvent(2));
                        MyUtils.showToast(mActivity,"提交成功");
                        finish();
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls with isChecked false are ignored, so the section follows whichever status button
        // was checked last.
        if (isChecked){
            if (rb_fix_success == buttonView){
                ll_has_problem.setVisibility(View.GONE);
            }else if (rb_fix_failed == buttonView){
                ll_has_problem.setVisibility(View.VISIBLE);
            }
        }
    }


}
