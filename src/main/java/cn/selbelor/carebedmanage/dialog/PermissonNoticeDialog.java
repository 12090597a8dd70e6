/*
 * A centered notice with a single confirm button; clicking it dismisses the dialog and sends 1 to
 * the DialogCallback, if one was given. The constructor writes the message into the view found in
 * initDialog, so initDialog must have run during the super call.
 */
package cn.selbelor.carebedmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseDialog;
import cn.selbelor.carebedmanage.framework.DialogCallback;

public class PermissonNoticeDialog extends BaseDialog implements View.OnClickListener{

    private TextView tv_notice_text;

    private DialogCallback callback;

    public PermissonNoticeDialog(Context context, String text, DialogCallback callback) {
        super(context);
        this.callback = callback;
        tv_notice_text.setText(text);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_permission_notice, null);
        tv_notice_text = view.findViewById(R.id.tv_notice_text);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        // Only tv_sure is given this listener in initDialog, so the default branch just dismisses.
        switch (v.getId()){
            case R.id.tv_sure:
                if (callback != null) callback.onCallBack(1);
                break;
            default:
                break;
        }
    }
}
