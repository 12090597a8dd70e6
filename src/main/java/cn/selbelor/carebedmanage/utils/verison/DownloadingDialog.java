/*
 * Builds a centred, full-width dialog holding a progress bar and a percentage label, which back
 * presses and outside touches can't dismiss, and lets callers push a new percentage into both
 * views. initDialog inflates the layout and stores the two views; setProgress writes to those
 * fields, so it only works after initDialog has run.
 */
package cn.selbelor.carebedmanage.utils.verison;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseDialog;

/**
 * 下载弹窗
 */

public class DownloadingDialog extends BaseDialog {

    /**
     * Null until initDialog has inflated the layout.
     */
    private ProgressBar pb_progress;
    private TextView tv_progress;

    public DownloadingDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_download_progress, null);

        pb_progress = view.findViewById(R.id.pb_progress);
        tv_progress = view.findViewById(R.id.tv_progress);

        Dialog dialog = new Dialog(context, R.style.SimpleDialog);
        dialog.setContentView(view);
        Window win = dialog.getWindow();
        //获取window上的布局参数对象
        WindowManager.LayoutParams lp = win.getAttributes();
        //窗体居中显示
        lp.gravity = Gravity.CENTER;
        //屏幕宽度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //窗体的高度是自动包裹其内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // The platform input-method animation is used when the window shows and hides.
        win.setWindowAnimations(android.R.style.Animation_InputMethod);
        //设置点击dialog之外的地方不能取消dialog
        dialog.setCanceledOnTouchOutside(false);
        //设置点击Dialog，back返回界面不会消失
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Writes one value to both views, e.g. 42 sets the bar to 42 and the label to "42%"; no
     * clamping is done here.
     */
    public void setProgress(int progress) {
        pb_progress.setProgress(progress);
        tv_progress.setText(progress + "%");
    }
}
