/*
 * Settings screen that shows the app version, loads a customer service phone number, and routes
 * taps to the about, privacy and user protocol pages, a call confirmation, a version check, and
 * logout. initData posts dicType telphone to Api.getdictByType and keeps the code field of the
 * first returned entry as telephone, which the call dialog later shows and dials. getUp asks the
 * server for the latest Android version and, by comparing it with the installed version code,
 * opens either an update dialog or a newest-version dialog. Logout removes the push alias, clears
 * the default shared preferences, closes MainActivity through its static reference and this
 * screen, and opens LoginActivity.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.selbelor.carebedmanage.MainActivity;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.dialog.Sure2DeleteDialog;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.AtyUtils;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.SpUtils;
import cn.selbelor.carebedmanage.utils.verison.NewestVersionDialog;
import cn.selbelor.carebedmanage.utils.verison.VersionUpdateDialog;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页
 */

public class AppSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_version_name;
    private TextView tv_service_telephone;
    /**
     * Stays null until the lookup succeeds with a non-empty array; a call dialog opened before
     * that shows "拨打：null", because string concatenation turns null into "null".
     */
    private String telephone;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_app_setting);
        setTitlePadding();
        setTitleText("设置");
    }

    @Override
    public void initViews() {
        tv_version_name = findViewById(R.id.tv_version_name);
        tv_service_telephone = findViewById(R.id.tv_service_telephone);
        findViewById(R.id.ll_2_about_us).setOnClickListener(this);
        findViewById(R.id.ll_custom_phone).setOnClickListener(this);
        findViewById(R.id.ll_check_version).setOnClickListener(this);
        findViewById(R.id.ll_user_protocol).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        tv_version_name.setText("V" + AtyUtils.getVersionName(mActivity));
    }

    @Override
    public void initData() {
        Request<String> request = NoHttp.createStringRequest(Api.getdictByType, RequestMethod.POST);
        request.add("dicType", "telphone");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    // Only code 100 counts as success; any other code shows the server message as
                    // a toast, and malformed JSON is only logged.
                    if (code == 100) {
                        JSONArray data = jo.getJSONArray("data");
                        // An empty data array leaves telephone and the text view unchanged.
                        if (data.length() > 0) {
                            JSONObject jObj = data.getJSONObject(0);
                            telephone = jObj.optString("code");
                            tv_service_telephone.setText(telephone);
                        }
                    } else {
                        MyUtils.showToast(mActivity, jo.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }, false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_2_about_us://关于我们
                // The about, privacy and protocol entries all open RegistProtocolActivity and
                // differ by the flag extra: 6 here, 2 for privacy and 1 for the user protocol, the
                // last two also passing agree false.
                startActivity(new Intent(mActivity, RegistProtocolActivity.class)
                        .putExtra("flag", 6)
                );
                break;
            case R.id.ll_check_version://检查更新
                getUp();
                break;
            case R.id.ll_custom_phone://客服
                new Sure2DeleteDialog(mActivity, "拨打：" + telephone, new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... object) {
                        // Only callback type 1 places the call; any other type closes without
                        // action.
                        if (type == 1) {
                            AtyUtils.callPhone(mActivity, telephone);
                        }
                    }
                }).setRightText("拨打").showDialog(true);
                break;
            case R.id.ll_privacy://隐私政策
                startActivity(new Intent(mActivity, RegistProtocolActivity.class)
                        .putExtra("flag", 2).putExtra("agree",false)
                );
                break;
            case R.id.ll_user_protocol://协议
                startActivity(new Intent(mActivity, RegistProtocolActivity.class)
                        .putExtra("flag", 1).putExtra("agree",false)
                );
                break;
            case R.id.tv_logout://退出登录
                new Sure2DeleteDialog(mActivity, "确定退出登录？", new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... object) {
                        if (type == 1) {
                            // Runs only on callback type 1: the push alias is removed, all default
                            // preferences are wiped, and MainActivity is closed before
                            // LoginActivity starts and this screen finishes.
                            JPushInterface.deleteAlias(mActivity, 0);
                            SpUtils.getDefaultSharedPreferences(mActivity).edit().clear().apply();
                            //关掉主页
                            MainActivity.activity.finish();
                            //重新跳转登录
                            startActivity(new Intent(mActivity, LoginActivity.class));
                            //关自己
                            finish();
                        }
                    }
                }).showDialog();
                break;
        }
    }

    /**
     * 查询版本
     */
    private void getUp() {
        // Sends verCode android and type 2 and handles the reply in the listener below.
        Request<String> request = NoHttp.createStringRequest(Api.get_version, RequestMethod.POST);
        //版本类型
        request.add("verCode", "android");
        request.add("type", "2");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int code = jo.getInt("code");
                    // A code other than 100 is ignored without any message, unlike initData, which
                    // shows a toast.
                    if (code == 100) {
                        JSONObject object = jo.getJSONObject("data");
                        String verUrl = object.optString("verUrl");
                        String verNo = object.optString("verNo");
                        String verContent = object.optString("verContent");
                        String forceUpdate = object.optString("forceUpdate");
                        // Only the exact string "1" makes the update forced; anything else,
                        // including an empty value, does not.
                        boolean isForceUpDate = forceUpdate.equals("1");
                        // Relative download paths get the server address in front, so "/apk/a.apk"
                        // becomes Api.IP followed by "/apk/a.apk", while full http or https URLs
                        // are kept as they are.
                        if (!verUrl.startsWith("http")) verUrl = Api.IP + verUrl;
                        // An empty verNo becomes "0" so parseFloat does not fail, and then any
                        // installed version counts as newest.
                        if (TextUtils.isEmpty(verNo)) verNo = "0";

                        // For example, installed code 12 with verNo "13" gives 12 < 13.0 and opens
                        // the update dialog, while verNo "12" opens the newest-version dialog. A
                        // non-numeric verNo throws NumberFormatException, which the catch below
                        // only logs.
                        if (MyUtils.getVersionCode(mActivity) < Float.parseFloat(verNo))
                            new VersionUpdateDialog(mActivity, verContent, verUrl, isForceUpDate).showDialog();
                        else
                            new NewestVersionDialog(mActivity, verNo, verUrl, false, verContent).setCallBack(new DialogCallback() {
                                @Override
                                public void onCallBack(int type, Object... object) {

                                }
                            }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Shown for network failures only; parse errors in onSucceed stay silent.
                MyUtils.showToast(mActivity, "网络请求失败，请检查网络！");
            }
        }, true);
    }

}
