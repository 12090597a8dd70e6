/*
 * A progress dialog whose layout is inflated in onCreate and whose optional message is applied
 * each time it is shown. setText only stores the string, and the view picks it up on the next
 * show.
 */
package cn.selbelor.carebedmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;

public class WaitDialog extends Dialog{

    View contentView;
    private String text;

    /**
     * Only this constructor applies DialogTheme, blocks dismissal by outside touch and removes the
     * title bar; the other two constructors leave those settings to the caller.
     */
    public WaitDialog(Context context) {
        super(context, R.style.DialogTheme);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected WaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WaitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void show() {
        // super.show() runs first because on the first show it triggers onCreate, which creates
        // contentView. An empty or null text leaves the layout's default message in place.
        super.show();
        if(contentView != null){
            TextView textView = contentView.findViewById(R.id.tv_text);
            if(textView != null && !TextUtils.isEmpty(text)){
                textView.setText(text);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getContext(), R.layout.wait_dialog, null);
        setContentView(contentView);
    }
}
