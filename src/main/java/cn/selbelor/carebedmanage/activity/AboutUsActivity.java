/*
 * Shows a titled about page with one tappable row and loads no data.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
import android.view.View;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_about_us);
        setTitlePadding();
        setTitleText("关于我们");
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only action on this screen: opens RegistProtocolActivity with the integer
                // extra flag set to 6.
                startActivity(new Intent(mActivity, RegistProtocolActivity.class).putExtra("flag", 6));
            }
        });
    }

    @Override
    public void initData() {

    }
}
