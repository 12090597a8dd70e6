// 替身：zxinglib 的扫码页（com.skateboard.zxinglib.CaptureActivity）。相机是设备，这里换成手工输入：
// 输入框（id android.R.id.edit）填扫码内容，点确定按钮（id android.R.id.button1）后以 resultCode 10
// 返回，内容放在 extra "key_data"（BaseScannerActivity 按 requestCode 10 / resultCode 10 读取）。
package com.skateboard.zxinglib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint("请输入二维码内容");
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // A blank field still returns result 10 with an empty string, which the library's
            // camera decoding would not give.
            setResult(10, new Intent().putExtra("key_data", input.getText().toString().trim()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(confirm);
        setContentView(layout);
    }
}
