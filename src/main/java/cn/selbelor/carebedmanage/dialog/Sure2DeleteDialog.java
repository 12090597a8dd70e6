/*
 * A centered confirm dialog with a title, a message and an optional cancel button. Only the
 * confirm button reports back, sending 1 to the DialogCallback after the dialog is dismissed. The
 * constructor and the chained setters write straight into views found in initDialog, so initDialog
 * must have run inside the super constructor.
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

public class Sure2DeleteDialog extends BaseDialog implements View.OnClickListener{

    private TextView tv_cancel;
    private TextView tv_sure, tv_notice_text, tv_dialog_title;

    private String content;
    private DialogCallback callback;

    public Sure2DeleteDialog(Context context, String content, DialogCallback callback) {
        super(context);
        this.content = content;
        this.callback = callback;
        tv_notice_text.setText(content);
    }

    /**
     * Visibility is set before the dialog is shown, so it first appears with the requested button
     * layout.
     */
    public void showDialog(boolean showCancel) {
        tv_cancel.setVisibility(showCancel ? View.VISIBLE:View.GONE);
        super.showDialog();
    }

    public Sure2DeleteDialog setRightText(String text) {
        tv_sure.setText(text);
        return this;
    }

    public Sure2DeleteDialog setTitleText(String title) {
        tv_dialog_title.setText(title);
        return this;
    }

    /**
     * gravity takes android.view.Gravity constants, such as Gravity.LEFT, to realign the message
     * inside its TextView.
     */
    public Sure2DeleteDialog setContentGravity(int gravity) {
        tv_notice_text.setGravity(gravity);
        return this;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_cancel_order, null);
        tv_notice_text = view.findViewById(R.id.tv_notice_text);
        tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        // The cancel button has this listener too, but it falls to the default branch: it
        // dismisses the dialog without calling back.
        switch (v.getId()) {
            case R.id.tv_sure:
                if (callback != null) callback.onCallBack(1);
                break;
            default:
                break;
        }
    }
}
