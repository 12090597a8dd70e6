/*
 * Home screen that picks a manager or worker layout from the stored role, wires its entries to the
 * list and message screens, and shows pending counts. initData fetches the current user's profile
 * and saves it to shared preferences, including the roleType that onCreateThisFragment reads to
 * choose the layout. getCount runs on every resume and writes the counts into the labels, the
 * fourth only in the manager layout. isMana is static, so its value is shared by every instance
 * and by any class that reads it.
 */
package cn.selbelor.carebedmanage.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.AllCheckListActivity;
import cn.selbelor.carebedmanage.activity.CheckListActivity;
import cn.selbelor.carebedmanage.activity.MsgListActivity;
import cn.selbelor.carebedmanage.activity.ProblemFixListActivity;
import cn.selbelor.carebedmanage.activity.RandomCheckOrderListActivity;
import cn.selbelor.carebedmanage.framework.BaseFragment;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.SpUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

public class Fragment1 extends BaseFragment implements View.OnClickListener {

    private TextView tv_fix_count;
    private TextView tv_watch_count;
    private TextView tv_all_count;
    /**
     * Found only in the manager layout, so it stays null for workers; getCount checks it before
     * use.
     */
    private TextView tv_all_count2;
    /**
     * True when the stored roleType equals Director; it is set each time the view is created and
     * stays false until then.
     */
    public static boolean isMana;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // Any stored value other than Director, including none, selects the worker layout.
        isMana = "Director".equals(SpUtils.getData(context, "roleType", ""));
        return isMana? View.inflate(context, R.layout.fragment_1_manager, null):
                View.inflate(context, R.layout.fragment_1_fixer, null);
    }

    @Override
    public void initViews(View view) {
        setTitlePadding();
        view.findViewById(R.id.iv_msg).setOnClickListener(this);
        view.findViewById(R.id.ll_fix_list).setOnClickListener(this);
        view.findViewById(R.id.ll_check_list).setOnClickListener(this);   // 巡检列表
        tv_fix_count = view.findViewById(R.id.tv_fix_count);
        tv_watch_count = view.findViewById(R.id.tv_watch_count);
        tv_all_count = view.findViewById(R.id.tv_all_count);
        view.findViewById(R.id.ll_allcheck_list).setOnClickListener(this);   // 总的巡检列表

        // These views are looked up only in the manager layout, so the worker layout never
        // registers the random-check click.
        if (isMana) {
            tv_all_count2 = view.findViewById(R.id.tv_all_count2);
            view.findViewById(R.id.ll_somecheck_list).setOnClickListener(this);      // 随机巡检列表
        }
    }



    @Override
    public void initData() {
        Request<String> request = NoHttp.createStringRequest(Api.userInit, RequestMethod.GET);
        request.add("handlerName","initUserHandle");
        request.add("userType","WORKER");
        CallServer.getRequestInstance().add(context, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");

                    // Only code 100 updates preferences; other codes are ignored without a
                    // message.
                    if (code == 100) {
                        JSONObject data = json.getJSONObject("data");
                        SharedPreferences.Editor editor = SpUtils.getDefaultSharedPreferences(context).edit();
                        // apply writes in the background; the reply's userId is stored under the
                        // key user_id.
                        editor.putString("workerSn", data.optString("workerSn"))
                                .putString("mobile",data.optString("mobile"))
                                .putString("avatar",data.optString("avatar"))
                                .putString("userName",data.optString("userName"))
                                .putString("roleType",data.optString("roleType"))
                                .putString("isTools",data.optString("isTools"))
                                .putString("user_id",data.optString("userId"))
                                .apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed profile request leaves any earlier saved preferences as they were.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："+response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        },false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts reload each time the fragment resumes, so returning from a list screen shows
        // fresh numbers.
        getCount();
    }
    public void getCount() {
        Request<String> request = NoHttp.createStringRequest(Api.getworkCount, RequestMethod.POST);
        CallServer.getRequestInstance().add(context, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 100) {
                        JSONObject data = json.getJSONObject("data");
                        // optString yields an empty string for a missing count, so the label then
                        // shows the prefix with no number.
                        String type1Count = data.optString("type1Count");
                        String type2Count = data.optString("type2Count");
                        String type3Count = data.optString("type3Count");
                        String type4Count = data.optString("type4Count");
                        // Labels map by order: type1 to repairs, type2 to inspections, type3 to
                        // all inspections, and type4 to random checks.
                        tv_fix_count.setText("待处理：" + type1Count);
                        tv_watch_count.setText("待处理：" + type2Count);
                        tv_all_count.setText("待处理：" + type3Count);
                        if (tv_all_count2!=null)tv_all_count2.setText("待处理：" + type4Count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed count request leaves the labels with their earlier text.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："+response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        },false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg:     //消息
                startActivity(new Intent(context, MsgListActivity.class));
                break;
            case R.id.ll_fix_list:     //报修
                startActivity(new Intent(context, ProblemFixListActivity.class));
                break;
            case R.id.ll_check_list:     // 巡检
                startActivity(new Intent(context, CheckListActivity.class));
                break;
            case R.id.ll_allcheck_list:     // 总的巡检
                startActivity(new Intent(context, AllCheckListActivity.class));
                break;
            // Reached only in the manager layout; passes random as the int 1 to the list screen.
            case R.id.ll_somecheck_list:     // 随机巡检
                startActivity(new Intent(context, RandomCheckOrderListActivity.class).putExtra("random",1));
                break;
        }
    }
}
