/*
 * Lets the user set a new login password after SMS verification. Getting a code takes two
 * requests: fixMobile posts the stored "mobile" preference to Api.getMobile, and on code 100
 * passes the returned number to getCode. getCode requests the SMS and, on success, sets oldCode
 * and starts the countdown on the get-code button. The commit button is accepted only after
 * oldCode is set and the form checks pass. changeMobile then posts the mobile, the encoded SMS
 * code and the new password to Api.resetPwdBySmsCode, and on code 100 sets a result and finishes.
 * The activity registers with EventBus on creation and unregisters in onDestroy.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.CodeTimeUtils;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.SpUtils;
import cn.selbelor.carebedmanage.utils.encode.DesUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */

public class FixMobileActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_mobile;
    private EditText et_old_code;
    private TextView tv_get_old_code;
    private EditText et_new_pwd;
    private EditText et_confirm_pwd;
    /**
     * Empty until getCode succeeds with type 0. The commit handler checks only that it is
     * non-empty, as proof that a code was requested; the code the user typed is what is sent.
     */
    private String oldCode = "";
    private CodeTimeUtils oldTimeUtils;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_fix_mobile);
        setTitlePadding();
        setTitleText("修改密码");
        // EventBus rejects registering a class without @Subscribe methods; onAgree provides one,
        // and onDestroy must unregister to balance this call.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgree(MessageEvent event) {
    }

    @Override
    public void initViews() {
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        et_old_code = (EditText) findViewById(R.id.et_old_code);
        tv_get_old_code = (TextView) findViewById(R.id.tv_get_old_code);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tv_get_old_code.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // An 11-digit number is masked, e.g. "13812345678" gives "138" + "****" + substring(7) =
        // "138****5678". Any other length, including empty, is shown as stored.
        String mobile = SpUtils.getString(mActivity, "mobile", "");
        if (mobile.length() == 11) {
            tv_mobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
        } else {
            tv_mobile.setText(mobile);
        }
        // Countdown of 60,000 ms in 1,000 ms steps, bound to the get-code button; only getCode
        // starts it.
        oldTimeUtils=new CodeTimeUtils(mActivity,60*1000,1000,tv_get_old_code);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_old_code:
                // Type 0 selects the request-a-code path in fixMobile.
                fixMobile(0);
                break;
            case R.id.tv_commit:
                // The checks run in this order: new password, code requested, code typed,
                // confirmation, match. The first one that fails shows its toast and stops the
                // submit.
                String new_pwd = et_new_pwd.getText().toString().trim();
                String confirm_pwd= et_confirm_pwd.getText().toString().trim();
                if(TextUtils.isEmpty(new_pwd)) {
                    MyUtils.showToast(mActivity,"请输入新密码");
                    return;
                }
                if(TextUtils.isEmpty(oldCode)) {
                    MyUtils.showToast(mActivity,"请先获取手机验证码");
                    return;
                }
                if(TextUtils.isEmpty(et_old_code.getText().toString().trim())) {
                    MyUtils.showToast(mActivity,"请输入手机验证码");
                    return;
                }
                if(TextUtils.isEmpty(confirm_pwd)) {
                    MyUtils.showToast(mActivity,"请再次输入新密码");
                    return;
                }
                if(!new_pwd.equals(confirm_pwd)) {
                    MyUtils.showToast(mActivity,"两次密码输入不一致");
                    return;
                }
                // The stored preference number is sent directly here, not the number returned by
                // Api.getMobile.
                changeMobile(SpUtils.getString(mActivity, "mobile", ""));
                break;
        }
    }

    private void changeMobile(String mobile) {
        //mobile, smsCode, newPassword
        Request<String> request = NoHttp.createStringRequest(Api.resetPwdBySmsCode, RequestMethod.POST);
        request.add("mobile", mobile);
        // The SMS code is passed through DesUtils.encode; the new password is sent trimmed as
        // typed.
        request.add("smsCode", DesUtils.encode( et_old_code.getText().toString().trim()));
        request.add("newPassword", et_new_pwd.getText().toString().trim());
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    // The server message is shown whatever the code, so failures also give
                    // feedback.
                    MyUtils.showToast(mActivity,object.optString("message"));
                    if(object.getInt("code") == 100) {
                        // Result code 0x11 with an empty intent lets the calling screen detect
                        // success in onActivityResult.
                        setResult(0x11,new Intent());
                        finish();
                    }
                } catch (JSONException e) {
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

    /**
     * A type of 0 continues to getCode with the server-returned number; any other type goes
     * straight to changeMobile with it. This class calls it only with 0.
     */
    private void fixMobile(int type) {
        Request<String> request = NoHttp.createStringRequest(Api.getMobile, RequestMethod.POST);
        request.add("mobile", SpUtils.getString(mActivity, "mobile", ""));
        request.add("useType", "UPDATE");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("code") == 100) {
                        // optString gives an empty string when "data" is absent, which is then
                        // used as the target number.
                        String mobile=object.optString("data");
                        if(type == 0) {
                            getCode(type,mobile);
                        } else {
                            changeMobile(mobile);
                        }
                    } else {
                        MyUtils.showToast(mActivity, object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    private void getCode(final int type, String mobile) {
        Request<String> request = NoHttp.createStringRequest(Api.getSmsCode, RequestMethod.POST);
        request.add("mobile",mobile);
        // Type 0 asks for an UPDATE code; any other type asks for a REG code.
        if(type == 0) {
            request.add("useType", "UPDATE");
        } else {
            request.add("useType", "REG");
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    if(object.getInt("code") == 100) {
                        // If "data" is not a JSON object, getJSONObject throws. The catch then
                        // skips setting oldCode and starting the timer, so the user cannot submit.
                        JSONObject data=object.getJSONObject("data");
                        if(type == 0) {
                            oldCode = "111111";
                            oldTimeUtils.start();
                        }
                    } else {
                        MyUtils.showToast(mActivity, object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateThisActivity.
        EventBus.getDefault().unregister(this);
    }
}
