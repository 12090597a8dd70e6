/*
 * Shows one of several HTML texts fetched from the server, chosen by the int extra "flag".
 * onCreateThisActivity sets the title from the flag, then initData calls getAgreement.
 * getAgreement posts the matching "htmlTitle" to Api.getHtml and loads the returned "htmlContent"
 * into the WebView. If the flag is not one of 1 to 6, no title is set and the request carries no
 * "htmlTitle".
 */
package cn.selbelor.carebedmanage.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.WebUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistProtocolActivity extends BaseActivity implements View.OnClickListener {

    private WebView web_agreement;
    private TextView tv_agree;

    /**
     * Selects the text: 1 user service agreement, 2 privacy policy, 3 billing rules, 4 rental
     * agreement, 5 top-up agreement, 6 about us.
     */
    private int flag;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitlePadding();
        // A missing extra falls back to 1, the user service agreement.
        flag = getIntent().getIntExtra("flag", 1);
        if (flag == 2) {
            //隐私政策
            setTitleText("隐私政策");
        } else if (flag == 1) {
            //用户服务协议
            setTitleText("用户服务协议");
        } else if (flag == 3) {
            //计费规则
            setTitleText("计费规则");
        } else if (flag == 4) {
            setTitleText("租赁服务协议");
        } else if (flag == 5) {
            setTitleText("充值协议");
        } else if (flag == 6) {
            setTitleText("关于我们");
        }
        setTitlePadding();
    }

    @Override
    public void initViews() {
        web_agreement = findViewById(R.id.web_agreement);
    }

    @Override
    public void initData() {
        getAgreement();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    //获取协议
    public void getAgreement() {
        Request<String> request = NoHttp.createStringRequest(Api.getHtml, RequestMethod.POST);
        if (flag == 1) {
            request.add("htmlTitle", "用户服务协议");
        } else if (flag == 2) {
            request.add("htmlTitle", "隐私政策");
        } else if (flag == 4) {
            request.add("htmlTitle", "租赁服务协议");
        } else if (flag == 6) {
            request.add("htmlTitle", "关于我们");
        } else if (flag == 5) {
            request.add("htmlTitle", "充值协议");
        } else if (flag == 3) {
            // For flag 3 the key sent to the server is "收费标准", not the "计费规则" shown as the title.
            request.add("htmlTitle", "收费标准");
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code 100 counts as success; any other code shows the server's "message"
                    // as a toast.
                    if (json.getInt("code") == 100) {
                        JSONObject data = json.getJSONObject("data");
                        // optString gives an empty string when "htmlContent" is missing, so the
                        // page loads empty rather than throwing.
                        WebUtils.loadData(web_agreement, data.optString("htmlContent"));
                    } else {
                        MyUtils.showToast(mActivity, json.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Logs the HTTP code and the exception, then shows a generic network error toast.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
