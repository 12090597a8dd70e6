/*
 * Initializes the device whose serial arrives as the "id" intent extra. The user picks a hospital
 * and then a ward area from server lists, types a room and a bed, and the five values are posted
 * together. The hospital and area lists are each held as two parallel lists, one of items and one
 * of display names, and a picker's position indexes both. Each list loads lazily on the first tap
 * and then opens its picker from the response callback. Choosing a hospital empties the area lists
 * and clears the selection, so the next area tap fetches areas for the new hospital.
 */
package cn.selbelor.carebedmanage.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.domain.SelectionItem;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.KeyboardUtil;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.PickerUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MachineResetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_mach_num;
    /**
     * Read from the intent in initData and sent as deviceSn. It is null if the extra is absent.
     */
    private String id;
    private TextView tv_hospital_name, et_hospital_room, tv_hospital_area, et_hospital_bed;

    /**
     * Both stay null until chosen in a picker. selectArea is set back to null whenever a hospital
     * is picked.
     */
    private SelectionItem selectHospital, selectArea;
    /**
     * hospitalList and hospitalNameList are filled in lockstep. Index i of the name list is the
     * label for item i, which is what lets a picker position map back to an item.
     */
    private List<SelectionItem> hospitalList = new ArrayList<>();
    private List<String> hospitalNameList = new ArrayList<>();
    private List<SelectionItem> areaList = new ArrayList<>();
    private List<String> areaNameList = new ArrayList<>();

    @Override
    public void onCreateThisActivity() {
        // The layout is inflated by hand so that its root view can be passed to KeyboardUtil as
        // well as set as the content.
        View view = View.inflate(mActivity, R.layout.activity_mach_reset, null);
        setContentView(view);
        new KeyboardUtil(mActivity, view);
        setTitlePadding();
        setTitleText("设备初始化");
    }

    @Override
    public void initViews() {
        tv_mach_num = (TextView) findViewById(R.id.tv_mach_num);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        et_hospital_room = (TextView) findViewById(R.id.et_hospital_room);
        tv_hospital_area = (TextView) findViewById(R.id.tv_hospital_area);
        et_hospital_bed = (TextView) findViewById(R.id.et_hospital_bed);

        findViewById(R.id.ll_select_hospital).setOnClickListener(this);
        findViewById(R.id.ll_select_cate).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        tv_mach_num.setText("设备号：" + id);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_hospital:
                // The first tap fetches the list and shows the picker from the callback. Later
                // taps reuse the cached list. If the server returns an empty array, the list stays
                // empty and the next tap fetches again.
                if(hospitalList.size()==0){
                    getHospitalList();
                }else {
                    showSelectHospitalWindow();
                }
                break;
            case R.id.ll_select_cate:
                // Areas are requested with the selected hospital's code, so a hospital must be
                // chosen before the area picker can load.
                if(selectHospital==null){
                    MyUtils.showToast(mActivity,"请先选择所在医院");
                    return;
                }
                // areaList is emptied whenever a hospital is picked, so after switching hospitals
                // this branch refetches rather than showing the old hospital's areas.
                if(areaList.size()==0){
                    getHospitalAreaList();
                }else {
                    showSelectHospitalAreaWindow();
                }
                break;
            case R.id.tv_commit:
                // The same guards are repeated at submit time, in form order. The first missing
                // field shows a toast and nothing is sent.
                if (selectHospital == null) {
                    MyUtils.showToast(mActivity, "请先选择所在医院");
                    return;
                }
                if (selectArea == null) {
                    MyUtils.showToast(mActivity, "请先选择所在病区");
                    return;
                }
                if (TextUtils.isEmpty(et_hospital_room.getText().toString().trim())) {
                    MyUtils.showToast(mActivity, "请输入所在病房");
                    return;
                }
                if (TextUtils.isEmpty(et_hospital_bed.getText().toString().trim())) {
                    MyUtils.showToast(mActivity, "请输入所在病床");
                    return;
                }
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the device serial, the hospital code, the area code, and the trimmed room and bed
     * text. The hospital and area keys use snake_case, while the others use camelCase.
     */
    private void commit() {
        //设备初始化
        Request<String> request = NoHttp.createStringRequest(Api.initDevice, RequestMethod.POST);
        request.add("deviceSn", id);
        request.add("hospital_id", selectHospital.code);
        request.add("hospital_area_id", selectArea.code);
        request.add("roomNo", et_hospital_room.getText().toString().trim());
        request.add("bedNo", et_hospital_bed.getText().toString().trim());

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    //1. 处理数据
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        MyUtils.showToast(mActivity, "提交成功！");
                        // On success the screen closes. On a non-100 code the server's message is
                        // shown and the form stays filled in for another try.
                        finish();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response error) {
                MyUtils.log("失败 返回的:" + error.responseCode() + "\n数据：：" + error.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    private void showSelectHospitalAreaWindow(){
        new PickerUtils(mActivity, new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String s, int position) {
                // The picker reports a position in areaNameList. Because areaList was filled in
                // the same order, the same index gives the matching item and its code.
                selectArea = areaList.get(position);
                tv_hospital_area.setText(s);
            }
        }).addPicker(mActivity, Color.parseColor("#eeeeee"), Color.parseColor("#999999"), Color.parseColor("#333333"), "确定", "取消",
                "选择所在病区", areaNameList);
    }

    private void getHospitalList() {
        Request<String> request = NoHttp.createStringRequest(Api.hospitalList, RequestMethod.POST);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    //1. 处理数据
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        // Each element provides hospitalId and name, which are appended to both
                        // lists together. For example, a two-element array makes both lists size
                        // 2, so picker position 1 selects hospitalList.get(1). The lists are
                        // appended to, not replaced.
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            SelectionItem item = new SelectionItem();
                            item.code = object.optString("hospitalId");
                            item.name = object.optString("name");
                            hospitalList.add(item);
                            hospitalNameList.add(object.optString("name"));
                        }
                        // The picker opens only after the loop has finished, so it always sees the
                        // full name list from this response.
                        showSelectHospitalWindow();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response error) {
                MyUtils.log("失败 返回的:" + error.responseCode() + "\n数据：：" + error.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    private void getHospitalAreaList() {
        Request<String> request = NoHttp.createStringRequest(Api.hospitalAreaList, RequestMethod.POST);
        // selectHospital is non-null here because onClick returns early when no hospital is
        // selected.
        request.add("hospitalId", selectHospital.code);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    //1. 处理数据
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            SelectionItem item = new SelectionItem();
                            item.code = object.optString("hospitalAreaId");
                            item.name = object.optString("name");
                            areaList.add(item);
                            areaNameList.add(object.optString("name"));
                        }
                        // As with hospitals, the picker opens from the callback once both area
                        // lists are populated.
                        showSelectHospitalAreaWindow();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response error) {
                MyUtils.log("失败 返回的:" + error.responseCode() + "\n数据：：" + error.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    private void showSelectHospitalWindow(){
        new PickerUtils(mActivity, new PickerUtils.onBackSingleDataListener() {
            @Override
            public void getSingleData(String s, int position) {
                // Any pick resets the area state, even a pick of the same hospital again, so the
                // user must choose an area again afterwards.
                selectHospital = hospitalList.get(position);
                tv_hospital_name.setText(s);
                areaList.clear();
                areaNameList.clear();
                selectArea = null;
                tv_hospital_area.setText("");
            }
        }).addPicker(mActivity, Color.parseColor("#eeeeee"), Color.parseColor("#999999"), Color.parseColor("#333333"), "确定", "取消",
                "选择所在医院", hospitalNameList);
    }
}
