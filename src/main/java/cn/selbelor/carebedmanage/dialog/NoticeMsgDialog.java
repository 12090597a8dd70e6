/*
 * A centered confirm dialog with one message, a close icon, a cancel button and a confirm button.
 * Every click first dismisses the dialog and then reports the choice to the DialogCallback: 0 for
 * close or cancel, 1 for confirm. The views are looked up in initDialog, which must have run by
 * the time the super constructor returns, because the constructor and the chained setters write to
 * those views directly.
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

public class NoticeMsgDialog extends BaseDialog implements View.OnClickListener{

    private TextView tv_notice_text, tv_cancel, tv_sure;
    private View v_middle_line;

    private DialogCallback callback;

    public NoticeMsgDialog(Context context, String text, DialogCallback callback) {
        super(context);
        this.callback = callback;
        // This relies on tv_notice_text already being assigned. The view fields have no
        // initializers, so Java does not reset them to null after super returns.
        tv_notice_text.setText(text);
    }

    public NoticeMsgDialog setRightText(String text){
        tv_sure.setText(text);
        return this;
    }

    public NoticeMsgDialog setCancelText(String text){
       tv_cancel.setText(text);
        return this;
    }

    /**
     * The cancel button and the divider beside it are shown or hidden together, so with showCancel
     * false only the confirm button remains.
     */
    public NoticeMsgDialog showDialog(boolean showCancel){
        super.showDialog();
        tv_cancel.setVisibility(showCancel?View.VISIBLE:View.GONE);
        v_middle_line.setVisibility(showCancel?View.VISIBLE:View.GONE);
        return this;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_normal_notice, null);
        tv_notice_text = view.findViewById(R.id.tv_notice_text);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_sure = view.findViewById(R.id.tv_sure);
        v_middle_line = view.findViewById(R.id.v_middle_line);
        tv_sure.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        switch (v.getId()){
            case R.id.iv_close:
            case R.id.tv_cancel:
                if (callback != null) callback.onCallBack(0);
                break;
            case R.id.tv_sure:
                if (callback != null) callback.onCallBack(1);
                break;
            default:
                break;
        }
    }
}
