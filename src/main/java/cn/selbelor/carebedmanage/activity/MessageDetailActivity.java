/*
 * Shows the detail of a single message passed in through the title, time and content intent
 * extras. It reuses the agreement layout, makes the ll_msgdetail header block visible, fills the
 * title and date, and hands the content to WebUtils.loadData for the WebView.
 */
package cn.selbelor.carebedmanage.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.utils.WebUtils;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private int flag;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitlePadding();
        setTitleText("详情");
    }

    @Override
    public void initViews() {
        // The layout is shared with agreement pages, so the message header block is switched to
        // visible here.
        findViewById(R.id.ll_msgdetail).setVisibility(View.VISIBLE);

        TextView tv_msg_title = (TextView) findViewById(R.id.tv_msg_title);
        TextView tv_msg_date = (TextView) findViewById(R.id.tv_msg_date);
        WebView web_agreement = (WebView) findViewById(R.id.web_agreement);

        String title = getIntent().getStringExtra("title");
        String time = getIntent().getStringExtra("time");
        String content = getIntent().getStringExtra("content");
        tv_msg_title.setText(title);
        tv_msg_date.setText(time);
        // The content string goes straight from the intent to the WebView via WebUtils.
        WebUtils.loadData(web_agreement,content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * All setup happens in initViews from the intent extras, so nothing is done here.
     */
    @Override
    public void initData() {

    }

}
