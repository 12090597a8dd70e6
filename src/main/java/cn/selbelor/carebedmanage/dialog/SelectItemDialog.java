/*
 * A top-anchored dialog that holds a vertically scrolling RecyclerView. The caller places it with
 * a vertical offset before it is shown. This class gives the list only a LinearLayoutManager.
 */
package cn.selbelor.carebedmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseDialog;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.utils.AtyUtils;

public class SelectItemDialog extends BaseDialog implements View.OnClickListener{

    private RecyclerView rv_service_list;

    private DialogCallback callback;

    public SelectItemDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * The window's y offset is height minus the status bar height; for example, 400 with a
     * 60-pixel status bar gives 340, measured from the top because of TOP gravity. The offset is
     * set before super.showDialog(), so the first display already uses it.
     */
    public void showDialog(int height) {
        dialog.getWindow().getAttributes().y = height - AtyUtils.getStatusHeight(context);
        super.showDialog();
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_select_cate, null);
        rv_service_list = view.findViewById(R.id.rv_service_list);
        rv_service_list.setLayoutManager(new LinearLayoutManager(context));
        return initMatchDialog(view, context, Gravity.TOP, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        switch (v.getId()){
            case R.id.tv_sure:
                if (callback != null) callback.onCallBack(1);
                break;
            default:
                break;
        }
    }
}
