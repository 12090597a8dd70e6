/*
 * Logs a worker in with a phone number and password, but only after the user has ticked the
 * agreement checkbox. Two requests run one after the other. A POST login stores the access token
 * in the default SharedPreferences. On success it triggers a GET user-init, which stores the
 * worker profile, sets the push alias to the user id and opens MainActivity. The agree field is
 * the state shared between the checkbox listener and the submit handler. If the init step fails in
 * any way, the whole default preferences file is cleared, which also removes the token the login
 * step just saved.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.selbelor.carebedmanage.MainActivity;
import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.SpUtils;
import cn.selbelor.carebedmanage.utils.encode.DesUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone_number;
    private EditText et_pwd;
    private ImageView iv_agree;
    /**
     * False until the user taps iv_agree; each tap flips it, and onClick refuses to log in while
     * it is false.
     */
    private boolean agree;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_login);
        setTitlePadding();
        setTitleText("登录");
    }

    @Override
    public void initViews() {
        // tv_commit is the only view routed to this class's onClick; the checkbox and the protocol
        // links have their own listeners.
        findViewById(R.id.tv_commit).setOnClickListener(this);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
    }

    @Override
    public void initData() {
        TextView tv_protocol = (TextView) findViewById(R.id.tv_login_protocol);

        // The protocol line is built from four spans: grey "click to agree", a blue clickable user
        // service agreement link, grey "and", and a blue clickable privacy policy link.
        SpannableString stringSpan1 = new SpannableString("点击同意");
        stringSpan1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, stringSpan1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString stringSpan2 = new SpannableString("《用户服务协议》");
        stringSpan2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super sets the default link styling first, then the underline is switched off on
                // the same paint.
                super.updateDrawState(ds);
                // 去除连接下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Sends flag 1 for the user service agreement; the privacy link below sends flag
                // 2. Both pass agree as false, and opening either document does not change this
                // screen's agree field.
                startActivity(new Intent(mActivity, RegistProtocolActivity.class).putExtra("flag", 1).putExtra("agree", false));
            }
        }, 0, stringSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan2.setSpan(new ForegroundColorSpan(Color.parseColor("#0d95c2")), 0, stringSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString stringSpan3 = new SpannableString("和");
        stringSpan3.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, stringSpan3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString stringSpan4 = new SpannableString("《隐私政策》");
        stringSpan4.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去除连接下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(mActivity, RegistProtocolActivity.class).putExtra("flag", 2).putExtra("agree", false));
            }
        }, 0, stringSpan4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan4.setSpan(new ForegroundColorSpan(Color.parseColor("#0d95c2")), 0, stringSpan4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The append order fixes the reading order of the sentence, so the link spans keep their
        // ranges relative to their own text.
        builder.append(stringSpan1).append(stringSpan2).append(stringSpan3).append(stringSpan4);
        tv_protocol.setText(builder);
        // Without LinkMovementMethod the TextView does not dispatch taps to ClickableSpan, so
        // neither link would open anything.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background flash that appears on a tapped link.
        tv_protocol.setHighlightColor(Color.TRANSPARENT);

        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree = !agree;
                // The checkbox image is the only visible sign of the agree state, so it is updated
                // on every toggle.
                iv_agree.setImageResource(agree ? R.mipmap.checkbox_select : R.mipmap.checkbox_noselect);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // The checks run in order and the first failure shows a toast and stops. Text is
                // trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(et_phone_number.getText().toString().trim())) {
                    MyUtils.showToast(mActivity, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                    MyUtils.showToast(mActivity, "请输入密码");
                    return;
                }
                if (!agree) {
                    MyUtils.showToast(mActivity, "请先阅读并同意《用户服务协议》和《隐私政策》");
                    return;
                }
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        // The username is the trimmed phone number. The password is trimmed and then passed
        // through DesUtils.encode before sending. accountType is always USERNAME.
        Request<String> request = NoHttp.createStringRequest(Api.login, RequestMethod.POST);
        request.add("username", et_phone_number.getText().toString().trim());
        request.add("password", DesUtils.encode(et_pwd.getText().toString().trim()));
        request.add("accountType", "USERNAME");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    //1. 处理数据
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of 100 means success in every handler on this screen. Any other code
                    // shows the server's message and stops the flow before the init step.
                    if (jsonObject.getInt("code") == 100) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The token is stored under the mixed-case key access_TOKEN, and loginInit
                        // is called only after it has been put into preferences.
                        SpUtils.getDefaultSharedPreferences(mActivity).edit().putString("access_TOKEN", data.optString("access_token")).apply();
                        loginInit();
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

    private void loginInit() {
        // Fetches the profile for the WORKER user type through the initUserHandle handler name.
        Request<String> request = NoHttp.createStringRequest(Api.userInit, RequestMethod.GET);
        request.add("handlerName", "initUserHandle");
        request.add("userType", "WORKER");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    //1. 处理数据
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        MyUtils.showToast(mActivity, "登录成功");
                        // The server's userId is stored under the key user_id, while the other
                        // fields keep their JSON names as keys.
                        SpUtils.getDefaultSharedPreferences(mActivity).edit()
                                .putString("workerSn", data.optString("workerSn"))
                                .putString("mobile", data.optString("mobile"))
                                .putString("avatar", data.optString("avatar"))
                                .putString("userName", data.optString("userName"))
                                .putString("roleType", data.optString("roleType"))
                                .putString("isTools", data.optString("isTools"))
                                .putString("user_id", data.optString("userId"))
                                .apply();

                        // The alias is read back from preferences straight after apply(). This
                        // works because apply() updates the in-memory values at once, even though
                        // the disk write happens later.
                        JPushInterface.setAlias(mActivity, 0, SpUtils.getString(mActivity, "user_id", ""));

                        startActivity(new Intent(mActivity, MainActivity.class));
                        // Finishing removes the login screen, so pressing back from MainActivity
                        // does not return here.
                        finish();
                    } else {
                        // On a non-100 code, bad JSON or a network failure, every entry in the
                        // default preferences is wiped, including access_TOKEN. This means a
                        // failed init never leaves a half-built session behind.
                        SpUtils.getDefaultSharedPreferences(mActivity).edit().clear().apply();
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SpUtils.getDefaultSharedPreferences(mActivity).edit().clear().apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    SpUtils.getDefaultSharedPreferences(mActivity).edit().clear().apply();
                }
            }

            @Override
            public void onFailed(int what, Response error) {
                MyUtils.log("失败 返回的:" + error.responseCode() + "\n数据：：" + error.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
                SpUtils.getDefaultSharedPreferences(mActivity).edit().clear().apply();
            }
        }, true);
    }
}
