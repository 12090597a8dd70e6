/*
 * A bottom sheet offering two unlock choices. Any click dismisses it; then the network option
 * sends 0 and the tv_unlock_bt option sends 1 to the DialogCallback, when one is present.
 */
package cn.selbelor.carebedmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseDialog;
import cn.selbelor.carebedmanage.framework.DialogCallback;

public class SelectUnlockWayDialog extends BaseDialog implements View.OnClickListener{

    private DialogCallback callback;

    public SelectUnlockWayDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        // All three buttons share this dialog as their click listener, so onClick tells them apart
        // by view id.
        View view = View.inflate(context, R.layout.dialog_select_unlock_way, null);
        view.findViewById(R.id.tv_unlock_network).setOnClickListener(this);
        view.findViewById(R.id.tv_unlock_bt).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        // tv_cancel falls to the default branch, so cancelling only dismisses the sheet and the
        // callback is never called.
        switch (v.getId()){
            case R.id.tv_unlock_network:
                if (callback != null) callback.onCallBack(0);
                break;
            case R.id.tv_unlock_bt:
                if (callback != null) callback.onCallBack(1);
                break;
            default:
                break;
        }
    }
}
