/*
 * Builds the profile tab in one of two layouts, chosen by the static flag Fragment1.isMana. The
 * manager layout has a service hotline, a version check, protocol pages and logout; the worker
 * layout has order counts and links to order lists. initViews wires click handlers for whichever
 * layout onCreateThisFragment inflated. initData first shows profile values cached in
 * SharedPreferences, then refreshes them from the server, and onResume repeats the profile and
 * count refresh. getUserInfo writes the fetched profile back to preferences and then refills the
 * header from those stored values, while onClick sends each tapped view id to an activity, a
 * dialog or a request.
 */
package cn.selbelor.carebedmanage.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selbelor.carebedmanage.MainActivity;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.AllCheckOrderListActivity;
import cn.selbelor.carebedmanage.activity.AppSettingActivity;
import cn.selbelor.carebedmanage.activity.CheckOrderListActivity;
import cn.selbelor.carebedmanage.activity.LoginActivity;
import cn.selbelor.carebedmanage.activity.PersonInfoActivity;
import cn.selbelor.carebedmanage.activity.ProblemOrderListActivity;
import cn.selbelor.carebedmanage.activity.RegistProtocolActivity;
import cn.selbelor.carebedmanage.dialog.Sure2DeleteDialog;
import cn.selbelor.carebedmanage.framework.BaseFragment;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.AtyUtils;
import cn.selbelor.carebedmanage.utils.JustGlide;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.SpUtils;
import cn.selbelor.carebedmanage.utils.verison.NewestVersionDialog;
import cn.selbelor.carebedmanage.utils.verison.VersionUpdateDialog;
import cn.jpush.android.api.JPushInterface;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment2 extends BaseFragment implements View.OnClickListener {


    private ImageView iv_avater;
    private TextView tv_nickname;
    private TextView tv_mobile;
    private TextView tv_today_fix;
    private TextView tv_today_check;
    private TextView tv_month_fix;
    private TextView tv_month_check;
    private TextView tv_all_fix;
    private TextView tv_all_check;
    private TextView tv_service_telephone;
    /**
     * Time in milliseconds when getUserInfo last sent a request, starting at 0; getUserInfo uses
     * it to drop a second call made within one second of the previous one.
     */
    private long cacheTime;

    /**
     * The flag read here must still hold the same value when initViews runs, because each branch
     * there looks up ids that belong to one layout only.
     */
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        if (Fragment1.isMana) {
            return View.inflate(context, R.layout.fragment_2_manager, null);
        } else {
            return View.inflate(context, R.layout.fragment_2, null);
        }
    }

    @Override
    public void initViews(View rootView) {
        if (Fragment1.isMana) {
            rootView.findViewById(R.id.ll_2_about_us).setOnClickListener(this);
            rootView.findViewById(R.id.ll_custom_phone).setOnClickListener(this);
            rootView.findViewById(R.id.ll_check_version).setOnClickListener(this);
            rootView.findViewById(R.id.ll_user_protocol).setOnClickListener(this);
            rootView.findViewById(R.id.ll_privacy).setOnClickListener(this);
            rootView.findViewById(R.id.tv_logout).setOnClickListener(this);
            rootView.findViewById(R.id.iv_avater).setOnClickListener(this);
            // Only the manager branch assigns this view, and only managers call getTelephone,
            // which is the one place that writes to it.
            tv_service_telephone = rootView.findViewById(R.id.tv_service_telephone);
            TextView tv_version_name = rootView.findViewById(R.id.tv_version_name);
            tv_version_name.setText("V" + AtyUtils.getVersionName(context));
        } else {
            rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
            rootView.findViewById(R.id.iv_avater).setOnClickListener(this);
            rootView.findViewById(R.id.ll_fix_order_list).setOnClickListener(this);
            rootView.findViewById(R.id.ll_check_order_list).setOnClickListener(this);
            rootView.findViewById(R.id.ll_du_order_list).setOnClickListener(this);
            rootView.findViewById(R.id.ll_mach_reset).setOnClickListener(this);
        }
        // Both layouts share these lookups, but only the worker path calls getOrderCount, which is
        // what fills the count views.
        iv_avater = rootView.findViewById(R.id.iv_avater);
        tv_nickname = rootView.findViewById(R.id.tv_nickname);
        tv_mobile = rootView.findViewById(R.id.tv_mobile);
        tv_today_fix = rootView.findViewById(R.id.tv_today_fix);
        tv_today_check = rootView.findViewById(R.id.tv_today_check);
        tv_month_fix = rootView.findViewById(R.id.tv_month_fix);
        tv_month_check = rootView.findViewById(R.id.tv_month_check);
        tv_all_fix = rootView.findViewById(R.id.tv_all_fix);
        tv_all_check = rootView.findViewById(R.id.tv_all_check);
    }

    @Override
    public void initData() {
        // Fill the header from values a previous getUserInfo stored, so it is not blank while the
        // refresh below is in flight.
        JustGlide.justGlide(context, SpUtils.getString(context, "avatar", ""), iv_avater, R.mipmap.logo);
        tv_nickname.setText(SpUtils.getString(context, "userName", ""));
        tv_mobile.setText(SpUtils.getString(context, "mobile", ""));
        // Both initData and onResume call getUserInfo; when they fire close together, the
        // one-second guard in getUserInfo drops the second call.
        getOrderCount();
        getUserInfo();
        if (Fragment1.isMana) {
            getTelephone();
        }
    }

    /**
     * Runs only for workers; it posts a request with no parameters. On code 100 it copies six
     * counts from data into the views, "re" keys to the fix column and "in" keys to the check
     * column, for today, month and total. Parse errors are printed and otherwise ignored, and
     * onFailed does nothing, so the old counts stay in place.
     */
    public void getOrderCount() {
        if (!Fragment1.isMana) {
            Request<String> request = NoHttp.createStringRequest(Api.getworkDetail, RequestMethod.POST);
            CallServer.getRequestInstance().add(context, request, new HttpListener() {
                @Override
                public void onSucceed(int what, String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("code") == 100) {
                            JSONObject data = obj.getJSONObject("data");
                            tv_today_fix.setText(data.optString("retodayCount"));
                            tv_today_check.setText(data.optString("intodayCount"));
                            tv_month_fix.setText(data.optString("remouthCount"));
                            tv_month_check.setText(data.optString("inmouthCount"));
                            tv_all_fix.setText(data.optString("resumCount"));
                            tv_all_check.setText(data.optString("insumCount"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response response) {

                }
            }, false);
        }
    }

    /**
     * Hotline number filled by getTelephone; it stays null until a response with at least one
     * entry arrives, which is why the ll_custom_phone click checks it first.
     */
    String telephone;

    /**
     * Asks for dictionary entries of type "telphone" and treats the "code" field of the first
     * entry as the hotline number. An empty array leaves both telephone and the label unchanged,
     * and a code other than 100 shows the server's message as a toast.
     */
    private void getTelephone() {
        Request<String> request = NoHttp.createStringRequest(Api.getdictByType, RequestMethod.POST);
        request.add("dicType", "telphone");
        CallServer.getRequestInstance().add(context, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data.length() > 0) {
                            JSONObject dataObject = data.getJSONObject(0);
                            telephone = dataObject.optString("code");
                            tv_service_telephone.setText("客服热线：" + telephone);
                        }
                    } else {
                        MyUtils.showToast(context, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, false);
    }

    /**
     * Check and stamp happen inside one synchronized method, so two callers cannot both pass the
     * guard. Example: initData at t=4600 and onResume at t=5000 gives 400 < 1000, so the second
     * call returns. On code 100 the seven fields are stored, userId saved under the key "user_id",
     * and the header is refilled from the stored values.
     */
    private synchronized void getUserInfo() {
        if (System.currentTimeMillis() - cacheTime < 1000) {
            return;
        }
        // The stamp is set before the request goes out, so the one-second window counts from when
        // the previous request started, and it applies whether that request succeeded or failed.
        cacheTime = System.currentTimeMillis();
        Request<String> request = NoHttp.createStringRequest(Api.userInit, RequestMethod.GET);
        request.add("handlerName", "initUserHandle");
        request.add("userType", "WORKER");
        CallServer.getRequestInstance().add(context, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        SpUtils.getDefaultSharedPreferences(context).edit()
                                .putString("workerSn", data.optString("workerSn"))
                                .putString("mobile", data.optString("mobile"))
                                .putString("avatar", data.optString("avatar"))
                                .putString("userName", data.optString("userName"))
                                .putString("roleType", data.optString("roleType"))
                                .putString("isTools", data.optString("isTools"))
                                .putString("user_id", data.optString("userId"))
                                .apply();
                        // Unlike initData, no R.mipmap.logo argument is passed here.
                        JustGlide.justGlide(context, SpUtils.getString(context, "avatar", ""), iv_avater);
                        tv_nickname.setText(SpUtils.getString(context, "userName", ""));
                        tv_mobile.setText(SpUtils.getString(context, "mobile", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(context, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume lets the header and counts catch up after the user returns
        // from another screen.
        getUserInfo();
        getOrderCount();
    }

    @Override
    public void onClick(View view) {
        // Only views given this listener in initViews can reach the switch, and iv_avater gets it
        // in both layouts.
        switch (view.getId()) {
            case R.id.iv_avater:
                startActivity(new Intent(context, PersonInfoActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(context, AppSettingActivity.class));
                break;
            case R.id.ll_2_about_us:
                startActivity(new Intent(context, RegistProtocolActivity.class)
                        .putExtra("flag", 6));
                break;
            case R.id.ll_custom_phone:
                // With no number loaded yet, the tap is ignored and no dialog opens.
                if (TextUtils.isEmpty(telephone)) {
                    return;
                }
                Sure2DeleteDialog dlg1 = new Sure2DeleteDialog(context, "拨打：" + telephone, new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... params) {
                        // Only callback type 1 starts the call; any other type closes without
                        // dialing.
                        if (type == 1) {
                            AtyUtils.callPhone(context, telephone);
                        }
                    }
                });
                dlg1.setRightText("拨打");
                dlg1.showDialog(true);
                break;
            case R.id.ll_check_version:
                getUp();
                break;
            case R.id.ll_user_protocol:
                startActivity(new Intent(context, RegistProtocolActivity.class)
                        .putExtra("flag", 1)
                        .putExtra("agree", false));
                break;
            case R.id.ll_privacy:
                startActivity(new Intent(context, RegistProtocolActivity.class)
                        .putExtra("flag", 2)
                        .putExtra("agree", false));
                break;
            case R.id.tv_logout:
                Sure2DeleteDialog dlg = new Sure2DeleteDialog(context, "确定退出登录？", new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... params) {
                        // Logout steps run in order: remove the push alias, clear every preference
                        // including the cached profile, open LoginActivity, then finish the main
                        // activity through its static reference.
                        if (type == 1) {//注销登录
                            JPushInterface.deleteAlias(context, 0);
                            SpUtils.getDefaultSharedPreferences(context).edit().clear().apply();
                            startActivity(new Intent(context, LoginActivity.class));
                            MainActivity.activity.finish();
                        }
                    }
                });
                dlg.showDialog();
                break;
            case R.id.ll_fix_order_list:
                startActivity(new Intent(context, ProblemOrderListActivity.class));
                break;
            case R.id.ll_check_order_list:
                startActivity(new Intent(context, CheckOrderListActivity.class));
                break;
            case R.id.ll_du_order_list:
                startActivity(new Intent(context, AllCheckOrderListActivity.class));
                break;
            case R.id.ll_mach_reset:
                MainActivity.activity.scanner("", "", 0);
                break;
        }
    }

    /**
     * 获取升级最新信息
     */
    private void getUp() {
        // Posts the platform "android" and type "1". On code 100 it reads the download URL,
        // version number, change notes and a force flag, where "1" means true. A local version
        // code below the server number opens VersionUpdateDialog; otherwise NewestVersionDialog
        // opens. Example: local 12 with verNo "13" gives 12 < 13.0, so the update dialog opens;
        // with "12" the newest-version dialog opens instead.
        Request<String> request = NoHttp.createStringRequest(Api.get_version, RequestMethod.POST);
        request.add("verCode", "android");
        request.add("type", "1");
        CallServer.getRequestInstance().add(context, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 100) {
                        JSONObject dataObj = obj.getJSONObject("data");

                        String verUrl = dataObj.optString("verUrl");
                        String verNo = dataObj.optString("verNo");
                        String verContent = dataObj.optString("verContent");
                        boolean forceUpdate = dataObj.optString("forceUpdate").equals("1");

                        // A URL without an "http" prefix, which also covers "https", is treated as
                        // relative to Api.IP.
                        if (!verUrl.startsWith("http")) {
                            verUrl = Api.IP + verUrl;
                        }
                        // An empty version number becomes "0" so Float.parseFloat does not throw.
                        // A non-numeric value still throws, the catch below prints it, and no
                        // dialog appears.
                        if (TextUtils.isEmpty(verNo)) {
                            verNo = "0";
                        }
                        //本地版本比对更新
                        if (MyUtils.getVersionCode(context) < Float.parseFloat(verNo)) {
                            new VersionUpdateDialog(context, verContent, verUrl, forceUpdate).showDialog();
                        } else {
                            new NewestVersionDialog(context, verNo, verUrl, false, verContent)
                                    .setCallBack(new DialogCallback() {
                                        @Override
                                        public void onCallBack(int type, Object... params) {

                                        }
                                    }).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                MyUtils.showToast(context, "网络请求失败，请检查网络！");
            }
        }, true);
    }
}
