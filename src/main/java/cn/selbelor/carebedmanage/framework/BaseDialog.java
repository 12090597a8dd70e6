/*
 * Base for popup wrappers: the constructor stores the context and at once asks the subclass for
 * its Dialog through initDialog, and showDialog and dismissDialog then toggle that one dialog. A
 * separate ProgressDialog for loading messages is created on demand and dropped when dismissed.
 * The init helpers build a Dialog from a content view, gravity and window animation with a chosen
 * width, height and dimming, for subclasses to return from initDialog.
 */
package cn.selbelor.carebedmanage.framework;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.selbelor.carebedmanage.R;

/**
 * 封装了弹窗的逻辑
 */
public abstract class BaseDialog {
    /**
     * Built once in the constructor and never reassigned here, so the show, dismiss and isShowing
     * methods all act on the dialog that initDialog returned.
     */
    public Dialog dialog;
    public Context context;
    private ProgressDialog loading = null;

    /**
     * Unlike showDialog and dismissDialog there is no null check, so this needs initDialog to have
     * returned a non-null dialog.
     */
    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public BaseDialog(Context context) {
        this.context = context;
        // initDialog runs inside this super constructor, before the subclass constructor body and
        // field initializers run, so subclass fields still hold default values inside initDialog.
        this.dialog = initDialog(context);
    }

    public abstract Dialog initDialog(Context ctx);

    /**
     * 显示弹窗
     */
    public void showDialog() {
        // The isShowing guard makes repeated calls a no-op instead of re-showing an already
        // visible dialog.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoading(CharSequence msg) {
        // One ProgressDialog is reused while it exists; later calls only swap its message, so
        // showLoading can update the text of a visible loading dialog.
        if (loading == null) {
            loading = new ProgressDialog(this.context);
            loading.setCanceledOnTouchOutside(false);
        }
        loading.setMessage(msg);
        if (!loading.isShowing())
            loading.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            // Clearing the reference makes the next showLoading build a fresh ProgressDialog; if
            // it was not showing, the old instance is kept and reused.
            loading = null;
        }
    }


    /**
     * Window sized to its content in both directions; gravity is a Gravity constant for placement,
     * and tranAnim is passed to setWindowAnimations as the animation style resource.
     */
    public Dialog initWrapDialog(View view, Context ctx, int gravity, int tranAnim) {
        Dialog dialog = new Dialog(ctx, R.style.SimpleDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(tranAnim);
        return dialog;
    }

    public Dialog initWrapDialogAlpha(View view, Context ctx, int gravity, int tranAnim) {
        Dialog dialog = new Dialog(ctx, R.style.SimpleDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A dim amount of 0 leaves the screen behind the dialog undimmed; otherwise this is the
        // same as initWrapDialog.
        params.dimAmount = 0f;
        window.setAttributes(params);
        window.setWindowAnimations(tranAnim);
        return dialog;
    }

    public Dialog initWrapDialog3(View view, Context ctx, int gravity, int tranAnim) {
        // Same wrap size and no dimming as initWrapDialogAlpha, but built with the AsyncTaskDialog
        // style instead of SimpleDialog.
        Dialog dialog = new Dialog(ctx, R.style.AsyncTaskDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0f;
        window.setAttributes(params);
        window.setWindowAnimations(tranAnim);
        return dialog;
    }

    public Dialog initWrapDialog2(View view, Context ctx, int gravity, int tranAnim) {
        Dialog dialog = new Dialog(ctx, R.style.SimpleDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Wraps width but fills the full height of the parent window.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(tranAnim);
        return dialog;
    }

    public Dialog initMatchDialog(View view, Context ctx, int gravity, int tranAnim) {
        Dialog dialog = new Dialog(ctx, R.style.SimpleDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Fills the full width and wraps height, for example a bottom sheet style panel when
        // gravity is bottom.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(tranAnim);
        return dialog;
    }

    public Dialog initMatchDialogAlpha(View view, Context ctx, int gravity, int tranAnim) {
        Dialog dialog = new Dialog(ctx, R.style.SimpleDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full-width variant with background dimming turned off.
        params.dimAmount = 0f;
        window.setAttributes(params);
        window.setWindowAnimations(tranAnim);
        return dialog;
    }
}
