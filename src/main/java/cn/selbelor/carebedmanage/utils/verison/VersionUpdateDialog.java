/*
 * The new-version prompt, built on BaseDialog. initDialog inflates the layout, assigns the view
 * fields, wires both buttons to this listener and blocks outside touches. The constructor then
 * fills in the text and, for a forced update, removes every way out but the update button. Either
 * button dismisses the dialog; the update button then starts UpdateManager's download when a URL
 * is present.
 */
package cn.selbelor.carebedmanage.utils.verison;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseDialog;
import cn.selbelor.carebedmanage.utils.MyUtils;

/**
 * 新版本更新弹窗
 */

public class VersionUpdateDialog extends BaseDialog implements View.OnClickListener {

    private TextView text_view;
    private TextView tv_update_content;
    private TextView btn_cancel;
    //更新地址
    private String url;

    public VersionUpdateDialog(Context context, String content, String url, boolean force) {
        super(context);
        this.url = url;
        // These fields are assigned in initDialog, so they are non-null here only if it already
        // ran inside super(context).
        text_view.setText("发现新版本");
        tv_update_content.setText(content);
        if (force) {
            // 强制更新：不能取消
            btn_cancel.setVisibility(View.GONE);
            // The back key no longer closes it, and outside touches are already blocked in
            // initDialog.
            dialog.setCancelable(false);
        }
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.versupdata, null);
        text_view = view.findViewById(R.id.text_view);
        tv_update_content = view.findViewById(R.id.tv_update_content);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        // The notice area and the update button are shown whatever the layout's default
        // visibility.
        view.findViewById(R.id.ll_update_notice).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_sureupda).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_sureupda).setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        Dialog dialog = initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog);
        // 点击dialog之外的地方不消失
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before checking the URL, so even a forced-update dialog closes when the URL is
        // empty; the toast then explains why.
        dismissDialog();
        if (v.getId() == R.id.btn_sureupda) {
            if (TextUtils.isEmpty(url)) {
                MyUtils.showToast(context, "暂无法获取新版下载地址，请稍后重试。");
                return;
            }
            new UpdateManager(context).downLoadApk(context, url);
        }
    }
}
